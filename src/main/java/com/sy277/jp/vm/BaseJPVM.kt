package com.sy277.jp.vm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.TreeMap

/**
 * Base of the Compose screens' view models: work runs off the main thread.
 */
open class BaseJPVM : ViewModel() {

    /**
     * Work runs on the IO dispatcher and is cancelled when the view model is cleared.
     */
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = viewModelScope.launch(Dispatchers.IO, block = block)

    /**
     * A TreeMap, so the parameters iterate in key order.
     */
    fun newMap(): MutableMap<String, String> = TreeMap()
}
