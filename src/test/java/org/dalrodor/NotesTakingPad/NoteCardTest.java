/*
 * Checks how Main's rows look and respond. A tap toggles a row's expanded panel and, as the menu
 * test shows, its selection; a long press checks rows. The options menu and FAB icon follow how
 * many notes are selected. Untitled notes get shortened grey titles, categories get their own
 * colours and text sizes, and dates are shown as a time, yesterday or a full date. The last
 * argument to addNote is the note's age in seconds, so a larger number puts the note lower in the
 * list.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class NoteCardTest extends AppTestBase {

    /**
     * Every item whose visibility depends on the selection. assertMenu checks each one, not just
     * the ones expected to show.
     */
    private static final int[] MENU = {R.id.create_new_note_mf, R.id.swipe_help_mf, R.id.search_mf,
            R.id.edit_note_mf, R.id.share_single_note_mf, R.id.send_to_archive_mf, R.id.send_to_recycle_bin_mf};

    private int visibility(int position, int viewId) {
        return row(position).findViewById(viewId).getVisibility();
    }

    /** Checks that of the selection-dependent items exactly shownIds are visible, and the FAB's icon. */
    private void assertMenu(int fabIcon, int... shownIds) {
        for (int id : MENU) {
            boolean shown = false;
            // shown becomes true if id appears anywhere in shownIds.
            for (int s : shownIds) shown |= s == id;
            // The resource entry name is the failure message, so a failing check names the item.
            assertEquals(main.getResources().getResourceEntryName(id), shown, menuItem(id).isVisible());
        }
        // Compares the resource the FAB's drawable was created from, as recorded by Robolectric's
        // shadow.
        assertEquals(fabIcon, shadowOf(main.getFabBtn().getDrawable()).getCreatedFromResId());
    }

    private TextView view(int position, int viewId) {
        return row(position).findViewById(viewId);
    }

    /**
     * Returns the top edge in window coordinates, so views in different parents can be compared.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Test
    public void tapExpandsCardAndLongPressChecksRows() {
        signInAndStart();
        addNote("A", "a", "home", "N", 20);
        addNote("B", "b", "home", "N", 10);
        addNote("C", "c", "home", "N", 0);

        tap(0);
        assertEquals(View.VISIBLE, visibility(0, R.id.constLaySub1));
        View lowerArrow = row(0).findViewById(R.id.arro_expand_less2);
        // In the expanded card, the timestamp's top must be at or below the bottom of the lower
        // arrow.
        assertTrue(top(view(0, R.id.textView_Timestamp)) >= top(lowerArrow) + lowerArrow.getHeight());
        assertEquals(View.GONE, visibility(1, R.id.constLaySub1));
        tap(0);
        assertEquals(View.GONE, visibility(0, R.id.constLaySub1));

        // A long press on row 1 checks it and a tap on row 2 adds it; row 0 stays unchecked.
        longPress(1);
        tap(2);
        assertEquals(View.GONE, visibility(0, R.id.imageCheckedCircle));
        assertEquals(View.VISIBLE, visibility(1, R.id.imageCheckedCircle));
        assertEquals(View.VISIBLE, visibility(2, R.id.imageCheckedCircle));
        // Tapping a checked row unchecks only that row.
        tap(1);
        assertEquals(View.GONE, visibility(1, R.id.imageCheckedCircle));
        assertEquals(View.VISIBLE, visibility(2, R.id.imageCheckedCircle));
    }

    @Test
    public void menuAndButtonFollowSelectionCount() throws Exception {
        signInAndStart();
        addNote("A", "a", "home", "N", 20);
        addNote("B", "b", "home", "N", 10);
        addNote("C", "c", "home", "N", 0);
        int[] one = {R.id.edit_note_mf, R.id.share_single_note_mf, R.id.send_to_archive_mf, R.id.send_to_recycle_bin_mf};
        int[] many = {R.id.send_to_archive_mf, R.id.send_to_recycle_bin_mf};

        // With one note selected, the edit, share, archive and recycle items show and the FAB
        // shows the edit icon.
        tap(0);
        assertMenu(R.drawable.ic_edit_white_24px, one);
        // With two selected, edit and share disappear and the FAB switches to the block icon.
        tap(1);
        assertMenu(R.drawable.ic_block_white_24px, many);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        // With two notes selected, the FAB starts nothing and shows a toast.
        clickFab();
        assertEquals("Many selections!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Deselecting both brings back the default items and the add icon.
        tap(0);
        tap(1);
        assertMenu(R.drawable.ic_add_white_24px, R.id.create_new_note_mf, R.id.swipe_help_mf, R.id.search_mf);

        tap(0);
        longPress(1);
        assertMenu(R.drawable.ic_edit_white_24px, one);
        tap(2);
        assertMenu(R.drawable.ic_block_white_24px, many);
    }

    @Test
    public void emptyTitleShowsShortenedDescriptionInGrey() {
        signInAndStart();
        addNote("Titled", "x", "home", "N", 20);
        addNote("", "Twenty characters ok", "home", "N", 10);
        addNote("", "A description that runs well past forty-six characters", "home", "N", 0);

        // The 54-character description is cut to its first 24 characters plus " ...", and the
        // 20-character one to its first 10 plus " ...".
        assertEquals("A description that runs  ...", rowText(0, R.id.textView_title));
        assertEquals("Twenty cha ...", rowText(1, R.id.textView_title));
        assertEquals("Titled", rowText(2, R.id.textView_title));
        // Rows showing a shortened description use the grey colour, and the titled row does not.
        int grey = main.getColor(R.color.grey);
        assertEquals(grey, view(0, R.id.textView_title).getCurrentTextColor());
        assertEquals(grey, view(1, R.id.textView_title).getCurrentTextColor());
        assertNotEquals(grey, view(2, R.id.textView_title).getCurrentTextColor());
    }

    @Test
    public void categoryColoursAndTextSizes() {
        signInAndStart();
        String[] categories = {"business", "home", "office", "personal", "shopping", "medical store",
                "study", "uncategorized", "electronics", "a seventeen chars", "garden and outdoors"};
        int[] colours = {R.color.business, R.color.home, R.color.office, R.color.personal, R.color.shopping,
                R.color.medical_store, R.color.study, R.color.uncategorized, R.color.defaultt, R.color.defaultt,
                R.color.defaultt};
        // Known categories get their own colour and the rest get defaultt. In this data, names up
        // to 11 characters get 10 sp, the two 13-character names get 8 and names of 17 or more get
        // 4.
        int[] sizes = {10, 10, 10, 10, 10, 8, 10, 8, 10, 4, 4};
        // Each note's age equals its index, so row i holds categories[i].
        for (int i = 0; i < categories.length; i++) addNote("N" + i, "d", categories[i], "N", i);

        for (int i = 0; i < categories.length; i++) {
            TextView category = view(i, R.id.textView_category);
            assertEquals(categories[i], main.getColor(colours[i]), category.getCurrentTextColor());
            // The expected size converts sp to pixels with the display metrics, and 0.01 allows
            // for float rounding.
            assertEquals(categories[i], TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizes[i],
                    main.getResources().getDisplayMetrics()), category.getTextSize(), 0.01);
        }
    }

    @Test
    public void cardDateIsTimeTodayYesterdayOrDate() {
        signInAndStart();
        addNote("Old", "o", "home", "N", 10 * 86400);
        addNote("Yesterday", "y", "home", "N", 86400);
        // now is the newest note's stored timestamp in milliseconds, so the expected texts use the
        // same clock as the rows.
        long now = note(addNote("Today", "t", "home", "N", 0)).getTimestamp("timestamp").getSeconds() * 1000;

        // A note from today shows a 12-hour time, one a day old shows the yesterday string, and
        // one ten days old shows month, day and year.
        assertEquals(DateFormat.format("hh:mm aa", now).toString(), rowText(0, R.id.textView_Timestamp));
        assertEquals(main.getString(R.string.yesterday), rowText(1, R.id.textView_Timestamp));
        assertEquals(DateFormat.format("MMM dd, yyyy", now - 10 * 86400_000L).toString(),
                rowText(2, R.id.textView_Timestamp));
    }
}
