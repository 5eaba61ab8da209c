/*
 * Checks, starts and installs other apps by package name, through PackageManager and intents.
 */
package com.sy277.app.core.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * The installed games: whether one is there, installing and starting it.
 */
public class AppUtil {

    /**
     * Gives the same answer as isAppAvailable.
     */
    public static boolean checkInstall(Context context, String packageName) {
        return isAppAvailable(context, packageName);
    }

    public static boolean isAppAvailable(Context context, String packageName) {
        // A null context or an empty name counts as not installed, without asking PackageManager.
        if (context == null || TextUtils.isEmpty(packageName)) return false;
        try {
            // Flags 0 asks for no extra info; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void playGame(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package that has no launcher activity or is not installed gives null, and nothing
        // starts.
        if (intent == null) return;
        // NEW_TASK lets a non-activity context start the activity.
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** Opens the installer for the package file. */
    public static void install(Context context, File file) {
        // The authority is the package name plus .dl.provider; getUriForFile throws unless a
        // FileProvider with that authority covers the file's path.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".dl.provider", file);
        // The read grant lets the installer open the content URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
