/*
 * Reads the screen width in pixels from the context's display metrics.
 */
package com.sy277.app.core.tool.utilcode;

import android.content.Context;

/**
 * The screen's size.
 */
public class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
