/*
 * Loads the MiLu feed into Compose state that the page reads.
 */
package com.sy277.v28.milu

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.sy277.jp.api.JPApiHelper
import com.sy277.jp.api.isOk

/** The MiLu feed's data, read from the server. */
class MiluVM : ViewModel() {
    val miluData = mutableStateOf<MiLuData?>(null)

    suspend fun initData() {
        // A null reply returns early, and a reply that is not ok also leaves the earlier data in
        // place.
        val r = JPApiHelper.apiCall<MiLuData>(mapOf("api" to "milu_index")) ?: return
        if (r.isOk) miluData.value = r.data
    }
}
