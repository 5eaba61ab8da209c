/*
 * Integer codes for task states and step stages; DlDB queries match state against these.
 */
package com.welnora.dl.model

object DlConstant {
    const val STATE_NONE = 0
    const val STATE_WAITING = 1
    const val STATE_DOWNLOAD = 2
    const val STATE_PAUSE = 3
    const val STATE_ERROR = 4
    const val STATE_FINISH = 5

    const val STEP_NONE = 0
    const val STEP_DB = 1
    const val STEP_SIZE = 2
    const val STEP_BLOCK = 3
    const val STEP_MERGE = 4
}
