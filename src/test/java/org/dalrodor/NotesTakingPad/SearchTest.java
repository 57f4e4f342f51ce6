/*
 * Drives the search screen through the AppTestBase helpers: each test signs in, seeds notes, opens
 * the search destination, then swipes, taps, long-presses or types, and checks either the stored
 * note status or what the list shows. The search list holds notes of every status, so archiving or
 * recycling a row leaves it in place and row indexes stay fixed within a test. Rows follow the
 * order used here, with A, B, C and D at indexes 0 to 3. The FAB's action depends on state: focus
 * in the box, how many notes are selected, or neither.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import org.dalrodor.NotesTakingPad.Activities.Activity_Editor.Editor_Activity;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SearchTest extends AppTestBase {

    @Test
    public void archivesBySwipeAndMenu() throws Exception {
        signInAndStart();
        String a = addNote("A", "a", "home", "N", 600);
        String b = addNote("B", "b", "home", "N", 300);
        String c = addNote("C", "c", "home", "N", 60);
        open(R.id.nav_search);
        assertEquals("A", rowText(0, R.id.textView_title));
        // Swiping right and confirming archives the note, and it stays at row 0 because search
        // also lists archived notes, so rows 1 and 2 below are still B and C.
        swipe(0, ItemTouchHelper.RIGHT);
        confirm();
        assertEquals("A", status(a));

        // The long press starts a selection at row 1 and the tap adds row 2, so one menu action
        // archives both B and C.
        longPress(1);
        tap(2);
        clickMenu(R.id.send_to_archive_sf);
        confirm();
        assertEquals("A", status(b));
        assertEquals("A", status(c));
        assertEquals(main.getString(R.string.notes_have_been_archived), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsToRecycleBinBySwipeAndMenu() throws Exception {
        signInAndStart();
        String a = addNote("A", "a", "home", "N", 600);
        String b = addNote("B", "b", "home", "A", 300);
        String c = addNote("C", "c", "home", "N", 60);
        open(R.id.nav_search);
        swipe(2, ItemTouchHelper.LEFT);
        confirm();
        assertEquals("R", status(c));

        // Plain taps also select on this screen; B was already archived, so the recycle action
        // takes archived notes too.
        tap(0);
        tap(1);
        clickMenu(R.id.send_to_recycle_bin_sf);
        confirm();
        assertEquals("R", status(a));
        assertEquals("R", status(b));
    }

    @Test
    public void swipeKeepsTheSelectionOnTheSameNote() throws Exception {
        signInAndStart();
        String a = addNote("A", "a", "home", "N", 600);
        String b = addNote("B", "b", "home", "N", 300);
        String c = addNote("C", "c", "home", "N", 60);
        String d = addNote("D", "d", "home", "N", 30);
        open(R.id.nav_search);
        // Selects C at row 2 before a swipe acts on a different row.
        tap(2);
        swipe(0, ItemTouchHelper.RIGHT);
        confirm();
        assertEquals("A", status(a));
        // Still four rows, because the archived note stays listed, so nothing shifts under the
        // selection.
        assertEquals(4, count());

        // There is no tap in between, and the menu sends C, not B, so the selection followed the
        // note rather than a row index.
        clickMenu(R.id.send_to_recycle_bin_sf);
        confirm();
        assertEquals("R", status(c));
        assertEquals("N", status(b));

        // Archiving a long-press selection by the menu leaves the tapped note selected.
        tap(3);
        longPress(1);
        clickMenu(R.id.send_to_archive_sf);
        confirm();
        assertEquals("A", status(b));
        clickMenu(R.id.send_to_recycle_bin_sf);
        confirm();
        assertEquals("R", status(d));
    }

    @Test
    public void eachTextChangeRunsTheExactMatchQueries() {
        signInAndStart();
        addNote("Groceries", "milk and eggs", "shopping", "N", 600);
        addNote("Plan", "Trip", "study", "A", 300);
        addNote("Old", "x", "home", "R", 60);
        open(R.id.nav_search);
        assertEquals(3, count());

        // A lowercase query still finds the capitalised title.
        type("groceries");
        assertEquals(1, count());
        assertEquals("Groceries", rowText(0, R.id.textView_title));
        // Finds Plan by its text.
        type("Trip");
        assertEquals("Plan", rowText(0, R.id.textView_title));
        // An all-caps query finds the lowercase tag.
        type("STUDY");
        assertEquals("Plan", rowText(0, R.id.textView_title));
        // Recycled notes are searched too.
        type("Old");
        assertEquals(1, count());
        assertEquals("Old", rowText(0, R.id.textView_title));
        assertEquals(View.VISIBLE, list().getVisibility());

        // This differs from the note's text only in the case of one letter, yet nothing matches:
        // the list hides, and the no-result panel shows the query as typed.
        type("Milk and eggs");
        assertEquals(View.GONE, list().getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_result_constrain).getVisibility());
        assertEquals("Milk and eggs", ((TextView) main.findViewById(R.id.misMatchText)).getText().toString());

        // Clearing the box brings back all three notes and hides the panel.
        type("");
        assertEquals(View.VISIBLE, list().getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.no_result_constrain).getVisibility());
        assertEquals(3, count());

        // A search still pending when the box is cleared does not filter the full list.
        box().setText("groceries");
        type("");
        assertEquals(3, count());
    }

    @Test
    public void moreMatchesThanAnInFilterTakesListTheFirstThirty() {
        signInAndStart();
        // Each of the 31 notes is titled and tagged work, so every one matches the query.
        for (int i = 0; i < 31; i++) addNote("work", "note " + i, "work", "N", i);
        open(R.id.nav_search);
        type("work");
        // One match is left out because the list takes at most 30.
        assertEquals(30, count());
    }

    @Test
    public void selectionDroppedOnPauseHidesShare() {
        signInAndStart();
        addNote("A", "a", "home", "N", 0);
        open(R.id.nav_search);
        tap(0);
        assertTrue(menuItem(R.id.share_single_note_sf).isVisible());
        // Pausing and resuming drops the one-note selection, and the share item is hidden after
        // idle() has run.
        mainController.pause().resume();
        idle();
        assertFalse(menuItem(R.id.share_single_note_sf).isVisible());
    }

    @Test
    public void voiceInputWithoutRecogniserToasts() {
        signInAndStart();
        open(R.id.nav_search);
        // Makes Robolectric throw ActivityNotFoundException for any intent that no activity
        // handles, as on a device with no speech recogniser; the app answers with this toast
        // rather than failing.
        shadowOf(main.getApplication()).checkActivities(true);
        clickMenu(R.id.keyboard_voice_sf);
        assertEquals(main.getString(R.string.voice_recognition), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fabClearsFocusEditsArchivesOrGoesBack() {
        signInAndStart();
        String first = addNote("First", "a", "home", "N", 600);
        addNote("Second", "b", "home", "N", 60);
        open(R.id.nav_search);

        // As on a touched screen: outside touch mode a cleared field takes the focus straight back.
        main.getWindow().getDecorView().getViewRootImpl().touchModeChanged(true);
        type("zzz");
        assertTrue(box().requestFocus());
        // With text in the box and nothing selected, the FAB only takes the focus away from the
        // field.
        clickFab();
        assertFalse(box().hasFocus());
        // Empties the query so that both notes are listed again for the taps below.
        type("");

        tap(0);
        // With one note selected, the FAB starts the editor for a result and passes that note's id
        // under note_id.
        clickFab();
        Intent editor = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Editor_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(first, editor.getStringExtra("note_id"));

        tap(1);
        // With two selected, the FAB asks first, with the count placed between the two strings;
        // dismissing keeps both selected for the taps below.
        clickFab();
        assertTrue(dialog().isShowing());
        assertEquals(main.getString(R.string.are_you_sure_you_want_to_archive_these) + " 2 "
                + main.getString(R.string.just_notes), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        dialog().dismiss();

        // Tapping both again deselects them, and with no selection and an empty box the FAB
        // returns to Main_Fragment.
        tap(0);
        tap(1);
        clickFab();
        assertTrue(fragment() instanceof Main_Fragment);
    }

    /**
     * The text field inside the search view.
     */
    private EditText box() {
        return main.findViewById(R.id.search_src_text);
    }

    /**
     * Idles after setting the text, so the search started by the change has finished before the
     * caller asserts.
     */
    private void type(String text) {
        box().setText(text);
        idle();
    }
}
