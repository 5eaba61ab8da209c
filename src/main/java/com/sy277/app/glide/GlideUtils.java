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
        // Placeholder 0 names no drawable, so nothing shows before the picture arrives.
        loadRoundImage(context, url, imageView, 0);
    }

    /** The same, showing the placeholder until the picture is there (and if it can't be had). */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int placeholder) {
        // Corners default to 8 dp.
        loadRoundImage(context, url, imageView, placeholder, 8);
    }

    /** The same, with corners of the given radius in dp. */
    public static void loadRoundImage(Context context, String url, ImageView imageView, int placeholder, int radiusDp) {
        // With no context or no view, nothing is loaded.
        if (context == null || imageView == null) return;
        // dp to pixels, truncated: 8 dp at density 2.75 gives 22 px.
        int radius = (int) (radiusDp * context.getResources().getDisplayMetrics().density);
        // error() reuses the placeholder, so a failed load leaves the placeholder in view.
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).transform(new RoundedCorners(radius)).into(imageView);
    }

    /** The picture at the url, as it is. */
    public static void loadNormalImage(Context context, String url, ImageView imageView) {
        if (context == null || imageView == null) return;
        Glide.with(context).load(url).into(imageView);
    }

    /** The same, showing the placeholder until the picture is there (and if it can't be had). */
    public static void loadNormalImage(Context context, String url, ImageView imageView, int placeholder) {
        if (context == null || imageView == null) return;
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }
}
