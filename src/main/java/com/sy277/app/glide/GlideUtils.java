package com.sy277.app.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

/**
 * Loads the app's images into their views.
 */
public class GlideUtils {

    /** The picture at the url, with its corners rounded. */
    public static void loadRoundImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        int radius = (int) (8 * context.getResources().getDisplayMetrics().density);
        Glide.with(context).load(url).transform(new RoundedCorners(radius)).into(imageView);
    }

    /** The picture at the url, as it is. */
    public static void loadNormalImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        Glide.with(context).load(url).into(imageView);
    }
}
