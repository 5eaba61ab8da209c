/*
 * Plays a cloud game in portrait by filling in HSCloudGameActivity's hooks: its own class as
 * jumpClass, an orientation flag of false, and the shared cloud-game layout.
 */
package com.sy277.v28.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.sy277.app.R

/**
 * Plays a portrait cloud game.
 */
class CloudGamePortraitActivity : HSCloudGameActivity() {
    override val jumpClass: Class<*> get() = CloudGamePortraitActivity::class.java
    override val orientation: Boolean get() = false
    override fun initLayout(): Int = R.layout.activity_cloud_game

    companion object {
        fun startGame(context: Context) {
            val intent = Intent(context, CloudGamePortraitActivity::class.java)
            // A context that is not an Activity has no task to start into, so the new-task flag is
            // needed for startActivity to work.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
