/*
 * Shows short toasts through one private show method. The named variants all display alike and
 * differ only in name, and one of them resolves a string resource first.
 */
package com.sy277.app.core.tool;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.sy277.app.BaseApp;

/**
 * Short messages to the user.
 */
public class ToastT {

    private static void show(CharSequence text) {
        // Null or empty text shows nothing, so a missing server message is simply skipped.
        if (TextUtils.isEmpty(text)) return;
        // BaseApp.mInstance serves as the context, so callers need not pass one.
        Runnable toast = () -> Toast.makeText(BaseApp.mInstance, text, Toast.LENGTH_SHORT).show();
        // Some callers are on a worker thread; a toast is shown from the main one.
        if (Looper.myLooper() == Looper.getMainLooper()) toast.run();
        else new Handler(Looper.getMainLooper()).post(toast);
    }

    public static void normal(CharSequence text) {
        show(text);
    }

    public static void info(CharSequence text) {
        show(text);
    }

    public static void success(CharSequence text) {
        show(text);
    }

    /**
     * The string is resolved from the given context; an unknown resId throws.
     */
    public static void success(Context context, int resId) {
        show(context.getString(resId));
    }

    public static void warning(CharSequence text) {
        show(text);
    }

    public static void error(CharSequence text) {
        show(text);
    }

    public static void payInfo(CharSequence text) {
        show(text);
    }

    public static void payError(CharSequence text) {
        show(text);
    }
}
