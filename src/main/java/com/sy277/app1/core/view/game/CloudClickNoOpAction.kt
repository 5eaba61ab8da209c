/*
 * Holds an empty action for cloud clicks that deliberately does nothing.
 */
package com.sy277.app1.core.view.game

internal val CloudClickNoOpAction: () -> Unit = { }
