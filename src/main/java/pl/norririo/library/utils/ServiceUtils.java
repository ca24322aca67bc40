/*
 * Checks whether a service with the given fully qualified class name is among the running services
 * that the ActivityManager reports.
 */
package pl.norririo.library.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

public class ServiceUtils {
    
    public static boolean isServiceRunning(Context context, String serviceClassName){
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Integer.MAX_VALUE asks for the whole list, and the first exact class-name match returns
        // true.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            Log.i("alive", serviceClassName + " ? " + service.service.getClassName());
            if (serviceClassName.equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
