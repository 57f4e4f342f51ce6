/*
 * Shows the signed-in user's usage metadata, read from a Firestore document, and lets the user
 * reset part of it. onCreateView inflates the layout, shows the installed version name, takes over
 * the activity's floating button as a back button, binds the text views, applies Firestore cache
 * settings and looks up the current user. Only when a user is signed in does it point documentRef
 * at that user's MetaData document and start the read. MetaData_get_all fills the views when the
 * read completes. reset_All_MetaData updates a subset of fields, mirrors launch count and level
 * into App_State_Simple and App_SharedPreferences, then reads again to refresh the screen.
 */
package org.dalrodor.NotesTakingPad.Fragments.Fragment_MetaInfo;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.dalrodor.NotesTakingPad.App_State.App_SharedPreferences;
import org.dalrodor.NotesTakingPad.App_State.App_State_Simple;
import org.dalrodor.NotesTakingPad.Fragments.Fragment_Main.Main_Fragment;
import org.dalrodor.NotesTakingPad.MainActivity;
import org.dalrodor.NotesTakingPad.R;

/**
 * A single onClick handles clicks from both the activity's floating button and the reset button.
 */
public class MetaInfo_Fragment extends Fragment implements View.OnClickListener {
    /**
     * Set only when a user is signed in; reset_All_MetaData treats null here as nothing to reset.
     */
    private DocumentReference documentRef;
    private FloatingActionButton fabBtnAu;
    private TextView txtToplevelNumB, appInstallTimeB, LaunchCountB, premiumB, ratingB, levelB, numNotesB, imagesB, appRateTimeB, afterAppInstallTimeB, appLastTimeOpenB, versionCodeB, versionNameB, previousUpdatesB;
    private Button resetAllMeta;
    private FirebaseFirestore db = null;
    private FirebaseUser user = null;
    /**
     * Used as the top-level Firestore collection name, so every path read or written here starts
     * with it.
     */
    private static final String APP_NAME = "Notes Taking Pad";

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed so that onCreateOptionsMenu is called and can swap in this screen's menu.
        setHasOptionsMenu(true); // Action bar menu
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.meta_info));
        View view = inflater.inflate(R.layout.fragment_metadata, container, false);
        TextView app_version = view.findViewById(R.id.app_version);

        PackageInfo pinfo = null;
        try {
            // Flag 0 asks for basic package information only, which includes versionName.
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        app_version.append("  " + pinfo.versionName);
        // The button belongs to the activity, so this fragment replaces its listener and icon;
        // onClick treats the id fabMainP as this button.
        fabBtnAu = ((MainActivity) getActivity()).getFabBtn();
        fabBtnAu.setOnClickListener(this);
        fabBtnAu.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);

        txtToplevelNumB = view.findViewById(R.id.txtToplevelNumB);
        appInstallTimeB = view.findViewById(R.id.appInstallTimeB);
        LaunchCountB = view.findViewById(R.id.LaunchCountB);

        numNotesB = view.findViewById(R.id.numNotesB);
        ratingB = view.findViewById(R.id.ratingB);
        levelB = view.findViewById(R.id.levelB);
        imagesB = view.findViewById(R.id.imagesB);
        premiumB = view.findViewById(R.id.premiumB);
        appRateTimeB = view.findViewById(R.id.appRateTimeB);
        afterAppInstallTimeB = view.findViewById(R.id.afterAppInstallTimeB);
        resetAllMeta = view.findViewById(R.id.reset_all_meta);
        appLastTimeOpenB = view.findViewById(R.id.appLastTimeOpenB);
        versionCodeB = view.findViewById(R.id.versionCodeB);
        versionNameB = view.findViewById(R.id.versionNameB);
        previousUpdatesB = view.findViewById(R.id.previousUpdatesB);
        applicationDataB = view.findViewById(R.id.applicationDataB);
        resetAllMeta.setOnClickListener(this);
        // Settings are applied before any read or write, since Firestore accepts settings only
        // before the instance is otherwise used.
        Initialize_Persistence();
        getUser();
        // With nobody signed in there is no document to show or reset.
        if (user == null)
            return view;
        get_Meta_DocumentRef();
        MetaData_get_all();
        return view;
    }

    private void getUser() {
        user = FirebaseAuth.getInstance().getCurrentUser();
        if (user == null) {
            Toast.makeText(getContext(), "" + getString(R.string.no_user_is_signed_in), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * These fields hold the last values read from the document, so the completion callback can
     * assign them.
     */
    private boolean premium, rating;
    private long LaunchCount, level, numNote, numImages,versionCode, previousUpdates, appData;


    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater inflater) {
        // Clearing first removes items added by the activity or an earlier fragment, so only the
        // menu_aboutus items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_aboutus, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabMainP:
                backTo_Main_Fragment();
                break;
            case R.id.reset_all_meta:
                reset_All_MetaData();
                break;
        }
    }

    private void backTo_Main_Fragment() {
        Main_Fragment fragobj = new Main_Fragment();
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in nav_host_fragment, this fragment included, with a new
        // Main_Fragment; the transaction is not added to the back stack.
        fragmentTransaction.replace(R.id.nav_host_fragment, fragobj);
        fragmentTransaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
        fabBtnAu.setImageResource(R.drawable.ic_arrow_back_white_acc_24dp);
    }

    private void Initialize_Persistence() {
        db = FirebaseFirestore.getInstance();
        // Enables the on-device cache with no size limit, so reads can be answered from cached
        // data while offline.
        FirebaseFirestoreSettings settings = new FirebaseFirestoreSettings.Builder()
                .setPersistenceEnabled(true)
                .setCacheSizeBytes(FirebaseFirestoreSettings.CACHE_SIZE_UNLIMITED).build();
        db.setFirestoreSettings(settings);
    }

    private void get_Meta_DocumentRef() {
        // The path is APP_NAME, then the user's email, then MetaData twice, so there is one
        // metadata document per email.
        documentRef = db.collection(APP_NAME).document(user.getEmail()).collection("MetaData").document("MetaData");
    }

    private void MetaData_get_all() {
        // Builds the same path as get_Meta_DocumentRef, so this method also works when it is
        // called again from the reset callback.
        documentRef = db.collection(APP_NAME).document(user.getEmail()).collection("MetaData").document("MetaData");
        documentRef.get().addOnCompleteListener(new OnCompleteListener<DocumentSnapshot>() {
            @Override
            public void onComplete(@NonNull Task<DocumentSnapshot> task) {
                // If the read fails or the document does not exist, nothing is shown and the
                // fields keep their earlier values.
                if (!task.isSuccessful())
                    return;
                DocumentSnapshot document = task.getResult();
                if (document.exists()) {
                    // list all key / values
                    LaunchCount = document.getLong("LaunchCount");
                    premium = document.getBoolean("Premium");
                    rating = document.getBoolean("Rating");
                    level = document.getLong("Level");
                    numNote = document.getLong("NumNotes");
                    numImages = document.getLong("NumImages");
                    appInstallTime = document.getTimestamp("AppInstallTime");
                    appRateTime = document.getTimestamp("AppRateTime");
                    appLastTimeOpen = document.getTimestamp("LastTimeOpen");
                    versionCode = document.getLong("VersionCode");
                    versionName = document.getString("VersionName");
                    previousUpdates = document.getLong("PreviousUpdates");
                    appData = document.getLong("ApplicationData");

                    // Level is shown in two views, the top summary and its own row.
                    txtToplevelNumB.setText("" + level);
                    LaunchCountB.setText("" + LaunchCount);
                    premiumB.setText("" + premium);
                    ratingB.setText("" + rating);
                    levelB.setText("" + level);
                    numNotesB.setText("" + numNote);
                    imagesB.setText("" + numImages);
                    // Timestamps go through getDateTimeFormat, so a time from today shows only the
                    // clock time.
                    appRateTimeB.setText("" + getDateTimeFormat(appRateTime));
                    appInstallTimeB.setText("" + getDateTimeFormat(appInstallTime));
                    appLastTimeOpenB.setText("" + getDateTimeFormat(appLastTimeOpen));
                    versionCodeB.setText("" + versionCode);
                    versionNameB.setText("" + versionName);
                    previousUpdatesB.setText("" + previousUpdates);
                    applicationDataB.setText("" + appData);

                }
            }
        });
    }

    private Timestamp appRateTime, appInstallTime, appLastTimeOpen;
    private TextView applicationDataB;
    private String versionName;
    private void reset_All_MetaData() {
        // No document reference means no user was signed in when the view was created.
        if (documentRef == null)
            return;
        // update, unlike set, changes only the listed fields and fails if the document does not
        // exist yet.
        Map<String, Object> docData = new HashMap<>();
        // Only these eight fields change; VersionCode, VersionName, PreviousUpdates,
        // ApplicationData and LastTimeOpen keep their stored values.
        docData.put("Premium", false);
        docData.put("Rating", false);
        docData.put("LaunchCount", 1);
        docData.put("Level", 1);
        docData.put("NumNotes", 0);
        docData.put("NumImages", 0);
        // serverTimestamp is replaced by the server's time when the write is applied, not by the
        // device clock.
        docData.put("AppInstallTime", FieldValue.serverTimestamp());
        docData.put("AppRateTime", FieldValue.serverTimestamp());
        // Set value of a field
        documentRef.update(docData).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // The local copies are set only after the server accepts the update, so a failed
                // reset leaves them unchanged.
                App_State_Simple.setLaunchCount(1);
                App_State_Simple.setLevel(1);
                App_SharedPreferences.getInstance(getContext()).set_LaunchCount_pref(1);
                App_SharedPreferences.getInstance(getContext()).set_UserLevel_pref(1);

                // Reading again shows the new values, including the timestamps the server
                // assigned.
                MetaData_get_all();
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                Toast.makeText(resetAllMeta.getContext(), R.string.usage_data_not_reset, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Today's times are shown as "hh:mm aa", for example "09:05 PM". The previous day is shown as
     * the localized "yesterday" string. Anything else uses "MMM dd, yyyy".
     */
    public String getDateTimeFormat(Timestamp timestamp) {
        long longDateTime = 0;
        try {
            // Seconds become milliseconds for Calendar, and nanoseconds are dropped. A null
            // timestamp is caught here and leaves 0, so the date of the epoch start in the device
            // time zone is formatted.
            longDateTime = timestamp.getSeconds() * 1000L;
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(longDateTime);
        Calendar now = Calendar.getInstance();
        // The day before today, across the end of a month or year.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Comparing date, month and year separately matches by calendar day, not by 24-hour
        // distance, so 00:10 today and 23:50 the night before fall on different days.
        if (now.get(Calendar.DATE) == cal.get(Calendar.DATE) &&
                now.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                now.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {

            return "" + DateFormat.format("hh:mm aa", cal);
        } else if (yesterday.get(Calendar.DATE) == cal.get(Calendar.DATE) &&
                yesterday.get(Calendar.MONTH) == cal.get(Calendar.MONTH) &&
                yesterday.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {

            // For example, when today is March 1, a time on the last day of February matches the
            // yesterday calendar and returns this string.
            return getContext().getString(R.string.yesterday);
        } else {
            return "" + DateFormat.format("MMM dd, yyyy", cal);
        }

    }

    /**
     * Returns, as text, the whole number of 30-day months since First; for example, 75 days ago
     * gives 75 / 30 = 2 because each division truncates. A null First throws before the current
     * time is read, so both values stay 0 and the result is "0".
     */
    public String get_Duration_after(Timestamp First) {
        long serial_F_T = 0;
        long serial_current = 0;
        try {
            // getSeconds() is a long, so the multiply is done in long arithmetic.
            serial_F_T = First.getSeconds() * 1000; // ! : convert the Timestamp to serial number
            serial_current = System.currentTimeMillis();

        } catch (Exception e) {
            e.printStackTrace();
        }

        long dur = serial_current - serial_F_T; // milliseconds
        dur = dur / 1000; // seconds
        dur = dur / 60; // minutes
        dur = dur / 60; // hours
        dur = dur / 24; // days
        dur = dur / 30; // months
        return "" + dur;
    }
}
