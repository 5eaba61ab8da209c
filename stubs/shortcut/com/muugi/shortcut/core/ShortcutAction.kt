// Stand-in for the Shortcut library (not served): the app's say in creating or updating a shortcut.
package com.muugi.shortcut.core

import android.content.Context

/** Runs the pin request itself. */
fun interface Executor {
    fun executeCreate()
}

abstract class ShortcutAction {
    /** The launcher does not allow pinning ([check] is ShortcutPermission's answer). */
    abstract fun showPermissionDialog(context: Context, check: Int, executor: Executor)

    /** A new shortcut may be pinned: [executor] asks the launcher. */
    abstract fun onCreateAction(isShortcutExist: Boolean, check: Int, executor: Executor)

    /** A pinned shortcut with the same id was updated in place. */
    abstract fun onUpdateAction(isShortcutExist: Boolean)
}
