/*
 * Keeps one non-cancelable ProgressDialog, made on first use and reused with each new message. It
 * starts the gallery or the camera for a picture. The result lands in one cache file, either
 * copied from the gallery stream or JPEG-compressed from the camera bitmap, before it is
 * forwarded.
 */
package com.sy277.v27

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import java.io.File

/**
 * Base of the Compose screens of this package: a loading dialog, and a picture from the gallery or
 * the camera, handed to [onActivityResult] as request 0xff with its path first in "select_result".
 */
open class BaseJPActivity : AppCompatActivity() {

    private var loadingDialog: ProgressDialog? = null

    fun loading(msg: String) {
        val d = loadingDialog ?: ProgressDialog(this).also { it.setCancelable(false); loadingDialog = it }
        d.setMessage(msg)
        d.show()
    }

    fun loadingComplete() {
        loadingDialog?.dismiss()
    }

    fun getImageFromGallery() {
        startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), GALLERY)
    }

    fun getImageFromCamera() {
        startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), CAMERA)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Also returns for 0xff, so the forwarded call at the end reaches only a subclass override
        // and does not loop back through this code.
        if (resultCode != RESULT_OK || data == null || (requestCode != GALLERY && requestCode != CAMERA)) return
        // One fixed name, so each pick overwrites the previous file.
        val file = File(externalCacheDir ?: cacheDir, "picked.jpeg")
        val picked = if (requestCode == GALLERY) {
            // True only when both the URI and its input stream are non-null. The use blocks close
            // both streams.
            data.data?.let { uri -> contentResolver.openInputStream(uri)?.use { i -> file.outputStream().use { i.copyTo(it) } } } != null
        } else {
            @Suppress("DEPRECATION")
            (data.extras?.get("data") as? Bitmap)?.let { b -> file.outputStream().use { b.compress(Bitmap.CompressFormat.JPEG, 90, it) } } == true
        }
        if (picked) onActivityResult(0xff, RESULT_OK, Intent().putStringArrayListExtra("select_result", arrayListOf(file.path)))
    }

    private companion object {
        /**
         * Both request codes differ from 0xff, so a forwarded result is never taken for a fresh
         * pick.
         */
        const val GALLERY = 0xfe
        const val CAMERA = 0xfd
    }
}
