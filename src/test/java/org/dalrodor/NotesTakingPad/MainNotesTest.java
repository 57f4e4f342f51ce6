/*
 * Covers sharing, archiving and recycling from Main's list: one note at a time by swipe, several
 * at once through the options menu, each confirmed in a dialog. fourNotes() adds notes aged 100
 * down to 97 seconds, so ids[3] is the newest and sits in row 0, and ids[0] is in row 3. Statuses
 * are read back from the store: N is active, A is archived and R is recycled.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;


import androidx.recyclerview.widget.ItemTouchHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MainNotesTest extends AppTestBase {

    private String[] fourNotes() {
        String[] ids = new String[4];
        for (int i = 0; i < 4; i++) ids[i] = addNote("Note " + i, "d" + i, "home", "N", 100 - i);
        return ids;
    }

    @Test
    public void shareOneNoteOrToastWhenEmpty() {
        signInAndStart();
        // The untitled note is older, so Groceries is in row 0 and the blank note in row 1.
        addNote("", "", "home", "N", 10);
        addNote("Groceries", "eggs and bread", "shopping", "N", 0);

        tap(0);
        clickMenu(R.id.share_single_note_mf);
        // The shared text is the title, a newline, then the description.
        assertEquals("Groceries\neggs and bread", sharedText());
        // The selection survives a pause and resume, so the share item is still offered.
        mainController.pause().resume();
        assertTrue(menuItem(R.id.share_single_note_mf).isVisible());

        // Deselects Groceries and selects the blank note.
        tap(0);
        tap(1);
        while (shadowOf(main).getNextStartedActivity() != null) ;
        clickMenu(R.id.share_single_note_mf);
        // A note with an empty title and description is refused with a toast, and nothing is
        // started.
        assertEquals(main.getString(R.string.editor_empty), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void archiveOneBySwipeAndSeveralByMenu() throws Exception {
        signInAndStart();
        String[] ids = fourNotes();

        // Swiping row 0, the newest note ids[3], to the right archives it once confirmed.
        swipe(0, ItemTouchHelper.RIGHT);
        confirm();
        assertEquals("A", status(ids[3]));
        assertEquals(main.getString(R.string.note_has_been_archived), ShadowToast.getTextOfLatestToast());

        // The rows are now ids[2], ids[1] and ids[0]. Rows 0 and 2 select ids[2] and ids[0].
        longPress(0);
        tap(2);
        clickMenu(R.id.send_to_archive_mf);
        confirm();
        assertEquals("A", status(ids[2]));
        assertEquals("N", status(ids[1]));
        assertEquals("A", status(ids[0]));
        assertEquals(main.getString(R.string.notes_have_been_archived), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());
        // With the selection cleared after the move, the create item is offered again.
        assertTrue(menuItem(R.id.create_new_note_mf).isVisible());
    }

    @Test
    public void recycleOneBySwipeAndSeveralByMenu() throws Exception {
        signInAndStart();
        String[] ids = fourNotes();

        swipe(0, ItemTouchHelper.LEFT);
        confirm();
        assertEquals("R", status(ids[3]));
        assertEquals(main.getString(R.string.note_moved_to_the_recycle_bin), ShadowToast.getTextOfLatestToast());

        tap(0);
        tap(2);
        clickMenu(R.id.send_to_recycle_bin_mf);
        confirm();
        assertEquals("R", status(ids[2]));
        assertEquals("N", status(ids[1]));
        assertEquals("R", status(ids[0]));
        assertEquals(main.getString(R.string.notes_moved_to_the_recycle_bin), ShadowToast.getTextOfLatestToast());
        assertEquals(1, count());
        assertTrue(menuItem(R.id.create_new_note_mf).isVisible());
    }

    @Test
    public void selectionKeepsItsNotesWhenAnotherLeaves() throws Exception {
        signInAndStart();
        String[] ids = fourNotes();
        String last = addNote("Note 4", "d4", "home", "N", 0);
        // rows: last, ids[3], ids[2], ids[1], ids[0]

        tap(2);
        // Row 2, ids[2], is selected, then row 0 (last) is swiped to the bin. The FAB launch below
        // shows the selection still points to ids[2].
        swipe(0, ItemTouchHelper.LEFT);
        confirm();
        clickFab();
        assertEquals(ids[2], shadowOf(main).getNextStartedActivity().getStringExtra("note_id"));
        // The rows are now ids[3], ids[2], ids[1] and ids[0], so tapping row 1 deselects ids[2].
        tap(1);

        // Selects ids[3] and ids[1], then archives row 1 (ids[2]) by swipe. The menu then recycles
        // only the two notes still selected.
        longPress(0);
        tap(2);
        swipe(1, ItemTouchHelper.RIGHT);
        confirm();
        clickMenu(R.id.send_to_recycle_bin_mf);
        confirm();
        assertEquals("R", status(last));
        assertEquals("R", status(ids[3]));
        assertEquals("A", status(ids[2]));
        assertEquals("R", status(ids[1]));
        assertEquals("N", status(ids[0]));
    }
}
