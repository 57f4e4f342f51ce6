package org.dalrodor.NotesTakingPad.App_State;

import android.content.Context;

import com.google.firebase.Timestamp;
import com.google.firebase.auth.FirebaseUser;

/**
 * Process-wide state kept in plain static fields with no synchronization and no persistence. After
 * a process restart every field is back to its Java default: null, false or 0.
 */
public class App_State_Simple {
    public static String currentFragment ;
    public static String curtFrgNotes;
    public static FirebaseUser firebaseUser;
    /**
     * Whatever Context is passed to setContext stays referenced here for the life of the process,
     * or until it is replaced.
     */
    public static Context context;
    public static String UserName;
    public static String UserEmail;
    /**
     * The setter stores the caller's array reference, not a copy. Later changes the caller makes
     * to that array show up here, and the reverse is also true.
     */
    public static String[] ASS_category_array;
    public static boolean reSet_HomeFragment;
    public static boolean reSet_ArchiveFragment;
    public static boolean Premium;
    public static boolean Rating;
    public static Timestamp AppInstallTime;
    public static Timestamp AppRateTime;
    public static long LaunchCount;
    public static long AfRLaunchCount;
    /**
     * Stored as an int, but getLevel returns it widened to long. NumberNotes and NumberImages
     * follow the same int-in, long-out pattern.
     */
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

    public static void setFirebaseUser(FirebaseUser firebaseUser2) {
        App_State_Simple.firebaseUser = firebaseUser2;
    }

    public static String getCurtFrgNotes() {
        return curtFrgNotes;
    }

    public static void setCurtFrgNotes(String curtFrgNotes1) {
        App_State_Simple.curtFrgNotes = curtFrgNotes1;
    }

    public static String getCurrentFragment() {
        return currentFragment;
    }

    public static void setCurrentFragment(String currentFragment1) {
        App_State_Simple.currentFragment = currentFragment1;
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

    public static void setASS_category_array(String[] ASS_category_array2) {
        App_State_Simple.ASS_category_array = ASS_category_array2;
    }
    public static String getUserName() {
        return UserName;
    }

    public static void setUserName(String UserName2) {
        App_State_Simple.UserName = UserName2;
    }
    public static boolean isReSet_HomeFragment() {
        return reSet_HomeFragment;
    }

    public static void setReSet_HomeFragment(boolean reSet_HomeFragment2) {
        App_State_Simple.reSet_HomeFragment = reSet_HomeFragment2;
    }
    public static boolean isReSet_ArchiveFragment() {
        return reSet_ArchiveFragment;
    }

    public static void setReSet_ArchiveFragment(boolean reSet_ArchiveFragment2) {
        App_State_Simple.reSet_ArchiveFragment = reSet_ArchiveFragment2;
    }
    public static boolean isPremium() {
        return Premium;
    }

    public static void setPremium(boolean premium1) {
        App_State_Simple.Premium = premium1;
    }
    public static boolean isRating() {
        return Rating;
    }

    public static void setRating(boolean rating1) {
        App_State_Simple.Rating = rating1;
    }
    public static Timestamp getAppInstallTime() {
        return AppInstallTime;
    }

    public static void setAppInstallTime(Timestamp appInstallTime1) {
        App_State_Simple.AppInstallTime = appInstallTime1;
    }
    public static Timestamp getAppRateTime() {
        return AppRateTime;
    }

    public static void setAppRateTime(Timestamp appRateTime1) {
        App_State_Simple.AppRateTime = appRateTime1;
    }
    public static long getLaunchCount() {
        return LaunchCount;
    }
    public static void setLaunchCount(long LaunchCount1) {
        App_State_Simple.LaunchCount = LaunchCount1;
    }
    public static long getAfRLaunchCount() {
        return AfRLaunchCount;
    }
    public static void setAfRLaunchCount(long AfRLaunchCount1) {
        App_State_Simple.AfRLaunchCount = AfRLaunchCount1;
    }
    /**
     * The setter accepts only int, so any value read back always fits in an int, even though the
     * return type is long.
     */
    public static long getLevel() {
        return level;
    }

    public static void setLevel(int level1) {
        App_State_Simple.level = level1;
    }
    public static long getNumberNotes() {
        return NumberNotes;
    }
    public static void setNumberNotes(int NumberNote1) {
        App_State_Simple.NumberNotes = NumberNote1;
    }
    public static long getNumberImages() {
        return NumberImages;
    }
    public static void setNumberImages(int NumberImage1) {
        App_State_Simple.NumberImages = NumberImage1;
    }


}
