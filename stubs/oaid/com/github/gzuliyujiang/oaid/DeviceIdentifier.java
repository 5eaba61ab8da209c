// Stand-in for Android_CN_OAID's DeviceIdentifier (no registry here serves it): the device ids
// the app reads, from Android's own services.
package com.github.gzuliyujiang.oaid;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DeviceIdentifier {

    private DeviceIdentifier() {
    }

    /** The phone's IMEI, or "" where there is none or the app may not read it. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getImei();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }
}
