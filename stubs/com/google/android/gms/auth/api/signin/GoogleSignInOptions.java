// Sign-in stand-in for Google sign-in's options; the stand-in always answers with the email.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }

    public static final class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder requestEmail() {
            return this;
        }

        /** The web client id that the id token is issued for; the stand-in needs none. */
        public Builder requestIdToken(String serverClientId) {
            return this;
        }

        /**
         * Keeps none of the requested options, unlike the real builder.
         */
        public GoogleSignInOptions build() {
            return new GoogleSignInOptions();
        }
    }
}
