/*
 * Reads the game id and name from the launching intent, passes them to the view model, and renders
 * a Compose page from its holders. While the view model's state value is false, a bottom sheet
 * dialog shows the error text and a button that returns a failure result. Both outcomes go back
 * through setResult with code 43981 and a "state" extra, and then the activity finishes. The back
 * key is swallowed, so the result paths are the intended way out.
 */
package com.sy277.sdk.auth

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.SecureFlagPolicy
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.sy277.app.R
import com.sy277.v31.T
import com.sy277.v31.click

class YqSDKAuthActivity: ComponentActivity() {
    val RCS50 = RoundedCornerShape(50)
    val RCS12 = RoundedCornerShape(12.dp)
    private val RCS15T =
        RoundedCornerShape(15.dp, 15.dp, 0.dp, 0.dp)
    /**
     * Assigned in onCreate before setContent, so AuthPage and authFailure must not run before
     * onCreate.
     */
    lateinit var vm: YqSDKAuthViewModel

    val c3  = Color(0xFF333333)
    val c6  = Color(0xFF666666)
    val white = Color(0xFFFFFFFF)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = ViewModelProvider(this)[YqSDKAuthViewModel::class.java]
        // A missing game_id falls back to 0 and a missing game_name to an empty string, and both
        // go to setGameID unchanged.
        var id = intent.getIntExtra("game_id", 0)
        var name = intent.getStringExtra("game_name") ?: ""
        vm.setGameID(this, id, name)
        setContent {
            AuthPage()
        }
    }

    @Composable
    fun AuthPage() {
        // remember keeps the same holder objects across recompositions, and each use below reads
        // their current value.
        val state = remember { vm.state }
        val info = remember { vm.info }
        val error = remember { vm.error }
        val gamename = remember { vm.gamename }

        ConstraintLayout(
            modifier = Modifier.fillMaxSize(),
        ) {
            AuthPageConstraints(
                gamename = gamename.value,
                info = info.value,
            )
        }
        // Shown whenever state is false. onDismissRequest is empty and dismissal by back press or
        // an outside tap is off, so the only exit is the button.
        if(!state.value){
            Dialog(
                onDismissRequest = { },
                properties =
                    DialogProperties(
                        dismissOnBackPress = false,
                        dismissOnClickOutside = false,
                        securePolicy = SecureFlagPolicy.SecureOff,
                        usePlatformDefaultWidth = false,
                    ),
            ) {
                // usePlatformDefaultWidth is false, so this Box fills the whole window.
                // BottomCenter pins the 240dp sheet to the bottom, where RCS15T rounds only its
                // top corners.
                Box(
                    Modifier.fillMaxSize(),
                    contentAlignment = Alignment.BottomCenter,
                ) {
                    Column(
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .height(240.dp)
                                .background(
                                    Color(0xFFEEFFF6),
                                    shape = RCS15T,
                                ),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Image(
                            painter = painterResource(R.mipmap.auth_notification),
                            contentDescription = null,
                            Modifier.size(70.dp)
                        )
                        androidx.compose.material.Text(
                            text = error.value,
                            Modifier,
                            Color(0xFFFF3F3F),
                            fontSize = 14.sp
                        )
                        // Pressing this returns a failure result carrying whatever error text is
                        // current at the moment of the click.
                        CenterSolidButton("返回游戏",
                            16.0, Color(0xFF05C160), action = { authFailure() })
                    }
                }
            }
        }
    }

    /**
     * Background is drawn before padding, so the padding lies inside the coloured shape, and the
     * click handler covers the padded area. The Double size is truncated for T, so 16.5 becomes
     * 16. The default pdv of 0 adds no padding.
     */
    @Composable
    fun CenterSolidButton(
        t: String,
        fs: Double,
        color: Color,
        modifier: Modifier = Modifier,
        rcs: RoundedCornerShape = RCS50,
        fc: Color = white,
        pdv: Int = 0,
        action: ()->Unit
    ) {
        Box(
            modifier = modifier
                .background(color, rcs).padding(pdv.dp)
                .click { action() },
            contentAlignment = Alignment.Center
        ) { T(t, fc, fs.toInt()) }
    }

    /**
     * Packs state true with the uid and token so the caller can read them from the returned
     * intent.
     */
    fun authSuccess(uid:Int, token: String) {
        val intent = Intent()
        intent.putExtra("state", true)
        intent.putExtra("uid" , uid)
        intent.putExtra("token", token)
        // Success and failure share this result code, so the caller tells them apart only by the
        // boolean "state" extra.
        setResult(43981, intent)
        this.finish()
    }

    fun authFailure() {
        val intent = Intent()
        intent.putExtra("state", false)
        // The error string is taken from the view model at call time, not when the dialog first
        // appeared.
        intent.putExtra("error" , vm.error.value)
        setResult(43981, intent)
        this.finish()
    }

    // The back key is consumed so the page can only be left with an auth result.
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the key as handled, so the default back handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
