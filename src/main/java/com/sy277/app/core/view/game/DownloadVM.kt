package com.sy277.app.core.view.game

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.data.repository.BaseRepository

/**
 * The downloads screen's view model: the tasks come from the download engine, not the server.
 */
class DownloadVM(application: Application) : AbsViewModel<BaseRepository>(application)
