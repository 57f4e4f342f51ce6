/*
 * Checks drawer navigation and the removal of Firestore listeners. Each drawer entry must show its
 * fragment and toolbar title, and on the Search, Profile and meta-info screens the FAB leads back
 * to Main. The second test reads the listener list of the FirebaseFirestore instance by
 * reflection. The count must match what Main alone holds, both after other screens are visited and
 * after a full stop and restart.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;

import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.util.List;

import org.dalrodor.NotesTakingPad.Fragments.Fragment_Archive.Archive_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_MetaInfo.MetaInfo_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Profile.Profile_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_RecycleBin.RecycleBin_Fragment;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Search.Search_Fragment;
import org.junit.Test;

public class NavigationTest extends AppTestBase {

    private void assertShown(Class<?> screen, int title) {
        assertEquals(screen, fragment().getClass());
        assertEquals(main.getString(title), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void drawerOpensEachScreenAndTheButtonLeadsBackToMain() {
        signInAndStart();
        assertShown(Main_Fragment.class, R.string.main);
        // {drawer item, screen, toolbar title, 1 when the button goes back to Main}
        Object[][] screens = {
                {R.id.nav_archive, Archive_Fragment.class, R.string.archive, 0},
                {R.id.nav_recyclebin, RecycleBin_Fragment.class, R.string.sliding_bar_recyclebin, 0},
                {R.id.nav_main, Main_Fragment.class, R.string.main, 0},
                {R.id.nav_search, Search_Fragment.class, R.string.Search, 1},
                {R.id.nav_profile, Profile_Fragment.class, R.string.profile, 1},
                {R.id.nav_metainfo, MetaInfo_Fragment.class, R.string.meta_info, 1}};
        // The table is walked in order, so each open starts from whatever screen the previous row
        // left showing.
        for (Object[] s : screens) {
            open((Integer) s[0]);
            assertShown((Class<?>) s[1], (Integer) s[2]);
            // Rows marked 0 leave the FAB unchecked.
            if ((Integer) s[3] == 1) {
                clickFab();
                assertShown(Main_Fragment.class, R.string.main);
            }
        }
    }

    /** The snapshot listeners the Firestore replacement holds. */
    private static int listeners() throws ReflectiveOperationException {
        // getDeclaredField throws if the FirebaseFirestore class has no field named listeners,
        // which fails the test.
        Field field = FirebaseFirestore.class.getDeclaredField("listeners");
        field.setAccessible(true);
        return ((List<?>) field.get(FirebaseFirestore.getInstance())).size();
    }

    @Test
    public void screensStopListeningWhenLeftOrStopped() throws Exception {
        signInAndStart();
        // Baseline count with Main showing. Any listener added by Archive or RecycleBin must be
        // gone once Main is back.
        int onMain = listeners();
        for (int screen : new int[]{R.id.nav_archive, R.id.nav_recyclebin}) {
            open(screen);
            open(R.id.nav_main);
            assertEquals(onMain, listeners());
        }
        // A full pause, stop, start and resume must neither leave extra listeners nor lose Main's
        // own.
        mainController.pause().stop().start().resume();
        idle();
        assertEquals(onMain, listeners());
    }
}
