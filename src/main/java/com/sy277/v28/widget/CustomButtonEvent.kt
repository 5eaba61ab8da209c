package com.sy277.v28.widget

/** What a custom button does when it is tapped. */
abstract class CustomButtonEvent {
    /**
     * Called from the button's click listener, once for each tap.
     */
    abstract fun onEvent()
}
