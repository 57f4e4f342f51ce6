// Sign-in stand-in for Firebase Auth's credential: the Google account's email.
package com.google.firebase.auth;

public class AuthCredential {

    final String email;

    AuthCredential(String email) {
        this.email = email;
    }
}
