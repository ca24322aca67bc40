/*
 * Reports whether the running device is at or above a given API level.
 */
package pl.norririo.library.utils;

import android.os.Build;

public class ApiUtils {

    public static boolean isApiLevel(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }

}
