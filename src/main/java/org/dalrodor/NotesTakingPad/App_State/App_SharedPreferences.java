/*
 * Persists app settings and counters in a private SharedPreferences file named app_prefs, behind a
 * single shared instance. Each setter opens an editor, writes one key and calls apply, which
 * updates the in-memory values at once and writes to disk in the background; each getter reads the
 * same key with its own default. The launch-count helpers read the current value before writing
 * the next one. The category array is stored as a string set, so its order and duplicates are not
 * kept.
 */
package org.dalrodor.NotesTakingPad.App_State;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class App_SharedPreferences {
    public static final String LOGTAG = App_SharedPreferences.class.getSimpleName();
    private static final String PREF_CURRENT_USER = "pref_Current_User";
    private static final String PREF_LAUNCH_COUNT = "pref_launch_count";
    private static final String PREF_USER_LEVEL2 = "pref_user_level2";
    private static final String PREF_CATEGORY_ARRAY = "pref_category_array";
    private static final String PREF_USER_EMAIL = "pref_user_email";
    private static final String PREF_NO_N_NOTES = "pref_no_n_notes";
    private static final String PREF_APP_CATEGORY = "pref_app_category";
    /**
     * Created on the first getInstance call; later calls return this same object whatever context
     * they pass.
     */
    private static App_SharedPreferences sInstance;
    private static final String PREF_USER_LEVEL = "pref_user_level";
    private final SharedPreferences mPrefs;
    private static final String PREF_APP_PURCHASE = "pref_app_purchase";
    private static final String PREF_APP_RATE = "pref_app_rate";


    // private constructor : singleton access
    private App_SharedPreferences(Context context) {
        // Every instance opens the same file name, so all the keys below share one store.
        mPrefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
    }

    public static App_SharedPreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new App_SharedPreferences(context);
        }
        return sInstance;
    }

    public void set_CurrentUser_pref(String currentUser) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREF_CURRENT_USER, currentUser);
        editor.apply();
    }

    public String get_CurrentUser_pref() {
        return mPrefs.getString(PREF_CURRENT_USER, null);
    }

    public void set_LaunchCount_pref(long LaunchCount) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(PREF_LAUNCH_COUNT, LaunchCount);
        editor.apply();
    }

    public long get_LaunchCount_pref() {
        // Returns -1 when no launch count was ever stored, and again after reset_LaunchCount_pref
        // has removed it.
        return mPrefs.getLong(PREF_LAUNCH_COUNT, -1);
    }

    public void set_UserLevel_pref(int userLevel) {
        SharedPreferences.Editor editor = mPrefs.edit();
        // PREF_USER_LEVEL2 holds an int and is separate from PREF_USER_LEVEL, which
        // setUserLevel_pref writes as a long; a value set through one pair of methods is not seen
        // by the other.
        editor.putInt(PREF_USER_LEVEL2, userLevel);
        editor.apply();
    }

    public int get_UserLevel_pref() {
        return mPrefs.getInt(PREF_USER_LEVEL2, -1);
    }

    public void set_CategoryArray_pref(String[] categoryArray) {
        // Converting to a HashSet drops duplicates and order, so "Work", "Home", "Work" is saved
        // as a two-element set.
        ArrayList<String> CategoryArray = new ArrayList<String>(Arrays.asList(categoryArray));
        HashSet<String> mCategory = new HashSet<String>(CategoryArray);
        Log.i(LOGTAG, " CategoryArray 11 " + mCategory);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putStringSet(PREF_CATEGORY_ARRAY, mCategory);
        editor.apply();
    }

    public String[] get_CategoryArray_pref()
    {
        // With nothing saved, the default empty set gives a zero-length array; otherwise the
        // elements come back in the set's iteration order, not the order they were saved in.
        Set<String> mCategory = mPrefs.getStringSet(PREF_CATEGORY_ARRAY, new HashSet<String>());
        ArrayList<String> CategoryArray = new ArrayList<String>(mCategory);

        Log.i(LOGTAG, " CategoryArray 20-a --> " + CategoryArray);
        CategoryArray = new ArrayList<String>(mCategory);
        Log.i(LOGTAG, " CategoryArray 20-a2 --> " + CategoryArray);
        String[] categoryArray = CategoryArray.toArray(new String[CategoryArray.size()]);
        for (String z : categoryArray) {
            Log.i(LOGTAG, " CategoryArray 20-a3 --> " + z);
        }

        Log.i(LOGTAG, " CategoryArray 20-b --> " + categoryArray);
        return categoryArray;
    }

    public void set_NumNnotes_pref(int NoOfNotes) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putInt(PREF_NO_N_NOTES, NoOfNotes);
        editor.apply();
    }

    public int get_NumNnotes_pref() {
        // Defaults to 0, unlike the launch count and int level getters, which default to -1.
        return mPrefs.getInt(PREF_NO_N_NOTES, 0);
    }

    public void set_AppCategory_pref(String appCategory) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREF_APP_CATEGORY, appCategory);
        editor.apply();
    }

    public boolean get_AppPurchase_pref() {
        return mPrefs.getBoolean(PREF_APP_PURCHASE, false);
    }

    public void set_AppPurchase_pref(boolean appPurchase) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(PREF_APP_PURCHASE, appPurchase);
        editor.apply();
    }

    public boolean get_AppRate_pref() {
        // Defaults to true when the key was never written, while the purchase flag defaults to
        // false.
        return mPrefs.getBoolean(PREF_APP_RATE, true);
    }

    public void set_AppRate_pref(boolean appRate) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putBoolean(PREF_APP_RATE, appRate);
        editor.apply();
    }

    public void increment_LaunchCount_pref() {
        // Because the missing-key default is -1, the first increment on a fresh store writes 0 and
        // a second one writes 1.
        long lastCount = get_LaunchCount_pref();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(PREF_LAUNCH_COUNT, lastCount + 1);
        editor.apply();
    }

    public void decrement_LaunchCount_pref() {
        // Starting from a missing key, this writes -2.
        long lastCount = get_LaunchCount_pref();
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(PREF_LAUNCH_COUNT, lastCount - 1);
        editor.apply();
    }

    public void reset_LaunchCount_pref() {
        SharedPreferences.Editor editor = mPrefs.edit();
        // Removing the key rather than writing a number makes the next get_LaunchCount_pref return
        // its default of -1.
        editor.remove(PREF_LAUNCH_COUNT);
        editor.apply();
    }

    // PREF_USER_EMAIL

    public void set_PrefUserEmail_pref(String prefUserEmail) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString(PREF_USER_EMAIL, prefUserEmail);
        editor.apply();
    }

    public String get_PrefUserEmail_pref() {
        return mPrefs.getString(PREF_USER_EMAIL, null);
    }


    public void setUserLevel_pref(long UserLevel) {
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putLong(PREF_USER_LEVEL, UserLevel);
        editor.apply();
    }

    public long getUserLevel_pref() {
        // Defaults to 300 rather than -1 like the int level key.
        return mPrefs.getLong(PREF_USER_LEVEL, 300);
    }


}
