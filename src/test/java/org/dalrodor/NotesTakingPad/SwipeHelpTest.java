/*
 * Checks each notes screen's swipe help, reached by a menu item or, in the archive, by the FAB
 * when nothing is selected. The help first shows a dialog with that screen's message and, once
 * confirmed, sets a layout animation on the list. Each test seeds one note with the status its
 * screen shows, and helpThenAnimation holds the shared steps.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

public class SwipeHelpTest extends AppTestBase {

    @Test
    public void mainMenuShowsHelpThenAnimates() {
        signInAndStart();
        addNote("Note", "a", "home", "N", 0);
        helpThenAnimation(() -> clickMenu(R.id.swipe_help_mf), R.string.swipe_msg_of_main);
    }

    @Test
    public void archiveFabWithNothingSelectedShowsHelpThenAnimates() {
        signInAndStart();
        addNote("Note", "a", "home", "A", 0);
        open(R.id.nav_archive);
        helpThenAnimation(this::clickFab, R.string.swipe_msg_of_archive);
    }

    @Test
    public void recycleBinMenuShowsHelpThenAnimates() {
        signInAndStart();
        addNote("Note", "a", "home", "R", 0);
        open(R.id.nav_recyclebin);
        helpThenAnimation(() -> clickMenu(R.id.swipe_help_rf), R.string.swipe_msg_of_recycleb);
    }

    @Test
    public void searchMenuShowsHelpThenAnimates() {
        signInAndStart();
        addNote("Note", "a", "home", "N", 0);
        open(R.id.nav_search);
        // Search reuses the main screen's message.
        helpThenAnimation(() -> clickMenu(R.id.swipe_help_sf), R.string.swipe_msg_of_main);
    }

    private void helpThenAnimation(Runnable showHelp, int message) {
        // No layout animation is set before the help, so the later non-null check shows that
        // confirming set one.
        assertNull(list().getLayoutAnimation());
        showHelp.run();
        assertTrue(dialog().isShowing());
        assertEquals(main.getString(message),
                ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
        confirm();
        assertNotNull(list().getLayoutAnimation());
    }
}
