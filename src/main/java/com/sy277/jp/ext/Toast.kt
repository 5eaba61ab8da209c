package com.sy277.jp.ext

import com.hjq.toast.Toaster

/** Shows a short message, from any thread. */
fun toast(msg: String) {
    Toaster.show(msg)
}

/**
 * Both functions compile to a static toast(String) in the same class, so this one needs another
 * JVM name.
 */
@JvmName("toastThis")
fun String.toast() = toast(this)
