/*
 * Returns the telephony device identifier; the call needs the READ_PHONE_STATE permission and may
 * return null on devices without telephony.
 */
package pl.norririo.library.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {

    public static String getDeviceId(Context context) {
        TelephonyManager mngr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return mngr.getDeviceId();
    }
}
