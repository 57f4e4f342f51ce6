/*
 * Runs the whole cold start without AppTestBase. With nobody signed in, the splash screen sends
 * the user to the login page. The login button starts the sign-in picker, and the test supplies
 * the picker's result itself with the account's email. The app then opens MainActivity and saves
 * that email to preferences. The first MainActivity start records one launch in the user's
 * MetaData document, sets level 1, and brings up the nav host and the FAB.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage.LoginPage;
import org.dalrodor.NotesTakingPad.Activities.Activity_Splash_Screen.SplashScreen;
import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSignsInAndOpensTheNotes() {
        // FirebaseAuth keeps one static instance, so without this a user left by an earlier test
        // could still be signed in.
        FirebaseAuth.getInstance().signOut();
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent toLogin = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginPage.class.getName(), toLogin.getComponent().getClassName());

        LoginPage login = Robolectric.buildActivity(LoginPage.class, toLogin).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity shadow = shadowOf(login);
        ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
        // receiveResult hands this result to LoginPage's onActivityResult, as the account chooser
        // would.
        shadow.receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "start@example.com"));
        // Idles the main looper five times so that callbacks posting further work all run before
        // the next activity is checked.
        for (int i = 0; i < 5; i++) shadowOf(Looper.getMainLooper()).idle();

        Intent toMain = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        assertEquals("start@example.com", App_SharedPreferences.getInstance(login).get_PrefUserEmail_pref());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DocumentSnapshot meta = FirebaseFirestore.getInstance().collection("Notes Taking Pad")
                .document("start@example.com").collection("MetaData").document("MetaData").get().getResult();
        // The first start counts one launch, which puts the user at level 1.
        assertEquals(Long.valueOf(1), meta.getLong("LaunchCount"));
        assertEquals(1, App_SharedPreferences.getInstance(main).get_UserLevel_pref());
        assertNotNull(main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment));
        assertTrue(main.getFabBtn().isShown());
    }
}
