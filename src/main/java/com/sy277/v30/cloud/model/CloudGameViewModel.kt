/*
 * Passes the cloud-game tab's list requests straight to the CloudGameRepository that AbsViewModel
 * provides as mRepository.
 */
package com.sy277.v30.cloud.model

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.inner.OnBaseCallback

class CloudGameViewModel(application: Application) : AbsViewModel<CloudGameRepository>(application) {
    fun getCloudGameList(page: Int, pageCount: Int, cb: OnBaseCallback<CloudGameListVo>) {
        mRepository.getCloudGameList(page, pageCount, cb)
    }
}
