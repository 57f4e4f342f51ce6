/*
 * Checks the profile screen's account actions. Sign-out shows a progress bar, and the user is
 * signed out only after queued work runs; it then opens the login page. Sign-out also deletes the
 * Categories and MetaData documents under the user's email, but only when no notes remain,
 * recycled ones included. Remove access also leads to the login page, while deleting the account
 * leads to the splash screen.
 */
package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Collections;

import org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage.LoginPage;
import org.dalrodor.NotesTakingPad.Activities.Activity_Splash_Screen.SplashScreen;
import org.junit.Test;

public class ProfileTest extends AppTestBase {

    /**
     * Builds the path Notes Taking Pad, then the user's email, then the collection and id, where
     * the per-user documents checked here are kept.
     */
    private DocumentReference doc(String collection, String id) {
        return FirebaseFirestore.getInstance().collection("Notes Taking Pad").document(email)
                .collection(collection).document(id);
    }

    private void openProfileWithCategories() {
        signInAndStart();
        // Gives the user a categories document, so the sign-out tests can see whether it is
        // removed.
        doc("CategoriesTages", "Categories").set(Collections.singletonMap("categories", "home"));
        open(R.id.nav_profile);
    }

    private void click(int id) {
        fragment().getView().findViewById(id).performClick();
    }

    /** The latest activity started (Robolectric hands them back newest first). */
    private String lastStarted() {
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheEmailAndSignOutClearsUsageDataWhenNoNotesAreLeft() {
        openProfileWithCategories();
        assertEquals(email, ((TextView) fragment().getView().findViewById(R.id.profile_userEmail)).getText().toString());

        click(R.id.sign_out);
        // Right after the click the progress bar is showing and the user is still signed in. The
        // sign-out finishes only after idle().
        assertEquals(View.VISIBLE, fragment().getView().findViewById(R.id.profileProgressBar).getVisibility());
        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginPage.class.getName(), lastStarted());
        assertFalse(doc("CategoriesTages", "Categories").get().getResult().exists());
        assertFalse(doc("MetaData", "MetaData").get().getResult().exists());
    }

    @Test
    public void signOutKeepsUsageDataWhileNotesRemain() {
        openProfileWithCategories();
        // A note with status R still counts as remaining, so both usage documents are kept.
        addNote("Kept", "still here", "home", "R", 0);

        click(R.id.sign_out);
        idle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertTrue(doc("CategoriesTages", "Categories").get().getResult().exists());
        assertTrue(doc("MetaData", "MetaData").get().getResult().exists());
    }

    @Test
    public void removeAccessSignsOutAndOpensLogin() {
        signInAndStart();
        open(R.id.nav_profile);
        click(R.id.remove_access);
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(LoginPage.class.getName(), lastStarted());
    }

    @Test
    public void deleteAccountLeavesNoUserAndOpensTheSplash() {
        signInAndStart();
        open(R.id.nav_profile);
        click(R.id.delete_account);
        idle();
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(SplashScreen.class.getName(), lastStarted());
    }
}
