package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

public class MainListTest extends AppTestBase {

    @Test
    public void activeNotesNewestFirstWithEmptyState() {
        signInAndStart();
        assertEquals(View.VISIBLE, main.findViewById(R.id.constrainEmptyMain).getVisibility());

        addNote("Older", "first", "home", "N", 3 * 86400);
        addNote("Newer", "second", "medical store", "N", 60);
        addNote("Gone", "archived", "home", "A", 0);

        assertEquals(2, count());
        assertEquals("Newer", rowText(0, R.id.textView_title));
        assertEquals("Medical store", rowText(0, R.id.textView_category));
        assertEquals("Older", rowText(1, R.id.textView_title));
        assertEquals(View.GONE, main.findViewById(R.id.constrainEmptyMain).getVisibility());
    }
}
