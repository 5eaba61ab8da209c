/*
 * Task states whose ordinals line up with DlConstant's STATE_ codes.
 */
package com.welnora.dl.model

enum class DlState {
    NONE,
    WAITING,
    DOWNLOADING,
    PAUSE,
    ERROR,
    FINISH
}
