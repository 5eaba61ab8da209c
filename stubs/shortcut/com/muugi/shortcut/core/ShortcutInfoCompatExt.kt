// Stand-in for the Shortcut library (not served): the builder helpers it adds to ShortcutInfoCompat.
package com.muugi.shortcut.core

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.graphics.drawable.IconCompat
import androidx.core.graphics.drawable.toBitmap

fun ShortcutInfoCompat.Builder.setIcon(drawable: Drawable, context: Context, adaptive: Boolean): ShortcutInfoCompat.Builder {
    val size = context.resources.displayMetrics.density.times(48).toInt()
    val bitmap = drawable.toBitmap(size, size)
    return setIcon(if (adaptive) IconCompat.createWithAdaptiveBitmap(bitmap) else IconCompat.createWithBitmap(bitmap))
}

fun ShortcutInfoCompat.Builder.setIntent(intent: Intent, action: String): ShortcutInfoCompat.Builder =
    setIntent(intent.setAction(action))
