// Sign-in stand-in for Firebase Auth's user: an account known by its email.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {

    private final FirebaseAuth auth;
    private final String email;

    FirebaseUser(FirebaseAuth auth, String email) {
        this.auth = auth;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    /** Deletes the account, which leaves nobody signed in. */
    public Task<Void> delete() {
        if (auth.currentUser == this) auth.currentUser = null;
        return Tasks.forResult(null);
    }
}
