// Stand-in for Umeng's analytics SDK (its served build does not run on the JVM host): the called
// members only; it records nothing and sends nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onProfileSignIn(String uid) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }
}
