// Stand-in for the Shortcut library (not served): pins launcher shortcuts through androidx's ShortcutManagerCompat.
package com.muugi.shortcut.core

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import com.muugi.shortcut.setting.ShortcutPermission

class Shortcut private constructor() {

    /** Told when the launcher has pinned a shortcut this app asked for. */
    interface Callback {
        fun onAsyncCreate(id: String, label: String)
    }

    private val callbacks = mutableListOf<Callback>()
    private var receiver: BroadcastReceiver? = null

    fun addShortcutCallback(callback: Callback) {
        callbacks += callback
    }

    fun removeShortcutCallback(callback: Callback) {
        callbacks -= callback
    }

    /**
     * Updates a pinned shortcut with the same id in place, or asks the launcher to pin a new one:
     * the action decides, and where the launcher refuses, it is asked to show the permission way.
     */
    fun requestPinShortcut(context: Context, info: ShortcutInfoCompat, action: ShortcutAction) {
        val pinned = ShortcutManagerCompat.getShortcuts(context, ShortcutManagerCompat.FLAG_MATCH_PINNED)
        if (pinned.any { it.id == info.id }) {
            ShortcutManagerCompat.updateShortcuts(context, listOf(info))
            action.onUpdateAction(true)
            return
        }
        val check = ShortcutPermission.check(context)
        val executor = Executor { pin(context, info) }
        if (check == ShortcutPermission.PERMISSION_GRANTED) action.onCreateAction(false, check, executor)
        else action.showPermissionDialog(context, check, executor)
    }

    fun openSetting(context: Context) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    private fun pin(context: Context, info: ShortcutInfoCompat) {
        val app = context.applicationContext
        val created = "${app.packageName}.shortcut.CREATED"
        if (receiver == null) {
            receiver = object : BroadcastReceiver() {
                override fun onReceive(c: Context, intent: Intent) {
                    val id = intent.getStringExtra("id") ?: return
                    callbacks.toList().forEach { it.onAsyncCreate(id, intent.getStringExtra("label").orEmpty()) }
                }
            }
            ContextCompat.registerReceiver(app, receiver, IntentFilter(created), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
        val result = Intent(created).setPackage(app.packageName)
            .putExtra("id", info.id).putExtra("label", info.shortLabel.toString())
        val sender = PendingIntent.getBroadcast(app, info.id.hashCode(), result, PendingIntent.FLAG_IMMUTABLE).intentSender
        ShortcutManagerCompat.requestPinShortcut(app, info, sender)
    }

    companion object {
        private val instance by lazy { Shortcut() }

        @JvmStatic
        fun getSingleInstance(): Shortcut = instance
    }
}
