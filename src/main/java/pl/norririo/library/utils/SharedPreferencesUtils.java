/*
 * Keeps the first-run flag, last update time, version code, last weather JSON and per-item rated
 * flags in one private preferences file. Each method opens that file itself and writes with
 * commit, which saves synchronously before returning, so a read right after a setter sees the new
 * value.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Utility class for getting and setting the application's Shared Preferences.
 */
public class SharedPreferencesUtils {

    public static final String DORMEREN_SHARED_PREFERENCES = "dormeren_shared_preferences";
    public static final String FIRST_RUN_KEY = "first_run";
    public static final String LAST_UPDATE_KEY = "last_update";
    public static final String VERSION_CODE_KEY = "version_code";
    public static final String LAST_WEATHER_KEY = "last_weather";

    /**
     * Returns the stored flag and, when it was false, sets it to true. The first call on a fresh
     * install returns false and every later call returns true, until setWasFirstRun(false) resets
     * it.
     */
    public static boolean wasFirstRun(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        boolean wasFirstRun = sharedPreferences.getBoolean(FIRST_RUN_KEY, false);
        if(!wasFirstRun){
            SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
            sharedPreferencesEditor.putBoolean(FIRST_RUN_KEY, true);
            sharedPreferencesEditor.commit();
        }
        return wasFirstRun;
    }

    /**
     * The same read as wasFirstRun, but it never writes, so calling it does not change what
     * wasFirstRun later returns.
     */
    public static boolean wasFirstRunWithoutModifying(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(FIRST_RUN_KEY,false);
    }

    public static void setWasFirstRun(Context context, boolean value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(FIRST_RUN_KEY, value);
        sharedPreferencesEditor.commit();
    }

    public static void setLastUpdate(Context context, long date){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
                SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong(LAST_UPDATE_KEY, date);
        sharedPreferencesEditor.commit();
    }

    /**
     * Stores the current time in milliseconds since the epoch, the same unit that getLastUpdate
     * returns.
     */
    public static void setLastUpdate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putLong(LAST_UPDATE_KEY, System.currentTimeMillis());
        sharedPreferencesEditor.commit();
    }

    /**
     * -1 marks a missing value; getLastUpdateTime then reads the same key with a fixed calendar
     * date as its default, so a fresh install gets that date rather than -1. A -1 stored through
     * setLastUpdate(context, -1) takes the same path.
     */
    public static long getLastUpdate(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        long lastUpdate = sharedPreferences.getLong(LAST_UPDATE_KEY, -1);

        if(lastUpdate == -1){
            lastUpdate = getLastUpdateTime(context);
        }
        return lastUpdate;
    }

    /**
     * Returns -1 until a version code has been stored with setApplicationVersionCode.
     */
    public static int getApplicationVersionCode(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getInt(VERSION_CODE_KEY, -1);
    }

    public static void setApplicationVersionCode(Context context, int versioncode){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putInt(VERSION_CODE_KEY, versioncode);
        sharedPreferencesEditor.commit();
    }


    private static long getLastUpdateTime(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);

        // Only year, month and day are set, so the hour, minute and second come from the current
        // time and the default shifts between calls.
        Calendar cal = GregorianCalendar.getInstance();
        cal.set(Calendar.YEAR, 2014);
        cal.set(Calendar.MONTH, 4);
        cal.set(Calendar.DAY_OF_MONTH, 14);

        return sharedPreferences.getLong(LAST_UPDATE_KEY, cal.getTimeInMillis());
    }

    /**
     * Returns an empty string, not null, when nothing was stored.
     */
    public static String getLastWeather(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        return sharedPreferences.getString(LAST_WEATHER_KEY,"");
    }

    public static void setLastWeather(Context context, String weatherJson){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putString(LAST_WEATHER_KEY, weatherJson);
        sharedPreferencesEditor.commit();
    }

    /**
     * The id as a decimal string is the key, so id 42 uses key "42", in the same file as the named
     * keys; an id never set reads false.
     */
    public static boolean isRated(Context context, long id){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
            return sharedPreferences.getBoolean(Long.toString(id),false);
    }

    public static void setRated(Context context, long id){
        SharedPreferences sharedPreferences = context.getSharedPreferences(DORMEREN_SHARED_PREFERENCES,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor sharedPreferencesEditor = sharedPreferences.edit();
        sharedPreferencesEditor.putBoolean(Long.toString(id),true);
        sharedPreferencesEditor.commit();
    }
}
