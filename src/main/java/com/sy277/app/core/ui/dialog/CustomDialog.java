/*
 * Builds a title-less dialog around a given view, and sizes and places its window from the
 * constructor's width, height and gravity.
 */
package com.sy277.app.core.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog that shows the given view, at the given size and place on the screen.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, View content, int width, int height, int gravity) {
        // Theme 0 uses the context's default dialog theme.
        this(context, content, width, height, gravity, 0);
    }

    public CustomDialog(Context context, View content, int width, int height, int gravity, int themeResId) {
        super(context, themeResId);
        // This must come before setContentView; requesting a window feature after content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            // A transparent window background lets the view's own background and corners show.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // width and height may be pixels or the MATCH_PARENT and WRAP_CONTENT constants.
            params.width = width;
            params.height = height;
            params.gravity = gravity;
            window.setAttributes(params);
        }
    }
}
