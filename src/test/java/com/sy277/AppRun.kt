package com.sy277

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.IBinder
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.mvvm.http.HttpHelper
import com.sy277.apk.master.SplashActivity
import com.sy277.app.R
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.login.LoginFragment
import org.junit.Assert.assertEquals
import com.sy277.stub.StubServer
import com.welnora.dl.services.DlService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.util.concurrent.TimeUnit

/** Starts the app as Android does and reads its screens, for the tests and the launcher. */
object AppRun {

    /** Starts the server stand-in, launches the splash screen, runs its countdown and opens the activity it hands on to. */
    fun start(): Activity {
        app()
        // Connections kept from a server an earlier test in this JVM started are closed now.
        HttpHelper.getInstance().httpClient.connectionPool.evictAll()
        StubServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // The splash hands on once the server's start data is in as well.
        await { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, next).setup().get().also { idle() }
    }

    private var hostOf: Instrumentation? = null

    /**
     * The application, created when first asked for (robolectric.properties: lazyApplication). As Android
     * does, the host knows the download service before: a bind made while the application is created reaches its binder.
     */
    fun app(): Application {
        val host = ShadowInstrumentation.getInstrumentation()
        if (hostOf !== host) {
            hostOf = host
            val service = DlService()
            ReflectionHelpers.callInstanceMethod<Any>(Shadow.extract(host), "setComponentNameAndServiceForBindService",
                ClassParameter.from(ComponentName::class.java, ComponentName("com.sy277.apk.master", DlService::class.java.name)),
                ClassParameter.from(IBinder::class.java, service.onBind(null)))
            ServiceController.of(service, null).create()
        }
        return RuntimeEnvironment.getApplication()
    }

    /** From the start, the 我的 tab's login entry, as a user reaches it. */
    fun openLogin(): LoginFragment {
        val main = AppRun.start()
        val bar = main.findViewById<View>(R.id.bottom)
        AppRun.tap(bar, bar.width * 0.9f, bar.height / 2f)
        main.findViewById<TextView>(R.id.tv_user).performClick()
        return loginIn(shadowOf(main).nextStartedActivity.component!!.className)
    }

    fun loginIn(activityClass: String): LoginFragment {
        assertEquals(LoginActivity::class.java.name, activityClass)
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        AppRun.idle()
        return a.supportFragmentManager.fragments.single() as LoginFragment
    }

    fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        AppRun.idle()
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** The longest wait for the app or the server: well above what a run needs on a slow, busy machine. */
    const val WAIT = 120_000L

    /** Runs the main looper until the condition holds (server replies arrive on OkHttp's threads). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + WAIT
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("condition not met in time")
    }

    /** The texts the screen shows: those of the views and of the Compose nodes. */
    fun texts(a: Activity): List<String> = texts(a.window.decorView)

    fun texts(v: View): List<String> {
        val out = mutableListOf<String>()
        fun node(n: SemanticsNode) {
            n.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            n.children.forEach { node(it) }
        }
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(v)
        return out
    }

    /** A tap at a point of a view, given in its own coordinates. */
    fun tap(v: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        val loc = IntArray(2).also { v.getLocationInWindow(it) }
        val root = v.rootView
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val e = MotionEvent.obtain(t, t + 10, action, loc[0] + x, loc[1] + y, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    /** Writes a PNG of the screen under target/. */
    fun shot(a: Activity, name: String): File {
        idle()
        val v = a.window.decorView
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        return File("target/$name.png").also { f -> f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
