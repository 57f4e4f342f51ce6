// Sign-in stand-in for a Google account; its id token is its email, which the Firebase Auth
// stand-in reads.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    public String getIdToken() {
        return email;
    }
}
