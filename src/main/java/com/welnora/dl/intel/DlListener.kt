/*
 * Base for callbacks tied to an id, notified with a task and an optional error.
 */
package com.welnora.dl.intel

import com.welnora.dl.model.DlTask

abstract class DlListener(val id: Long) {
    abstract fun onNotify(task: DlTask, error: String? = null)
}
