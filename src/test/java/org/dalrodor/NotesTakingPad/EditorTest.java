/*
 * Drives the note editor through Robolectric. Each test starts Main, opens the editor from the FAB
 * or a menu item, edits its fields and picks a toolbar action, then feeds the editor's result code
 * back to Main. editor() takes the Intent Main started and pauses Main before building the editor,
 * and exit() reverses that by delivering the result and resuming Main, so the two are used as a
 * pair around each editing session. The assertions then read Main's snackbar and the stored note
 * fields to tie each result code to the write it causes.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentSnapshot;

import org.dalrodor.NotesTakingPad.Activities.Activity_Editor.Editor_Activity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;


public class EditorTest extends AppTestBase {

    /**
     * Intent of the latest editor launch. editor() sets it and exit() reuses it, so the result is
     * delivered against the same request.
     */
    private Intent started;

    /**
     * Pops the next started activity from Main's shadow, which must be the editor, and builds a
     * fully set-up editor from that exact Intent so that extras such as note_id reach it. Main is
     * paused first, and the caller must resume it, either by hand or through exit().
     */
    private Editor_Activity editor() {
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(Editor_Activity.class.getName(), started.getComponent().getClassName());
        mainController.pause();
        return Robolectric.buildActivity(Editor_Activity.class, started).setup().get();
    }

    /** Clicks the editor's menu item, checks its result code and hands that back to Main. */
    private void exit(Editor_Activity editor, int itemId, int resultCode) {
        shadowOf(editor).clickMenuItem(itemId);
        // Runs the work posted by the click, so the save or delete has finished before the
        // finishing state and result code are checked.
        idle();
        assertTrue(editor.isFinishing());
        assertEquals(resultCode, shadowOf(editor).getResultCode());
        // The data Intent is null, so Main can act only on the code. The tests below use 1 for a
        // new save, 2 for an update, 3 for a discard, 4 for a recycle and 5 for a delete.
        shadowOf(main).receiveResult(started, resultCode, null);
        // Main was paused by editor(). Resuming it and idling again lets Main show the snackbar
        // that snackbar() reads.
        mainController.resume();
        idle();
    }

    /**
     * Reads the text of the snackbar attached to Main's window. It fails with a
     * NullPointerException if no snackbar view is present.
     */
    private String snackbar() {
        return ((TextView) main.getWindow().getDecorView().findViewById(R.id.snackbar_text)).getText().toString();
    }

    private static String text(Editor_Activity editor, int id) {
        return ((EditText) editor.findViewById(id)).getText().toString();
    }

    private static void type(Editor_Activity editor, int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    @Test
    public void newNoteFromButtonOrMenuIsSaved() {
        signInAndStart();
        clickFab();
        // A launch from the FAB with nothing selected carries no note_id, which is what a new note
        // looks like.
        assertNull(editor().getIntent().getStringExtra("note_id"));
        // This first editor is left without exit(), so Main is resumed by hand before the second
        // launch from the menu.
        mainController.resume();
        clickMenu(R.id.create_new_note_mf);
        Editor_Activity editor = editor();

        type(editor, R.id.editTextTitle, "Buy Milk");
        type(editor, R.id.editTextDescription, "two litres");
        ((Spinner) editor.findViewById(R.id.spinnerCategory)).setSelection(5);
        ((NumberPicker) editor.findViewById(R.id.numberPickerPriority)).setValue(4);
        ((RatingBar) editor.findViewById(R.id.ratingBar)).setRating(3);
        exit(editor, R.id.save_note, 1);

        assertEquals(main.getString(R.string.note_saved), snackbar());
        assertEquals(1, notes().get().getResult().size());
        DocumentSnapshot note = notes().get().getResult().iterator().next();
        assertEquals("Buy Milk", note.getString("title"));
        assertEquals("two litres", note.getString("description"));
        // Spinner position 5 is the medical store category.
        assertEquals("medical store", note.getString("category"));
        assertEquals(Long.valueOf(4), note.getLong("priority"));
        // The rating is stored as the string form of the float, so a rating of 3 is read back as
        // 3.0.
        assertEquals("3.0", note.getString("rating"));
        assertEquals("N", note.getString("note_status"));
        // search_text holds only the lower-cased title. The description is left out.
        assertEquals("buy milk", note.getString("search_text"));
        assertTrue(note.get("timestamp") instanceof Timestamp);
        assertEquals("Buy Milk", rowText(0, R.id.textView_title));
    }

    @Test
    public void notesSavedBackToBackListNewestFirst() {
        signInAndStart();
        // Each of the five rounds keeps two editors open at once and saves them back to back. The
        // later save must be listed above the earlier one every time.
        for (int i = 0; i < 5; i++) {
            clickFab();
            Editor_Activity first = editor();
            // No exit() runs between the two launches, so Main is resumed by hand.
            mainController.resume();
            clickFab();
            Editor_Activity second = editor();
            type(first, R.id.editTextTitle, "First " + i);
            type(second, R.id.editTextTitle, "Second " + i);
            // These saves go through without exit(), so no result reaches Main. The list must
            // refresh on its own once Main resumes.
            shadowOf(first).clickMenuItem(R.id.save_note);
            shadowOf(second).clickMenuItem(R.id.save_note);
            mainController.resume();
            idle();
            assertEquals("Second " + i, rowText(0, R.id.textView_title));
            assertEquals("First " + i, rowText(1, R.id.textView_title));
        }
    }

    @Test
    public void selectedNoteIsLoadedAndUpdated() {
        signInAndStart();
        // addNote's last argument is the note's age in seconds. With 60 against 0, Other is newer
        // and sits in row 0, which leaves Old title in row 1.
        String id = addNote("Old title", "keep me", "study", "N", 60);
        addNote("Other", "newer", "home", "N", 0);
        tap(1);
        clickMenu(R.id.edit_note_mf);
        // This consumes the menu launch, so editor() below picks up the launch made by the FAB.
        assertEquals(id, shadowOf(main).getNextStartedActivity().getStringExtra("note_id"));
        clickFab();
        Editor_Activity editor = editor();
        // An extra idle lets the editor load the stored note into its fields.
        idle();
        assertEquals("Old title", text(editor, R.id.editTextTitle));
        assertEquals("keep me", text(editor, R.id.editTextDescription));
        assertEquals("study", ((Spinner) editor.findViewById(R.id.spinnerCategory)).getSelectedItem());

        type(editor, R.id.editTextTitle, "New Title");
        exit(editor, R.id.save_note, 2);

        assertEquals(main.getString(R.string.note_updated), snackbar());
        assertEquals("New Title", note(id).getString("title"));
        assertEquals("new title", note(id).getString("search_text"));
        assertEquals("keep me", note(id).getString("description"));
        assertEquals("N", status(id));
        // The update rewrote the same document rather than adding a new one, so there are still
        // two notes.
        assertEquals(2, count());
    }

    @Test
    public void discardRecycleAndDeleteExits() {
        signInAndStart();
        String kept = addNote("Kept", "a", "home", "N", 20);
        String binned = addNote("Binned", "b", "home", "N", 10);
        String deleted = addNote("Deleted", "c", "home", "N", 0);

        // Ages 20, 10 and 0 put Deleted, Binned and Kept in rows 0 to 2, so row 2 is Kept.
        tap(2);
        clickFab();
        Editor_Activity editor = editor();
        type(editor, R.id.editTextTitle, "changed");
        // Discarding returns 3 and leaves the stored title untouched despite the edit.
        exit(editor, R.id.discard_note, 3);
        assertEquals(main.getString(R.string.not_discarded), snackbar());
        assertEquals("Kept", note(kept).getString("title"));

        tap(1);
        clickFab();
        exit(editor(), R.id.recycle_note, 4);
        assertEquals(main.getString(R.string.note_moved_to_the_recycle_bin), snackbar());
        assertEquals("R", status(binned));
        assertEquals("Binned", note(binned).getString("title"));

        // Binned has left the main list, so Deleted is still in row 0.
        tap(0);
        clickFab();
        exit(editor(), R.id.delete_note, 5);
        assertEquals(main.getString(R.string.note_per_deleted), snackbar());
        // Delete removes the document outright instead of changing its status, which leaves only
        // Kept in the list.
        assertFalse(note(deleted).exists());
        assertEquals(1, count());
    }

    @Test
    public void emptyNoteIsDiscardedNotStored() {
        signInAndStart();
        clickFab();
        // An editor saved with nothing typed ends with code 3, the same as a discard, after a
        // toast saying the note is empty.
        exit(editor(), R.id.save_note, 3);

        assertEquals(main.getString(R.string.editor_empty), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getString(R.string.not_discarded), snackbar());
        assertEquals(0, notes().get().getResult().size());
    }
}
