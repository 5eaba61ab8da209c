package com.welnora.dl.utils

import android.app.Application
import java.io.File

/**
 * The engine's folders: downloads (parts and APKs), signed APKs, and its store. They are fields
 * with getters beside them, as callers use both forms.
 */
object DlFolderUtils {

    @JvmField
    var downloadFolder: File? = null

    @JvmField
    var signFolder: File? = null

    private var dbFolder: File? = null

    /**
     * This must run before any folder is read, because all three stay null until then.
     */
    fun init(app: Application) {
        downloadFolder = folder(app, "download")
        signFolder = folder(app, "sign")
        // Unlike the other two, this folder has no internal fallback and is not created here.
        dbFolder = app.getExternalFilesDir("dldb")
    }

    /**
     * Falls back to the internal files dir when external storage is unavailable. The folder is
     * created, if missing, on every init.
     */
    private fun folder(app: Application, name: String): File =
        (app.getExternalFilesDir(name) ?: File(app.filesDir, name)).apply { mkdirs() }

    fun getDownloadFolder(): File? = downloadFolder

    fun getSignFolder(): File? = signFolder

    /** Null when external storage is not available. */
    fun getDbFolder(): File? = dbFolder
}
