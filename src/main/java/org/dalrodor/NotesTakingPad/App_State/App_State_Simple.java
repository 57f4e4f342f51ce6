/*
 * Holds app-wide state in static fields so any class can read it without passing objects around:
 * the current fragment names, the signed-in Firebase user and a context, user name and email, a
 * category array, fragment reset flags, premium and rating flags, timestamps and usage counts.
 * Every accessor only reads or assigns its field, with no checks and no persistence, so values
 * start as null, false or 0 and are lost when the process ends. MetaInfo_Fragment's reset writes a
 * launch count and level of 1 both here and to App_SharedPreferences, so the two stores match
 * after it.
 */
package org.dalrodor.NotesTakingPad.App_State;

import android.content.Context;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseUser;

public class App_State_Simple {
    public static String currentFragment ;
    public static String curtFrgNotes;
    public static FirebaseUser firebaseUser;
    /**
     * The context passed to setContext stays referenced here until it is replaced.
     */
    public static Context context;
    public static String UserName;
    public static String UserEmail;
    /**
     * The array reference itself is stored, not a copy, so later changes the caller makes to its
     * elements show through getASS_category_array.
     */
    public static String[] ASS_category_array;
    public static boolean reSet_HomeFragment;
    public static boolean reSet_ArchiveFragment;
    public static boolean Premium;
    public static boolean Rating;
    public static Timestamp AppInstallTime;
    public static Timestamp AppRateTime;
    /**
     * MetaInfo_Fragment sets this to 1 after a successful reset of the usage data.
     */
    public static long LaunchCount;
    public static long AfRLaunchCount;
    public static int level;
    public static int NumberNotes;
    public static int NumberImages;
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        App_State_Simple.context = context;
    }

    public static FirebaseUser getFirebaseUser() {
        return firebaseUser;
    }

    public static void setFirebaseUser(FirebaseUser firebaseUser) {
        App_State_Simple.firebaseUser = firebaseUser;
    }

    public static String getCurtFrgNotes() {
        return curtFrgNotes;
    }

    public static void setCurtFrgNotes(String curtFrgNotes) {
        App_State_Simple.curtFrgNotes = curtFrgNotes;
    }

    public static String getCurrentFragment() {
        return currentFragment;
    }

    public static void setCurrentFragment(String currentFragment) {
        App_State_Simple.currentFragment = currentFragment;
    }


    public static String getUserEmail() {
        return UserEmail;
    }

    public static void setUserEmail(String userEmail) {
        App_State_Simple.UserEmail = userEmail;
    }
    public static String[] getASS_category_array() {
        return ASS_category_array;
    }

    public static void setASS_category_array(String[] ASS_category_array) {
        App_State_Simple.ASS_category_array = ASS_category_array;
    }
    public static String getUserName() {
        return UserName;
    }

    public static void setUserName(String userName) {
        App_State_Simple.UserName = userName;
    }
    /**
     * The flag is only stored and returned here; nothing in this class clears it after it is read.
     */
    public static boolean isReSet_HomeFragment() {
        return reSet_HomeFragment;
    }

    public static void setReSet_HomeFragment(boolean reSet_HomeFragment) {
        App_State_Simple.reSet_HomeFragment = reSet_HomeFragment;
    }
    public static boolean isReSet_ArchiveFragment() {
        return reSet_ArchiveFragment;
    }

    public static void setReSet_ArchiveFragment(boolean reSet_ArchiveFragment) {
        App_State_Simple.reSet_ArchiveFragment = reSet_ArchiveFragment;
    }
    public static boolean isPremium() {
        return Premium;
    }

    public static void setPremium(boolean premium) {
        App_State_Simple.Premium = premium;
    }
    public static boolean isRating() {
        return Rating;
    }

    public static void setRating(boolean rating) {
        App_State_Simple.Rating = rating;
    }
    public static Timestamp getAppInstallTime() {
        return AppInstallTime;
    }

    public static void setAppInstallTime(Timestamp appInstallTime) {
        App_State_Simple.AppInstallTime = appInstallTime;
    }
    public static Timestamp getAppRateTime() {
        return AppRateTime;
    }

    public static void setAppRateTime(Timestamp appRateTime) {
        App_State_Simple.AppRateTime = appRateTime;
    }
    public static long getLaunchCount() {
        return LaunchCount;
    }
    public static void setLaunchCount(long launchCount) {
        App_State_Simple.LaunchCount = launchCount;
    }
    public static long getAfRLaunchCount() {
        return AfRLaunchCount;
    }
    public static void setAfRLaunchCount(long afRLaunchCount) {
        App_State_Simple.AfRLaunchCount = afRLaunchCount;
    }
    /**
     * Returns long although the field is an int, so the value widens without change; setLevel
     * still takes an int.
     */
    public static long getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        App_State_Simple.level = level;
    }
    /**
     * Like getLevel, this widens the int count to long.
     */
    public static long getNumberNotes() {
        return NumberNotes;
    }
    public static void setNumberNotes(int numberNotes) {
        App_State_Simple.NumberNotes = numberNotes;
    }
    public static long getNumberImages() {
        return NumberImages;
    }
    public static void setNumberImages(int numberImages) {
        App_State_Simple.NumberImages = numberImages;
    }


}
