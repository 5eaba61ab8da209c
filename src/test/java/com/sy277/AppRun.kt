package com.sy277

import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.mvvm.http.HttpHelper
import com.sy277.apk.master.SplashActivity
import com.sy277.app.R
import com.sy277.app.base.BaseRecyclerAdapter
import com.sy277.app.base.holder.AbsHolder
import com.sy277.app.core.view.FragmentHolderActivity
import com.sy277.app.core.view.login.LoginActivity
import com.sy277.app.core.view.login.LoginFragment
import com.sy277.app.model.UserInfoModel
import org.junit.Assert.assertEquals
import com.sy277.stub.StubServer
import com.welnora.dl.services.DlService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import java.io.File
import java.util.concurrent.TimeUnit
import kotlin.coroutines.ContinuationInterceptor

/** Starts the app as Android does and reads its screens, for the tests and the launcher. */
object AppRun {

    /** Starts the server stand-in, launches the splash screen, runs its countdown and opens the activity it hands on to. */
    fun start(): Activity {
        // The app comes first, so the download service's binder is registered before anything
        // binds to it.
        app()
        // Connections kept from a server an earlier test in this JVM started are closed now.
        HttpHelper.getInstance().httpClient.connectionPool.evictAll()
        StubServer.start()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advances the clock 4 seconds so the splash countdown runs out.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // The splash hands on once the server's start data is in as well.
        await { shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        // The screen to open is read from the intent the splash started, not fixed here.
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(next.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(cls, next).setup().get().also { idle() }
    }

    /**
     * The instrumentation the one-time setup below was done for. A different instance means a
     * fresh environment that needs it again.
     */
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
            // The component's package must be the app's own, or a bind made during Application
            // creation gets no binder.
            ReflectionHelpers.callInstanceMethod<Any>(Shadow.extract(host), "setComponentNameAndServiceForBindService",
                ClassParameter.from(ComponentName::class.java, ComponentName("com.sy277.apk.master", DlService::class.java.name)),
                ClassParameter.from(IBinder::class.java, service.onBind(null)))
            // Runs the service's onCreate, as the system would before handing out its binder.
            ServiceController.of(service, null).create()
            // Compose's UI dispatcher lives as long as the JVM: what it had posted when the last test's looper
            // was cleared is posted again, or it waits for it forever.
            val ui = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
            // These field names belong to AndroidUiDispatcher internals, read by reflection.
            val again = ReflectionHelpers.getField<Any>(ui, "dispatchCallback")
            if (ReflectionHelpers.getField(ui, "scheduledTrampolineDispatch")) Handler(Looper.getMainLooper()).post(again as Runnable)
            if (ReflectionHelpers.getField(ui, "scheduledFrameDispatch")) ui.choreographer.postFrameCallback(again as Choreographer.FrameCallback)
        }
        return RuntimeEnvironment.getApplication()
    }

    /** From the main screen (the start by default), the 我的 tab's login entry, as a user reaches it. */
    fun openLogin(main: Activity = start()): LoginFragment {
        val bar = main.findViewById<View>(R.id.bottom)
        // A tap at 90% of the bar's width hits the last tab, 我的.
        AppRun.tap(bar, bar.width * 0.9f, bar.height / 2f)
        main.findViewById<TextView>(R.id.tv_user).performClick()
        return loginIn(shadowOf(main).nextStartedActivity.component!!.className)
    }

    /** Logs in through 我的 as the user; the main screen stays on 我的. */
    fun login(main: Activity, user: String = "test001", password: String = "123456"): Activity {
        openLogin(main).logIn(user, password)
        return main
    }

    /** On the login screen: ticks the agreement, types the user and password, and waits until the user is in. */
    fun LoginFragment.logIn(user: String = "test001", password: String = "123456") {
        val v = rootView
        v.findViewById<CheckBox>(R.id.cb_agreement).isChecked = true
        v.type(R.id.et_username, user)
        v.type(R.id.et_password, password)
        v.click(R.id.btn_login)
        // Done only when the model holds this user's info, i.e. the server's login reply has been
        // applied.
        await { UserInfoModel.getInstance().getUserInfo()?.username == user }
        idle()
    }

    fun loginIn(activityClass: String): LoginFragment {
        assertEquals(LoginActivity::class.java.name, activityClass)
        val a = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        AppRun.idle()
        // The login screen must hold exactly one fragment; single() throws otherwise.
        return a.supportFragmentManager.fragments.single() as LoginFragment
    }

