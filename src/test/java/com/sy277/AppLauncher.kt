package com.sy277

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** Starts the app in its host (README: the start command), prints the screen and writes a PNG. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @Test
    fun start() {
        // Runs the same start-up as the tests: stub server, splash countdown, then the first real
        // screen.
        val a = AppRun.start()
        println("== ${a.javaClass.name}")
        AppRun.texts(a).forEach { println(it) }
        // The path is relative to the working directory the test runs in.
        println("== screenshot: " + AppRun.shot(a, "start").absolutePath)
    }
}
