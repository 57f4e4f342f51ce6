package org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.pm.PackageInfoCompat;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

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

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        mAuth = FirebaseAuth.getInstance();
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
                    .addOnSuccessListener(this, this::firebaseAuthWithGoogle)
                    .addOnFailureListener(this, e -> signIn_Failed());
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (!task.isSuccessful()) {
                signIn_Failed();
                return;
            }
            String email = mAuth.getCurrentUser().getEmail();
            App_SharedPreferences.getInstance(this).set_PrefUserEmail_pref(email);
            create_MetaData(email);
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
        DocumentReference metaRef = FirebaseFirestore.getInstance().collection(APP_NAME).document(email)
                .collection("MetaData").document("MetaData");
        metaRef.get().addOnCompleteListener(this, task -> {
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
                metaRef.set(docData).addOnCompleteListener(this, written -> open_Main());
            } else {
                open_Main();
            }
        });
    }

    private void open_Main() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
