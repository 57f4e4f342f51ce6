package org.dalrodor.NotesTakingPad.Activities.Activity_Splash_Screen;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.auth.FirebaseAuth;

import org.dalrodor.NotesTakingPad.Activities.Activity_LoginPage.LoginPage;
import org.dalrodor.NotesTakingPad.MainActivity;

/**
 * The launcher: opens the notes when a user is signed in, else the login page.
 */
public class SplashScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = FirebaseAuth.getInstance().getCurrentUser() != null;
        startActivity(new Intent(this, signedIn ? MainActivity.class : LoginPage.class));
        finish();
    }
}
