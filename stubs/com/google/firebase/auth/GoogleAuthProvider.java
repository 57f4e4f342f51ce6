// Sign-in stand-in for Firebase Auth's Google provider; the stand-in account's id token is its email.
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}
