/*
 * A shared LinkMovementMethod that fires a ClickableSpan only on finger-up over its text, and
 * hands every other touch action to the base class.
 */
package com.sy277.v22;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link taps for texts with clickable spans; a tap beside the links does nothing.
 */
public class CustomLinkMovementMethod extends LinkMovementMethod {

    private static CustomLinkMovementMethod instance;

    /**
     * Created on the first call and reused by every TextView after that.
     */
    public static MovementMethod getInstance() {
        if (instance == null) instance = new CustomLinkMovementMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event);
        // Converts the touch point to layout coordinates; for example, x 50 with 10 left padding
        // and no scroll gives 40.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        int off = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
        ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
        // Returning false leaves a finger-up beside the links unconsumed.
        if (links.length == 0) return false;
        links[0].onClick(widget);
        return true;
    }
}
