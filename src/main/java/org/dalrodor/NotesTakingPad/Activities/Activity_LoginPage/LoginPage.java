package org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.R;

/**
 * Signs in with Google, then with Firebase Auth, keeps the email in the preferences and makes
 * sure the user's MetaData document exists before the notes open.
 */
public class LoginPage extends AppCompatActivity implements View.OnClickListener {

    private static final int RC_SIGN_IN = 101;
    private static final String APP_NAME = "Notes Taking Pad";
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_page);
        findViewById(R.id.sign_in_button).setOnClickListener(this);

        // Firebase Auth takes the Google account by its id token, issued for the web client.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();
        Initialize_Persistence();
    }

    private void Initialize_Persistence() {
        // The fragments' settings, applied before the first use of Firestore: once it has started,
        // different settings throw.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED)
                .build();
        FirebaseFirestore.getInstance().setFirestoreSettings(settings);
    }

    @Override
    public void onClick(View v) {
        startActivityForResult(mGoogleSignInClient.getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignIn.getSignedInAccountFromIntent(data)
                    .addOnSuccessListener(this, new OnSuccessListener<GoogleSignInAccount>() {
                        @Override
                        public void onSuccess(GoogleSignInAccount account) {
                            firebaseAuthWithGoogle(account);
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            signIn_Failed();
                        }
                    });
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    signIn_Failed();
                    return;
                }
                String email = mAuth.getCurrentUser().getEmail();
                App_SharedPreferences.getInstance(LoginPage.this).set_PrefUserEmail_pref(email);
                create_MetaData(email);
            }
        });
    }

    private void signIn_Failed() {
        Toast.makeText(this, R.string.sign_in_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * A first sign-in gets a MetaData document with every field that MetaDataPool and
     * MetaInfo_Fragment read; a returning user keeps the one stored.
     */
    private void create_MetaData(String email) {
        final DocumentReference metaRef = FirebaseFirestore.getInstance().collection(APP_NAME).document(email)
                .collection("MetaData").document("MetaData");
        metaRef.get().addOnCompleteListener(this, new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                if (task.isSuccessful() && !task.getResult().exists()) {
                    Map<String, Object> docData = new HashMap<>();
                    docData.put("Premium", false);
                    docData.put("Rating", false);
                    docData.put("LaunchCount", 0);
                    docData.put("Level", 1);
                    docData.put("NumNotes", 0);
                    docData.put("NumImages", 0);
                    docData.put("AppInstallTime", FieldValue.serverTimestamp());
                    docData.put("AppRateTime", FieldValue.serverTimestamp());
                    docData.put("LastTimeOpen", FieldValue.serverTimestamp());
                    docData.put("PreviousUpdates", 0);
                    docData.put("ApplicationData", 0);
                    try {
                        PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                        docData.put("VersionCode", PackageInfoCompat.getLongVersionCode(pinfo));
                        docData.put("VersionName", pinfo.versionName);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    metaRef.set(docData).addOnCompleteListener(LoginPage.this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> written) {
                            open_Main();
                        }
                    });
                } else {
                    open_Main();
                }
            }
        });
    }

    private void open_Main() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
