package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

public class ArchiveTest extends AppTestBase {

    @Test
    public void listsArchivedNotesAndUnarchivesBySwipeAndMenu() throws Exception {
        signInAndStart();
        String older = addNote("Older", "a", "home", "A", 600);
        String newer = addNote("Newer", "b", "study", "A", 60);
        addNote("Active", "c", "home", "N", 0);
        addNote("Binned", "d", "home", "R", 0);
        open(R.id.nav_archive);
        assertEquals(2, count());
        assertEquals("Newer", rowText(0, R.id.textView_title));
        assertEquals("Older", rowText(1, R.id.textView_title));

        swipe(0, ItemTouchHelper.RIGHT);
        confirm();
        assertEquals("N", status(newer));
        assertEquals(1, count());

        longPress(0);
        clickMenu(R.id.unarchive_af);
        confirm();
        assertEquals("N", status(older));
        assertEquals(0, count());
        assertEquals(View.VISIBLE, main.findViewById(R.id.constrainEmptyArchive).getVisibility());
    }

    @Test
    public void swipeDialogDismissedByBackPutsTheRowBack() throws Exception {
        signInAndStart();
        String kept = addNote("Kept", "a", "home", "A", 0);
        open(R.id.nav_archive);
        boolean[] rebound = {false};
        list().getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                rebound[0] = true;
            }
        });
        swipe(0, ItemTouchHelper.LEFT);
        dialog().cancel();
        idle();
        assertTrue(rebound[0]);
        assertEquals("A", status(kept));
    }

    @Test
    public void fabUnarchivesSeveralSelected() {
        signInAndStart();
        String first = addNote("First", "a", "home", "A", 600);
        String second = addNote("Second", "b", "home", "A", 60);
        String kept = addNote("Kept", "c", "home", "A", 0);
        open(R.id.nav_archive);
        tap(1);
        tap(2);
        clickFab();
        confirm();
        assertEquals("N", status(first));
        assertEquals("N", status(second));
        assertEquals("A", status(kept));
        assertEquals(1, count());
        assertTrue(menuItem(R.id.swipe_help_af).isVisible());
        assertFalse(menuItem(R.id.unarchive_af).isVisible());
    }

    @Test
    public void sendsToRecycleBinBySwipeAndMenu() throws Exception {
        signInAndStart();
        String a = addNote("A", "a", "home", "A", 600);
        String b = addNote("B", "b", "home", "A", 300);
        String c = addNote("C", "c", "home", "A", 60);
        open(R.id.nav_archive);
        swipe(0, ItemTouchHelper.LEFT);
        confirm();
        assertEquals("R", status(c));

        longPress(0);
        tap(1);
        clickMenu(R.id.send_to_recycle_bin_af);
        confirm();
        assertEquals("R", status(a));
        assertEquals("R", status(b));
        assertEquals(0, count());
    }

    @Test
    public void sharesOneSelectedNote() {
        signInAndStart();
        addNote("Title", "Body", "home", "A", 0);
        open(R.id.nav_archive);
        tap(0);
        clickMenu(R.id.share_single_note_af);
        assertEquals("Title\nBody", sharedText());
    }

    @Test
    public void menuAndFabFollowSelectionCountAndEmptyList() {
        signInAndStart();
        open(R.id.nav_archive);
        assertEquals(View.VISIBLE, main.findViewById(R.id.constrainEmptyArchive).getVisibility());
        assertFalse(main.getFabBtn().isEnabled());

        addNote("One", "a", "home", "A", 60);
        addNote("Two", "b", "home", "A", 0);
        assertEquals(View.GONE, main.findViewById(R.id.constrainEmptyArchive).getVisibility());
        assertTrue(main.getFabBtn().isEnabled());
        assertTrue(menuItem(R.id.swipe_help_af).isVisible());
        assertFalse(menuItem(R.id.unarchive_af).isVisible());

        longPress(0);
        assertFalse(menuItem(R.id.swipe_help_af).isVisible());
        assertTrue(menuItem(R.id.share_single_note_af).isVisible());
        assertTrue(menuItem(R.id.unarchive_af).isVisible());
        assertTrue(menuItem(R.id.send_to_recycle_bin_af).isVisible());

        tap(1);
        assertFalse(menuItem(R.id.share_single_note_af).isVisible());
        assertTrue(menuItem(R.id.unarchive_af).isVisible());
        assertTrue(menuItem(R.id.send_to_recycle_bin_af).isVisible());

        tap(0);
        tap(1);
        assertTrue(menuItem(R.id.swipe_help_af).isVisible());
        assertFalse(menuItem(R.id.send_to_recycle_bin_af).isVisible());
    }
}
