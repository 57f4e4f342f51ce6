// Sign-in stand-in for Firebase Auth's user: an account known by its email.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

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

    /** Deletes the account a moment later, as the server answers, which leaves nobody signed in. */
    public Task<Void> delete() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (auth.currentUser == this) auth.currentUser = null;
            source.setResult(null);
        });
        return source.getTask();
    }
}
