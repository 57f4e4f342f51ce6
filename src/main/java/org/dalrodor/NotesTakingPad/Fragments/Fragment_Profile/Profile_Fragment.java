/*
 * Shows the signed-in user's email and handles sign-out, access removal, account deletion and the
 * way back to the main fragment. onCreateView builds Firestore, the Firebase user and the notes
 * collection reference, then wires three buttons and the host activity's floating button to
 * onClick. onClick dispatches on the view id. Sign-out first checks whether the user's notes
 * collection is empty and, if so, deletes the user's Categories and MetaData documents. After a
 * 500 ms delay it signs out of Firebase, revokes Google access and opens the login page.
 */
package org.dalrodor.NotesTakingPad.Fragments.Fragment_Profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.Arrays;
import java.util.List;

import org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage.LoginPage;
import org.dalrodor.NotesTakingPad.Activities.Activity_Splash_Screen.SplashScreen;
import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.Models.Model_Category.Category_Model;
import org.dalrodor.NotesTakingPad.R;

/**
 * Serves as its own click listener, so every wired view reaches the single onClick switch.
 */
public class Profile_Fragment extends Fragment
                           implements View.OnClickListener {

    private TextView profileEmail;
    private ProgressBar profileProgressBar;
    private GoogleSignInClient mGoogleSignInClient;

    private FloatingActionButton fabBtnPr;

    /**
     * Set by Initialize_Persistence and used to build every document path in this fragment.
     */
    private FirebaseFirestore db = null;
    private FirebaseAuth mAuth;
    /**
     * Fetched once by getUser_and_email; a null value means no user is signed in, and the screen
     * and notes reference follow that.
     */
    private FirebaseUser currentUser = null;

    /**
     * Read from shared preferences rather than from currentUser; it keys the notes collection
     * path.
     */
    private String userEmail;

    private static final String ALL_NOTES_ID = "Notes";
    private static final String APP_NAME = "Notes Taking Pad";
    private CollectionReference noteCollRef;
    private DocumentReference documentRef;
    public Profile_Fragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Without this, onCreateOptionsMenu is not called for this fragment and the profile menu
        // never appears.
        setHasOptionsMenu(true);
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.profile));


        View view = inflater.inflate(R.layout.fragment_profile, container, false);


        // Order matters: the user and email must be known and db must exist before
        // getNoteCollectionRef builds a path from both.
        getUser_and_email();
        Initialize_Persistence();
        getNoteCollectionRef();

        profileEmail = view.findViewById(R.id.profile_userEmail);
        Button signout = view.findViewById(R.id.sign_out);
        Button removeaccess = view.findViewById(R.id.remove_access);
        Button deleteaccount = view.findViewById(R.id.delete_account);
        profileProgressBar = view.findViewById(R.id.profileProgressBar);


        signout.setOnClickListener(this);
        removeaccess.setOnClickListener(this);
        deleteaccount.setOnClickListener(this);


        // Runs only after profileEmail is looked up, because it writes into that view.
        setDataOnView();

        /* For sign in with google sign in */
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);

        // The button belongs to the activity. Replacing its listener and icon here sends its
        // clicks to this fragment's onClick while the profile is shown.
        fabBtnPr = ((MainActivity) getActivity()).getFabBtn();
        fabBtnPr.setOnClickListener(this);
        fabBtnPr.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);

        return view;
    }


    /**
     * Turns on Firestore's local persistence with no cache size limit, so reads and writes here go
     * through the on-device cache.
     */
    private void Initialize_Persistence(){


        db = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();
        db.setFirestoreSettings(settings);


    }

    /**
     * The Firebase user is looked up only when none is cached yet. The email comes from shared
     * preferences even when a Firebase user exists.
     */
    private void getUser_and_email() {
        if (currentUser == null) {
            mAuth = FirebaseAuth.getInstance();
            currentUser = mAuth.getCurrentUser();
        }

        userEmail = App_SharedPreferences.getInstance(getContext()).get_PrefUserEmail_pref();
    }

    /**
     * Builds the path "Notes Taking Pad"/{email}/Notes. With no user it stays null, which
     * Notes_Check_Exists uses to skip its check.
     */
    private void getNoteCollectionRef(){

        if (currentUser != null){
            noteCollRef = db.collection(APP_NAME).document(userEmail)
                        .collection(ALL_NOTES_ID);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first drops items added by the activity or earlier fragments, so only the
        // profile menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_profile,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Each Toast shows right after its action starts, before any of the asynchronous Firebase
        // work has finished.
        switch(v.getId()) {
            case R.id.fabMainP:
                    backTo_Main_Fragment();

                break;

            case R.id.sign_out:
                onClick_SignOut();
                Toast.makeText(getActivity(), "Sign Out", Toast.LENGTH_SHORT).show();
                break;

            case R.id.remove_access:
                RemoveAccess();
                Toast.makeText(getActivity(), "Remove Access", Toast.LENGTH_SHORT).show();
                break;

            case R.id.delete_account:
                Button_DeleteAccount();
                Toast.makeText(getActivity(), "Delete Account", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    private void remove_fragment() {

    }

    /**
     * Swaps whatever occupies nav_host_fragment for a fresh Main_Fragment. commit schedules the
     * change and does not run it at once.
     */
    private void backTo_Main_Fragment() {

            Main_Fragment main_fragment = new Main_Fragment();
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.nav_host_fragment, main_fragment);
            transaction.commit();

    }

    private void delayedBackTo_Main_Fragment() {
    }

    /**
     * A signed-in user sees the cached email; otherwise a fixed "no user" string is shown.
     */
    private void setDataOnView() {

        // check if there is a user or not
        if (currentUser != null) {

            // email
            profileEmail.setText(userEmail);


        } else {
            // email
            profileEmail.setText(getResources().getString(R.string.no_user_is_signed_in));
        }

    }

    /**
     * The progress bar stays visible until the activity is replaced. The notes check starts now,
     * and sign-out follows after a fixed 500 ms that does not wait for the check's result.
     */
    private void onClick_SignOut() {

        profileProgressBar.setVisibility(View.VISIBLE);

        Notes_Check_Exists();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        signOutRemoveAccess();

                    }
                }, 500);


    }

    /**
     * Runs the notes check a second time, then signs out of Firebase. It returns without
     * navigating when mAuth was never set.
     */
    private void signOutRemoveAccess() {

        Notes_Check_Exists();


        if (mAuth != null) {
            mAuth.signOut();
        }
        else
            return;

        // Because the listener is tied to the activity, it runs only while that activity is
        // started. It runs whether or not the revoke succeeded, then opens LoginPage without a
        // history entry and finishes the current activity.
        mGoogleSignInClient.revokeAccess().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {

                Intent intent = new Intent(getActivity(), LoginPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

                startActivity(intent);

                try {
                    getActivity().finish();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }//end try catch
            }
        });
    }

    /**
     * Like signOutRemoveAccess but without the notes check and without NO_HISTORY, and it leaves
     * the current activity running under the login page.
     */
    private void RemoveAccess()  {

        if (mAuth != null) {
            mAuth.signOut();
        }
        else
            return;

        mGoogleSignInClient.revokeAccess().addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Intent intent = new Intent(getActivity(), LoginPage.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }

    private void Button_DeleteAccount()  {

        // Navigates away before deletion starts, so the delete result arrives while the main
        // fragment is shown. This fragment is detached by then, so the activity is kept here.
        final Activity activity = getActivity();
        backTo_Main_Fragment();

        if (mAuth == null)
            return;

        FirebaseUser user = mAuth.getCurrentUser();

        if (user != null){
            // The revoke is started but not awaited, so it runs alongside the account delete
            // below.
            mGoogleSignInClient.revokeAccess();
        }
        else
            return;

        // Deleting the Firebase user is what removes the account; both listeners use the activity
        // saved before navigation.
        user.delete()
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // Only a successful delete restarts the app at the splash screen. After a
                        // failure the user stays on the main fragment and is told so below.
                        if (task.isSuccessful()) {

                            Intent intent = new Intent(activity, SplashScreen.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            activity.startActivity(intent);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // The account stays, for example when the sign-in is not recent enough.
                        Toast.makeText(activity, R.string.account_not_deleted, Toast.LENGTH_LONG).show();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the same back-arrow icon again when the fragment pauses.
        fabBtnPr.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);
    }

    /**
     * Cleanup happens only when the query succeeds and returns zero notes. A failed query, or one
     * or more notes, leaves the category and metadata documents in place.
     */
    private void Notes_Check_Exists(){

        // no signed-in user, so there is no notes collection to check
        if (noteCollRef == null)
            return;

        noteCollRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(@NonNull Task<QuerySnapshot> task) {

                if (task.isSuccessful() && task.getResult().size() <=0) {

                    delete_Categories_Tages();
                    delete_MetaData_Tages();
                }

            }
        });
    }

    /**
     * Deletes "Notes Taking Pad"/{Firebase user email}/CategoriesTages/Categories. Success and
     * failure are both ignored.
     */
    private void delete_Categories_Tages(){

        String[] myCat = getResources().getStringArray(R.array.categoy_list);

        List<String> myList = Arrays.asList(myCat);

        Category_Model category_model = new Category_Model(myList);

        // This path uses currentUser's email rather than the cached userEmail used for the notes
        // path.
        documentRef = db.collection(APP_NAME).document(currentUser.getEmail())
                .collection("CategoriesTages")
                .document("Categories");


        documentRef.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {



            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {



            }
        });
    }

    /**
     * Deletes the per-user MetaData/MetaData document, the same document MetaDataPool reads and
     * updates. Its outcome is ignored.
     */
    private void delete_MetaData_Tages(){

        documentRef = db.collection(APP_NAME).document(currentUser.getEmail())
                .collection("MetaData")
                .document("MetaData");


        documentRef.delete().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {


            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {



            }
        });
    }

    /**
     * Signs out of Firebase and opens the login page without revoking Google access or waiting on
     * any task.
     */
    private void SignOut() {

        if (mAuth != null) {
            mAuth.signOut();
        }
        else
            return;

        Intent intent = new Intent(getActivity(), LoginPage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(intent);


    }
}
