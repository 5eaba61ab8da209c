package com.sy277.v31.route

/** Asks the shown navigation graph to go to a route or back. */
object AppNav {
    /**
     * A step sent before any graph listens is held until one does.
     */
    fun to(route: String) = NavChannel.send(NavIntent.To(route))

    fun back() = NavChannel.send(NavIntent.Back)
}
