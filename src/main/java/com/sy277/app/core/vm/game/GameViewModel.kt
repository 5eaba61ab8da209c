package com.sy277.app.core.vm.game

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.data.model.game.GameDataVo
import com.sy277.app.core.data.repository.game.GameRepository
import com.sy277.app.core.inner.OnBaseCallback

class GameViewModel(application: Application) : AbsViewModel<GameRepository>(application) {

    fun getGameDetailInfo(gameid: Int, cb: OnBaseCallback<GameDataVo>) = mRepository.gameInfo(gameid, cb)
}
