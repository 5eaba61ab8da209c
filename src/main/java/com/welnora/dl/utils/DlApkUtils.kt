/*
 * Handles the APK files the download engine leaves behind. install finds the file by name and
 * hands it to the system installer through a FileProvider URI with read permission granted. The
 * companion checks whether a package is present and launches it, and both need only a Context.
 */
package com.welnora.dl.utils

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.FileProvider
import java.io.File

class DlApkUtils {

    /** Opens the installer for a downloaded APK, found by its file name in the sign or download folder. */
    fun install(ctx: Context, fileName: String) {
        // The sign folder is checked before the download folder; if neither holds the file,
        // nothing happens.
        val apk = listOf(DlFolderUtils.signFolder, DlFolderUtils.downloadFolder)
            .map { File(it, fileName) }
            .firstOrNull { it.exists() } ?: return
        // getUriForFile throws when no FileProvider with this authority covers the file's folder.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.dl.provider", apk)
        ctx.startActivity(
            Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
        )
    }

    companion object {
        /**
         * getPackageInfo throws NameNotFoundException for a package that isn't installed, so that
         * exception means false.
         */
        fun isInstalled(ctx: Context, packageName: String): Boolean = try {
            ctx.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }

        fun open(ctx: Context, packageName: String) {
            // A package with no launch intent is left unopened.
            val intent = ctx.packageManager.getLaunchIntentForPackage(packageName) ?: return
            ctx.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