    fun View.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        AppRun.idle()
    }

    fun idle() = ShadowLooper.idleMainLooper()

    /** Closes the screens a test opened; replies still on their way (a balance refresh) land here, not in the next test. */
    fun close(screens: List<ActivityController<*>>) {
        // Lifecycle order matters: pause, then stop, then destroy.
        screens.forEach { it.pause().stop().destroy() }
        settle()
    }

    /** Waits until no call is on its way, then lets the answers land. */
    fun settle() {
        // Only running OkHttp calls are counted, not queued ones.
        await { HttpHelper.getInstance().httpClient.dispatcher.runningCallsCount() == 0 }
        idle()
    }

    /** Makes the request with the server down and lets it fail; then the server starts afresh, with the test's own data put back. */
    fun offline(request: () -> Unit, data: () -> Unit) {
        StubServer.stop()
        request()
        settle()
        // Restarts only after settle, so the request cannot reach the new server instead of
        // failing.
        StubServer.start()
        // The data is put back after start, because the restarted server does not keep what the
        // test had set.
        data()
    }

    /** The longest wait for the app or the server: well above what a run needs on a slow, busy machine. */
    const val WAIT = 120_000L

    /** Runs the main looper until the condition holds (server replies arrive on OkHttp's threads). */
    fun await(condition: () -> Boolean) {
        // After WAIT (120 s) without the condition holding, the test fails with an AssertionError.
        val end = System.currentTimeMillis() + WAIT
        while (System.currentTimeMillis() < end) {
            idle()
            if (condition()) return
            // The short sleep gives OkHttp's threads time to post their replies before the looper
            // runs again.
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
            // Hidden views are skipped together with everything beneath them.
            if (v.visibility != View.VISIBLE) return
            if (v is ViewRootForTest) node(v.semanticsOwner.unmergedRootSemanticsNode)
            // Empty texts are left out, so the list holds only what a user can read.
            if (v is TextView && v.text.isNotEmpty()) out += v.text.toString()
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(v)
        return out
    }

    /** Every view under the view, itself first. */
    fun views(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /** The text view that shows the text. */
    fun text(v: View, s: String): View = views(v).first { it is TextView && it.text.toString() == s }

    /** The Compose nodes under the view, unmerged, in order. */
    fun nodes(v: View): List<SemanticsNode> {
        fun all(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { all(it) }
        return views(v).filterIsInstance<ViewRootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }
    }

    fun nodes(a: Activity) = nodes(a.window.decorView)

    /** A tap on the middle of the Compose node that shows the text. */
    fun tap(a: Activity, s: String) {
        // Takes the first node whose text matches exactly. Its bounds are in window coordinates,
        // which is why the tap goes to the decor view.
        val b = nodes(a).first { n -> n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == s } == true }.boundsInWindow
        tap(a.window.decorView, b.center.x, b.center.y)
    }

    /** Runs the click of the innermost clickable Compose node that holds the text. */
    fun press(root: View, text: String) {
        fun SemanticsNode.texts(): List<String> =
            config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + children.flatMap { it.texts() }
        // Nodes come depth-first with parents before children, so last() picks the innermost
        // match. A node without a click action throws.
        nodes(root).last { SemanticsActions.OnClick in it.config && text in it.texts() }.config[SemanticsActions.OnClick].action!!()
        idle()
    }

    fun press(a: Activity, text: String) = press(a.window.decorView, text)

    /** The page the activity opened next, in its fragment host. */
    fun host(from: Activity): FragmentActivity {
        val next = shadowOf(from).nextStartedActivity
        assertEquals(FragmentHolderActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(FragmentHolderActivity::class.java, next).setup().get().also { idle() }
    }

    /** A tap at a point of a view, given in its own coordinates. */
    fun tap(v: View, x: Float, y: Float) {
        val t = SystemClock.uptimeMillis()
        // Adding the view's window offset turns its own coordinates into window coordinates for
        // the root.
        val loc = IntArray(2).also { v.getLocationInWindow(it) }
        val root = v.rootView
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // Down and up share one time and point, so they make a tap, not a drag.
            val e = MotionEvent.obtain(t, t + 10, action, loc[0] + x, loc[1] + y, 0)
            root.dispatchTouchEvent(e)
            e.recycle()
        }
        idle()
    }

    /** Binds the list row that holds the view to the list's first item that matches, as a recycled row is bound. */
    fun rebind(row: View, item: (Any?) -> Boolean): View {
        // The search starts at the row's parent, so the nearest RecyclerView above it is found.
        val rv = generateSequence(row.parent as View) { it.parent as? View }.filterIsInstance<RecyclerView>().first()
        // The ConcatAdapter must hold exactly one BaseRecyclerAdapter. The position is an index
        // into that adapter's data, and -1 when nothing matches.
        val list = (rv.adapter as ConcatAdapter).adapters.filterIsInstance<BaseRecyclerAdapter<*>>().single()
        val holder = rv.findContainingViewHolder(row) as AbsHolder
        list.onBindViewHolder(holder, list.data.indexOfFirst(item))
        idle()
        return holder.itemView
    }

    /** What the action leaves uncaught on any thread, as the app's process would die of it. */
    fun crashes(action: () -> Unit): List<Throwable> {
        // Synchronized, because the handler adds to it from other threads.
        val caught = java.util.Collections.synchronizedList(mutableListOf<Throwable>())
        val before = Thread.getDefaultUncaughtExceptionHandler()
        // Replaces the process-wide handler; finally puts the earlier one back even if the action
        // throws.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> caught += e }
        try {
            action()
            // What fails on a worker fails soon after the action: a refused connection, a missing picture.
            Thread.sleep(3000)
            idle()
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before)
        }
        return caught.toList()
    }

    /** Writes a PNG of the screen under target/. */
    fun shot(a: Activity, name: String): File {
        idle()
        val v = a.window.decorView
        // createBitmap throws on a width or height of 0, as a view has before layout, so both are
        // kept at least 1.
        val b = Bitmap.createBitmap(v.width.coerceAtLeast(1), v.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        v.draw(Canvas(b))
        return File("target/$name.png").also { f -> f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
