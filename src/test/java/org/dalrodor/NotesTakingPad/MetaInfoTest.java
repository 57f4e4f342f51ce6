/*
 * Checks the meta-info screen against the usage document from meta(). The shown launch count is
 * one above the stored value once Main has started. The reset button puts the counters back to
 * their starting values in the store, on screen and in the user level kept in shared preferences.
 * A second test signs out first and expects a toast, with the reset click leaving the screen in
 * place.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;

import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_MetaInfo.MetaInfo_Fragment;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MetaInfoTest extends AppTestBase {

    private String shown(int id) {
        return ((TextView) fragment().getView().findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUsageDataAndTheVersionAndResetsThem() {
        signIn();
        Map<String, Object> used = new HashMap<>();
        used.put("LaunchCount", 40L);
        used.put("NumNotes", 7L);
        used.put("NumImages", 2L);
        used.put("Premium", false);
        // The counters are written after sign-in but before Main starts, so the launch from
        // startMain is added on top of 40.
        meta().update(used);
        startMain();
        open(R.id.nav_metainfo);

        assertEquals("41", shown(R.id.LaunchCountB));
        assertEquals("6", shown(R.id.levelB));
        assertEquals("6", shown(R.id.txtToplevelNumB));
        assertEquals("7", shown(R.id.numNotesB));
        assertEquals("2", shown(R.id.imagesB));
        assertEquals("false", shown(R.id.premiumB));
        assertEquals("1.0", shown(R.id.versionNameB));
        assertTrue(shown(R.id.app_version).contains("1.0"));
        // The shown level is also written to the user level preference.
        assertEquals(6, App_SharedPreferences.getInstance(main).get_UserLevel_pref());

        fragment().getView().findViewById(R.id.reset_all_meta).performClick();
        idle();

        DocumentSnapshot doc = meta().get().getResult();
        // Reset sets LaunchCount and Level to 1 and the note and image counts to 0. The screen
        // shows the new values without being reopened.
        assertEquals(Long.valueOf(1), doc.getLong("LaunchCount"));
        assertEquals(Long.valueOf(1), doc.getLong("Level"));
        assertEquals(Long.valueOf(0), doc.getLong("NumNotes"));
        assertEquals(Long.valueOf(0), doc.getLong("NumImages"));
        assertEquals("1", shown(R.id.LaunchCountB));
        assertEquals("1", shown(R.id.levelB));
        assertEquals("0", shown(R.id.numNotesB));
        assertEquals("0", shown(R.id.imagesB));
        assertEquals(1, App_SharedPreferences.getInstance(main).get_UserLevel_pref());
    }

    @Test
    public void withNobodySignedInTellsSoAndResetsNothing() {
        signInAndStart();
        // Signing out while Main is up means the screen finds no user when it opens.
        FirebaseAuth.getInstance().signOut();
        open(R.id.nav_metainfo);
        assertEquals(main.getString(R.string.no_user_is_signed_in), ShadowToast.getTextOfLatestToast());
        fragment().getView().findViewById(R.id.reset_all_meta).performClick();
        idle();
        // With nobody signed in, the reset click must not navigate away, so the meta-info fragment
        // is still shown.
        assertTrue(fragment() instanceof MetaInfo_Fragment);
    }
}
