// Stand-in for the Toaster library (not served): the called members, shown as Android's Toast.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class Toaster {

    private Toaster() {
    }

    public static void show(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(CharSequence text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showShort(int id) {
        toast(app().getText(id), Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        toast(text, Toast.LENGTH_LONG);
    }

    /**
     * Shows the toast on the main thread, posting it there when called from another thread.
     */
    private static void toast(CharSequence text, int duration) {
        Runnable show = () -> Toast.makeText(app(), text, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }

    /**
     * The running application, as Android's ActivityThread holds it (nothing in the app hands one
     * over).
     */
    private static Context app() {
        try {
            // The real Toaster gets its application from Toaster.init; this stub finds it by
            // reflection instead.
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
