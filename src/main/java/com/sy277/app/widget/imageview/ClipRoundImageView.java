/*
 * Clips an image view to a rounded rectangle before the image is drawn. The corner radius comes
 * from the RoundImageView borderRadius attribute, or is 10dp converted to pixels. onLayout caches
 * the view size, and onDraw builds the outline from that size and clips the canvas before the
 * superclass draws. When either side is not larger than the radius, the image is drawn unclipped.
 */
package com.sy277.app.widget.imageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatImageView;

import com.sy277.app.R;

/**
 * 圆角  ImageView
 */
public class ClipRoundImageView extends AppCompatImageView {
    private int mBorderRadius;
    private static final int BORDER_RADIUS_DEFAULT = 10;
    /**
     * Set only in onLayout and read by onDraw. Both stay 0 before the first layout, so no clip is
     * applied then.
     */
    private float width, height;

    public ClipRoundImageView(Context context) {
        this(context, null);
    }

    public ClipRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        mBorderRadius = typedArray.getDimensionPixelSize(
                R.styleable.RoundImageView_borderRadius,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        BORDER_RADIUS_DEFAULT, getResources().getDisplayMetrics())
        );// 默认为10dp
        typedArray.recycle();
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Skips the clip unless both sides exceed the radius. For example, with a 30px radius and
        // a 20px width, the first edge would run from 30 back to -10.
        if (width > mBorderRadius && height > mBorderRadius) {
            //画圆弧
            Path path = new Path();
            path.moveTo(mBorderRadius, 0);
            path.lineTo(width - mBorderRadius, 0);
            // Each corner is a quadratic Bézier curve with the corner point as its control point,
            // so corners are rounded curves rather than exact circular arcs.
            path.quadTo(width, 0, width, mBorderRadius);
            path.lineTo(width, height - mBorderRadius);
            path.quadTo(width, height, width - mBorderRadius, height);
            path.lineTo(mBorderRadius, height);
            path.quadTo(0, height, 0, height - mBorderRadius);
            path.lineTo(0, mBorderRadius);
            path.quadTo(0, 0, mBorderRadius, 0);
            canvas.clipPath(path);
        }
        // Runs after clipPath so that the image is drawn only inside the rounded outline.
        super.onDraw(canvas);
    }

}
