package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;


import java.lang.reflect.Field;
import java.util.Collections;

import org.junit.Test;

public class AdsTest extends AppTestBase {

    private void startAtLaunchCount(long storedCount) {
        meta().update(Collections.singletonMap("LaunchCount", storedCount));
        if (mainController != null) mainController.pause().stop().destroy();
        startMain();
    }

    private Object adField(String name) throws ReflectiveOperationException {
        Field field = fragment().getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(fragment());
    }

    private void swipeHelpOk() {
        clickMenu(R.id.swipe_help_mf);
        confirm();
    }

    @Test
    public void mainShowsOneInterstitialPerViewAtLevelSeven() throws ReflectiveOperationException {
        signIn();
        addNote("Note", "text", "home", "N", 0);
        startAtLaunchCount(45);
        assertNotNull(adField("mInterstitialAd"));
        assertEquals(true, adField("Interstitial_state_once"));

        swipeHelpOk();
        assertNull(adField("mInterstitialAd"));
        assertEquals(false, adField("Interstitial_state_once"));

        mainController.pause().resume();
        idle();
        assertNotNull(adField("mInterstitialAd"));
        swipeHelpOk();
        assertNotNull(adField("mInterstitialAd"));

        open(R.id.nav_main);
        assertEquals(true, adField("Interstitial_state_once"));
        swipeHelpOk();
        assertNull(adField("mInterstitialAd"));
    }

    @Test
    public void eachScreenLoadsAdsFromItsOwnLevel() throws ReflectiveOperationException {
        signIn();
        // {stored LaunchCount (level after the start), Main loads, Archive loads, Recycle bin loads}
        long[][] cases = {{40 /* 6 */, 0, 1, 1}, {35 /* 5 */, 0, 1, 1}, {30 /* 4 */, 0, 0, 1}, {25 /* 3 */, 0, 0, 0}};
        int[] screens = {R.id.nav_main, R.id.nav_archive, R.id.nav_recyclebin};
        for (long[] c : cases) {
            startAtLaunchCount(c[0]);
            for (int i = 0; i < screens.length; i++) {
                open(screens[i]);
                assertEquals("count " + c[0] + ", screen " + i, c[i + 1] == 1, adField("mInterstitialAd") != null);
            }
        }
    }
}
