/*
 * Lays Main out at 720 by 1280 so the fragment host gets a real height, then checks the list. The
 * list starts with the empty-state panel showing. After three notes are added, it lists only the
 * two with status N, newest first, and hides the panel.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;

public class MainListTest extends AppTestBase {

    @Test
    public void activeNotesNewestFirstWithEmptyState() {
        signInAndStart();
        View decor = main.getWindow().getDecorView();
        // The explicit measure and layout give the views real sizes for the height check that
        // follows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        assertTrue(main.findViewById(R.id.nav_host_fragment).getHeight() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.constrainEmptyMain).getVisibility());

        addNote("Older", "first", "home", "N", 3 * 86400);
        addNote("Newer", "second", "medical store", "N", 60);
        addNote("Gone", "archived", "home", "A", 0);

        // The archived note, status A, is not counted.
        assertEquals(2, count());
        assertEquals("Newer", rowText(0, R.id.textView_title));
        // The category is shown with its first letter capitalised.
        assertEquals("Medical store", rowText(0, R.id.textView_category));
        assertEquals("Older", rowText(1, R.id.textView_title));
        assertEquals(View.GONE, main.findViewById(R.id.constrainEmptyMain).getVisibility());
    }
}
