/*
 * Checks the recycle bin screen. It lists only notes with status R, newest first. A right swipe or
 * the move-to-main item restores notes to status N, and a left swipe, the delete-selected item or
 * delete-all removes them outright. One selected note can be shared from the menu or the FAB. Each
 * restoring or deleting action waits for confirm() on its dialog. The last test follows the menu
 * items and FAB behaviour for zero, one and two selected notes.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class RecycleBinTest extends AppTestBase {

    @Test
    public void listsBinnedNotesAndRestoresBySwipeAndMenu() throws Exception {
        signInAndStart();
        String a = addNote("A", "a", "home", "R", 600);
        String b = addNote("B", "b", "home", "R", 300);
        String c = addNote("C", "c", "home", "R", 60);
        addNote("Active", "x", "home", "N", 0);
        addNote("Archived", "y", "home", "A", 0);
        open(R.id.nav_recyclebin);
        // Only the three R notes are listed; the N and A notes are not.
        assertEquals(3, count());
        assertEquals("C", rowText(0, R.id.textView_title));

        // A right swipe on C, the newest, restores it.
        swipe(0, ItemTouchHelper.RIGHT);
        confirm();
        assertEquals("N", status(c));

        // The rows left are B then A. Selecting both and moving them restores both and empties the
        // list.
        tap(0);
        tap(1);
        clickMenu(R.id.move_to_main_rf);
        confirm();
        assertEquals("N", status(a));
        assertEquals("N", status(b));
        assertEquals(0, count());
        assertEquals(main.getString(R.string.notes_have_been_restore), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deletesSelectedForeverBySwipeAndMenu() throws Exception {
        signInAndStart();
        String a = addNote("A", "a", "home", "R", 600);
        String b = addNote("B", "b", "home", "R", 300);
        String c = addNote("C", "c", "home", "R", 60);
        String kept = addNote("Kept", "d", "home", "R", 0);
        open(R.id.nav_recyclebin);
        // The rows are Kept, C, B and A, so row 1 is C, and a left swipe deletes its document.
        swipe(1, ItemTouchHelper.LEFT);
        confirm();
        assertFalse(note(c).exists());

        // The rows are now Kept, B and A, so rows 1 and 2 select B and A for deletion.
        tap(1);
        tap(2);
        clickMenu(R.id.delete_slcted_forever_rf);
        confirm();
        assertFalse(note(a).exists());
        assertFalse(note(b).exists());
        assertTrue(note(kept).exists());
        assertEquals(1, count());
    }

    @Test
    public void deletesAllForever() {
        signInAndStart();
        String a = addNote("A", "a", "home", "R", 60);
        String b = addNote("B", "b", "home", "R", 0);
        String active = addNote("Active", "c", "home", "N", 0);
        open(R.id.nav_recyclebin);
        // Delete-all is offered with nothing selected. It removes every R note but leaves the N
        // note.
        assertTrue(menuItem(R.id.delete_all_permanently_rf).isVisible());
        clickMenu(R.id.delete_all_permanently_rf);
        confirm();
        assertFalse(note(a).exists());
        assertFalse(note(b).exists());
        assertTrue(note(active).exists());
        assertEquals(0, count());
        // Once the bin is empty, its empty-state panel shows and the FAB is disabled.
        assertEquals(View.VISIBLE, main.findViewById(R.id.constrainEmptyRecycleBin).getVisibility());
        assertFalse(main.getFabBtn().isEnabled());
    }

    @Test
    public void sharesOneSelectedNoteByMenuAndFab() {
        signInAndStart();
        addNote("Title", "Body", "home", "R", 0);
        open(R.id.nav_recyclebin);
        longPress(0);
        clickMenu(R.id.share_single_note_rf);
        assertEquals("Title\nBody", sharedText());
        // With one note selected, the FAB shares it as well.
        clickFab();
        assertEquals("Title\nBody", sharedText());
    }

    @Test
    public void menuAndFabFollowSelectionCount() {
        signInAndStart();
        addNote("One", "a", "home", "R", 60);
        addNote("Two", "b", "home", "R", 0);
        open(R.id.nav_recyclebin);
        assertEquals(View.GONE, main.findViewById(R.id.constrainEmptyRecycleBin).getVisibility());
        assertTrue(main.getFabBtn().isEnabled());
        // With nothing selected, the swipe help item is offered and the move item is not.
        assertTrue(menuItem(R.id.swipe_help_rf).isVisible());
        assertFalse(menuItem(R.id.move_to_main_rf).isVisible());

        tap(0);
        assertFalse(menuItem(R.id.swipe_help_rf).isVisible());
        assertTrue(menuItem(R.id.share_single_note_rf).isVisible());
        assertTrue(menuItem(R.id.move_to_main_rf).isVisible());
        assertTrue(menuItem(R.id.delete_slcted_forever_rf).isVisible());

        tap(1);
        assertFalse(menuItem(R.id.share_single_note_rf).isVisible());
        assertTrue(menuItem(R.id.move_to_main_rf).isVisible());
        assertTrue(menuItem(R.id.delete_slcted_forever_rf).isVisible());
        // With two selected, the FAB opens a dialog whose message contains the count 2 with a
        // space on each side.
        clickFab();
        assertTrue(dialog().isShowing());
        assertTrue(((TextView) dialog().findViewById(android.R.id.message)).getText().toString().contains(" 2 "));
        dialog().dismiss();

        // Deselecting both returns the menu to its nothing-selected state.
        tap(0);
        tap(1);
        assertTrue(menuItem(R.id.swipe_help_rf).isVisible());
        assertFalse(menuItem(R.id.move_to_main_rf).isVisible());
    }
}
