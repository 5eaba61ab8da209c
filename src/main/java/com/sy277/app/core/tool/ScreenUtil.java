/*
 * Reads the display density, the pixels per dp, from the context's resources.
 */
package com.sy277.app.core.tool;

import android.content.Context;

/**
 * The screen's measures.
 */
public class ScreenUtil {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }
}
