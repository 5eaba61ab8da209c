package com.sy277.v31.route

import android.app.Activity
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.onSubscription

/** A step through a Compose navigation graph. */
sealed class NavIntent {
    class To(val route: String) : NavIntent()
    object Back : NavIntent()
}

/** The steps asked for, handed to the graph that [NavigationEffect] shows. */
object NavChannel {
    /**
     * tryEmit never suspends. With 64 buffered slots, steps beyond that many pending ones are
     * dropped.
     */
    private val steps = MutableSharedFlow<NavIntent>(extraBufferCapacity = 64)
    private val waiting = mutableListOf<NavIntent>()

    /** Steps asked for while no graph listens yet (as while the first page is composed) wait for the first that does. */
    val navChannel: Flow<NavIntent> = steps.onSubscription {
        // Held steps are replayed in their order to the first subscriber, which leaves the queue
        // empty.
        synchronized(waiting) { waiting.toList().also { waiting.clear() } }.forEach { emit(it) }
    }

    fun send(intent: NavIntent) {
        if (steps.subscriptionCount.value == 0) synchronized(waiting) { waiting += intent } else steps.tryEmit(intent)
    }
}

/** Goes to the route, or back one page; back from the first page closes its activity. */
fun handleComposeNavigationIntent(controller: NavHostController, intent: NavIntent) {
    when (intent) {
        is NavIntent.To -> controller.navigate(intent.route)
        // From the root page, Back finishes the activity only when the controller's context is an
        // Activity.
        NavIntent.Back -> if (controller.previousBackStackEntry != null) controller.popBackStack()
        else (controller.context as? Activity)?.finish()
    }
}
