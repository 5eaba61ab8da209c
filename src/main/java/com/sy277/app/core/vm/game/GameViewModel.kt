/*
 * Forwards the game detail page's requests to GameRepository unchanged: details, comments and
 * replies, likes, appointments, favorites, card info, limited-discount containers and the coupon
 * center. Each call with a reply takes an OnBaseCallback typed to its response and hands it to the
 * repository; addInviteData is the one call without a callback.
 */
package com.sy277.app.core.vm.game

import android.app.Application
import com.mvvm.base.AbsViewModel
import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.comment.CommentListVo
import com.sy277.app.core.data.model.coupon.CouponCenterVo
import com.sy277.app.core.data.model.game.GameAppointmentOpVo
import com.sy277.app.core.data.model.game.GameDataVo
import com.sy277.app.core.data.model.game.GetCardInfoVo
import com.sy277.app.core.data.repository.game.GameRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.model.main.recommend.LimitDiscountContainerVo

class GameViewModel(application: Application) : AbsViewModel<GameRepository>(application) {

    fun getGameDetailInfo(gameid: Int, cb: OnBaseCallback<GameDataVo>) = mRepository.getGameDetailInfo(gameid, cb)

    fun getCommentListData(gameid: Int, page: Int, pageCount: Int, cb: OnBaseCallback<CommentListVo>) =
        mRepository.getCommentListData(gameid, page, pageCount, cb)

    /**
     * Game IDs are strings here, as in gameAppointment, while the detail and favorite calls take
     * Int.
     */
    fun addComment(gameid: String, content: String, cb: OnBaseCallback<BaseVo>) = mRepository.addComment(gameid, content, cb)

    /**
     * rid may be null and is passed on unchanged.
     */
    fun setCommentReply(cid: Int, content: String, rid: String?, cb: OnBaseCallback<BaseVo>) =
        mRepository.setCommentReply(cid, content, rid, cb)

    fun setCommentLike(cid: Int, cb: OnBaseCallback<BaseVo>) = mRepository.setCommentLike(cid, cb)

    fun gameAppointment(gameid: String, cb: OnBaseCallback<GameAppointmentOpVo>) = mRepository.gameAppointment(gameid, cb)

    fun setGameFavorite(gameid: Int, type: Int, cb: OnBaseCallback<BaseVo>) = mRepository.setGameFavorite(gameid, type, cb)

    /**
     * Favoriting takes a type, while unfavoriting needs only the game.
     */
    fun setGameUnFavorite(gameid: Int, cb: OnBaseCallback<BaseVo>) = mRepository.setGameUnFavorite(gameid, cb)

    fun getCardInfo(gameid: Int, cardid: Int, cb: OnBaseCallback<GetCardInfoVo>) = mRepository.getCardInfo(gameid, cardid, cb)

    /**
     * Same arguments and reply type as getCardInfo, but through the repository's own
     * getTaoCardInfo request.
     */
    fun getTaoCardInfo(gameid: Int, cardid: Int, cb: OnBaseCallback<GetCardInfoVo>) = mRepository.getTaoCardInfo(gameid, cardid, cb)

    fun getLimitDiscountGameContainer(id: String, cb: OnBaseCallback<LimitDiscountContainerVo>) =
        mRepository.getLimitDiscountGameContainer(id, cb)

    fun getCouponCenter(cb: OnBaseCallback<CouponCenterVo>) = mRepository.getCouponCenter(cb)

    fun addInviteData(type: Int) = mRepository.addInviteData(type)
}
