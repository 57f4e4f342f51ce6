/*
 * Reads and updates one per-user Firestore document, "Notes Taking Pad"/{email}/MetaData/MetaData,
 * which holds LaunchCount, Level, Premium and LastTimeOpen. Each working public method first calls
 * getUser_and_DocumentRef, which caches the user and the document reference on first use. Two
 * transactions increment the launch count and recompute the access level, copying results into
 * App_State_Simple and shared preferences. MetaData_get_Most loads the count and level into fields
 * and App_State_Simple. Updates_LaunchCount writes the cached count plus one.
 */
package org.dalrodor.NotesTakingPad.Supportive;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.SetOptions;
import com.google.firebase.firestore.Transaction;

import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;

public class MetaDataPool extends AppCompatActivity {

    private DocumentReference documentRef;
    /**
     * Fetched when the instance is constructed and shared by every method.
     */
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();

    private FirebaseUser currentUser = null;

    /**
     * Boxed and null until MetaData_get_Most or Updates_LaunchCount assigns them.
     */
    private Long LaunchCount;
    private Long level;


    private static final String APP_NAME = "Notes Taking Pad";

    /**
     * Resolved only once per instance, so a later change of the signed-in user is not picked up.
     */
    private void getUser_and_DocumentRef() {


        if (currentUser == null) {
            FirebaseAuth mAuth = FirebaseAuth.getInstance();
            currentUser = mAuth.getCurrentUser();

            documentRef = db.collection(APP_NAME).document(currentUser.getEmail())
                    .collection("MetaData")
                    .document("MetaData");

        }
    }

    public void displayLogTag(){


    }

    public void autoincrement_LaunchCount1() {

    }

    public void autoincrement_LaunchCounts() {

        getUser_and_DocumentRef();

        // Firestore may rerun this function when the document changes concurrently, so the
        // App_State_Simple and preference writes can happen more than once. Example: a stored 7 is
        // written back as 8, and 8 is returned.
        db.runTransaction(new Transaction.Function<Long>() {
            @Override
            public Long apply(Transaction transaction) throws FirebaseFirestoreException {
                DocumentSnapshot snapshot = transaction.get(documentRef);

                long i = snapshot.getLong("LaunchCount") + 1;

                transaction.update(documentRef, "LaunchCount", i);
                App_State_Simple.setLaunchCount(i);
                App_SharedPreferences.getInstance(getBaseContext()).set_LaunchCount_pref(i);

                return i;
            }

        }).addOnSuccessListener(new OnSuccessListener<Long>() {
            @Override
            public void onSuccess(Long result) {

            }
        });

    }

    public void autoincrement_AfRLaunchCount() {

    }

    public void autoLevel_Update() {

        getUser_and_DocumentRef();

        db.runTransaction(new Transaction.Function<Long>() {
            @Override
            public Long apply(Transaction transaction) throws FirebaseFirestoreException {
                DocumentSnapshot snapshot = transaction.get(documentRef);

                // Every transaction attempt reads Premium, LaunchCount and Level together before
                // writing.
                boolean Premium = snapshot.getBoolean("Premium");

                long LCount = snapshot.getLong("LaunchCount");

                long i = snapshot.getLong("Level");

                // Non-premium users get a level from their launch count: 1 to 18 gives 1, 19 to 25
                // gives 2, and so on in steps of five up to 50, which gives 7; above 50 gives 8.
                // For example, 20 gives 2 and 51 gives 8. A count of 0 or less matches no band and
                // keeps the stored Level. Premium users always get 0.
                if (!Premium) {
                    // Upgrade the UserAccess Level
                    if ((LCount > 0) && ( LCount <= 18)){

                        i = 1;

                    } else if ( (LCount > 18) && ( LCount <= 25)){

                        i = 2;

                    } else if ( (LCount > 25) && ( LCount <= 30)){

                        i = 3;

                    } else if ( (LCount > 30) && ( LCount <= 35)){

                        i = 4;

                    } else if ( (LCount > 35) && ( LCount <= 40)){

                        i = 5;

                    } else if ( (LCount > 40) && ( LCount <= 45)){

                        i = 6;

                    } else if ( (LCount > 45) && ( LCount <= 50)){

                        i = 7;

                    } else if ( LCount > 50){

                        i = 8;

                    }
                } else
                    i = 0;

                // The long level is narrowed to int for the app state and preferences, but written
                // to Firestore as a long.
                App_State_Simple.setLevel((int) i);
                App_SharedPreferences.getInstance(getBaseContext()).set_UserLevel_pref((int) i);
                transaction.update(documentRef, "Level", i);

                return i;
            }

        }).addOnSuccessListener(new OnSuccessListener<Long>() {
            @Override
            public void onSuccess(Long result) {

            }
        });

    }

    public void autoLevel_Update2() {

    }

    public void incrementCounter2() {
    }

    public void incrementCounter3() {
    }

    /**
     * The timestamp is filled in by the server. update fails when the document does not exist yet,
     * and that failure is ignored.
     */
    public void last_time_open() {

        getUser_and_DocumentRef();

        Map<String, Object> updates = new HashMap<>();
        updates.put("LastTimeOpen", FieldValue.serverTimestamp());

        documentRef.update(updates)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

    }

    public void Update_Version_Code_Name() {



    }

    public void MetaData_get_Most() {

        getUser_and_DocumentRef();

        // A successful read of a missing document changes nothing. Firestore returns whole numbers
        // as Long, which the casts below rely on.
        documentRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {

                // A failed read leaves the cached count and level as they are.
                if (!task.isSuccessful())
                    return;
                DocumentSnapshot docs = task.getResult();

                // check has info
                if (docs.exists()) {

                    LaunchCount = (Long) docs.get("LaunchCount");

                    level = (Long) docs.get("Level");

                    App_State_Simple.setLaunchCount(LaunchCount);
                    App_State_Simple.setLevel(level.intValue());

                }

            }
        });
    }

    /**
     * Increments the in-memory count rather than the stored one, so two calls with the same cached
     * value write the same number. Example: a cached 4 writes 5. A merge set creates the document
     * if needed and keeps its other fields. It returns early when nothing is cached yet.
     */
    public void Updates_LaunchCount() {

        getUser_and_DocumentRef();

        LaunchCount = App_State_Simple.getLaunchCount();
        if (LaunchCount == null)
            return;

        // App_State_Simple itself is not updated with the new value.
        long increment = LaunchCount + 1;
        Map<String, Object> launchCountUpdate = new HashMap<>();
        launchCountUpdate.put("LaunchCount", increment);

        documentRef.set(launchCountUpdate, SetOptions.merge())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {

                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {

                    }
                });

    }


    public void Increase_LaunchCount4() {

        // Only resolves the user and document reference before posting the delayed runnable.
        getUser_and_DocumentRef();


        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 2000);

    } // end method

    public long get_LaunchCount() {
        return LaunchCount;
    }

    public long get_Level() {
        return level;
    }


}
