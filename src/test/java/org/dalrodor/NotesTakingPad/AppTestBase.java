package org.dalrodor.NotesTakingPad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage.LoginPage;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user would: each test signs in through LoginPage with an email of its own,
 * then opens MainActivity; notes are read and seeded in the in-memory store under that email.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TestName testName = new TestName();
    protected String email;
    protected ActivityController<MainActivity> mainController;
    protected MainActivity main;

    @Before
    public void chooseEmail() {
        email = getClass().getSimpleName() + "." + testName.getMethodName() + "@example.com";
    }

    @After
    public void closeMain() {
        if (mainController != null) mainController.pause().stop().destroy();
    }

    /** Runs what is posted to the main thread, delayed work included. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Signs in through the login page, answering the account picker with this test's email. */
    protected LoginPage signIn() {
        LoginPage login = Robolectric.buildActivity(LoginPage.class).setup().get();
        login.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity shadow = shadowOf(login);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, email));
        idle();
        return login;
    }

    protected MainActivity startMain() {
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        idle();
        return main;
    }

    protected MainActivity signInAndStart() {
        signIn();
        return startMain();
    }

    protected CollectionReference notes() {
        return FirebaseFirestore.getInstance().collection("Notes Taking Pad").document(email).collection("Notes");
    }

    /** Stores a note as the editor writes it, timed secondsAgo before now; returns its id. */
    protected String addNote(String title, String description, String category, String status, long secondsAgo) {
        Map<String, Object> note = new HashMap<>();
        note.put("title", title);
        note.put("description", description);
        note.put("category", category);
        note.put("rating", "3.0");
        note.put("priority", 2);
        note.put("note_status", status);
        note.put("timestamp", new Timestamp(System.currentTimeMillis() / 1000 - secondsAgo, 0));
        note.put("search_text", title.toLowerCase());
        String id = notes().add(note).getResult().getId();
        idle();
        return id;
    }

    /** The user's usage data document. */
    protected DocumentReference meta() {
        return FirebaseFirestore.getInstance().collection("Notes Taking Pad").document(email)
                .collection("MetaData").document("MetaData");
    }

    protected DocumentSnapshot note(String id) {
        return notes().document(id).get().getResult();
    }

    protected String status(String id) {
        return note(id).getString("note_status");
    }

    /** The text of the ACTION_SEND that the latest share chooser wraps. */
    protected String sharedText() {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** Opens a screen from the navigation drawer. */
    protected void open(int navItemId) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(navItemId, 0);
        idle();
    }

    protected Fragment fragment() {
        return main.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
    }

    protected RecyclerView list() {
        return findList(fragment().getView());
    }

    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) return (RecyclerView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    protected int count() {
        return list().getAdapter().getItemCount();
    }

    protected View row(int position) {
        RecyclerView list = list();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected String rowText(int position, int viewId) {
        return ((TextView) row(position).findViewById(viewId)).getText().toString();
    }

    protected void tap(int position) {
        row(position).performClick();
        idle();
    }

    protected void longPress(int position) {
        row(position).performLongClick();
        idle();
    }

    protected MenuItem menuItem(int id) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        return toolbar.getMenu().findItem(id);
    }

    protected void clickMenu(int id) {
        shadowOf(main).clickMenuItem(id);
        idle();
    }

    protected void clickFab() {
        main.getFabBtn().performClick();
        idle();
    }

    protected AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected void confirm() {
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Swipes a row through the list's own ItemTouchHelper callback. */
    protected void swipe(int position, int direction) throws ReflectiveOperationException {
        RecyclerView list = list();
        for (int i = 0; i < list.getItemDecorationCount(); i++) {
            if (list.getItemDecorationAt(i) instanceof ItemTouchHelper) {
                Field callback = ItemTouchHelper.class.getDeclaredField("mCallback");
                callback.setAccessible(true);
                row(position);
                ((ItemTouchHelper.Callback) callback.get(list.getItemDecorationAt(i)))
                        .onSwiped(list.findViewHolderForAdapterPosition(position), direction);
            }
        }
        idle();
    }
}
