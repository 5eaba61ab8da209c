/*
 * Wraps each of a game's server calls as one post through BaseRepository. Every method names the
 * call, puts its arguments into a field map and names the reply class that Gson fills.
 * BaseRepository copies the map into a sorted TreeMap, adds api and, when a user is logged in, uid
 * and token, and sends the fields to URL.API. It then calls back onBefore, onSuccess and onAfter;
 * onSuccess gets null when the body is empty or does not parse. The repository keeps no state of
 * its own.
 */
package com.sy277.app.core.data.repository.game

import com.sy277.app.core.data.model.BaseVo
import com.sy277.app.core.data.model.community.comment.CommentListVo
import com.sy277.app.core.data.model.coupon.CouponCenterVo
import com.sy277.app.core.data.model.game.GameAppointmentOpVo
import com.sy277.app.core.data.model.game.GameDataVo
import com.sy277.app.core.data.model.game.GetCardInfoVo
import com.sy277.app.core.data.repository.BaseRepository
import com.sy277.app.core.inner.OnBaseCallback
import com.sy277.app1.model.main.recommend.LimitDiscountContainerVo

/**
 * A game's calls: its details, comments, booking, favourite and gift cards.
 */
class GameRepository : BaseRepository() {

    fun getGameDetailInfo(gameid: Int, cb: OnBaseCallback<GameDataVo>?) {
        post("gameinfo", mapOf("gameid" to gameid), GameDataVo::class.java, cb)
    }

    fun getCommentListData(gameid: Int, page: Int, pageCount: Int, cb: OnBaseCallback<CommentListVo>?) {
        post("comment_list", mapOf("gameid" to gameid, "page" to page, "pagecount" to pageCount), CommentListVo::class.java, cb)
    }

    fun addComment(gameid: String, content: String, cb: OnBaseCallback<BaseVo>?) {
        post("comment_add", mapOf("gameid" to gameid, "content" to content), BaseVo::class.java, cb)
    }

    fun setCommentReply(cid: Int, content: String, rid: String?, cb: OnBaseCallback<BaseVo>?) {
        // rid may be null; the copied map still keeps a rid key with a null value.
        post("comment_reply", mapOf("cid" to cid, "content" to content, "rid" to rid), BaseVo::class.java, cb)
    }

    fun setCommentLike(cid: Int, cb: OnBaseCallback<BaseVo>?) {
        post("comment_like", mapOf("cid" to cid), BaseVo::class.java, cb)
    }

    fun gameAppointment(gameid: String, cb: OnBaseCallback<GameAppointmentOpVo>?) {
        // gameid is a String here, while detail, favourite and card calls take an Int; the value
        // goes into the map as given.
        post("game_reserve", mapOf("gameid" to gameid), GameAppointmentOpVo::class.java, cb)
    }

    fun setGameFavorite(gameid: Int, type: Int, cb: OnBaseCallback<BaseVo>?) {
        post("game_favorite", mapOf("gameid" to gameid, "type" to type), BaseVo::class.java, cb)
    }

    fun setGameUnFavorite(gameid: Int, cb: OnBaseCallback<BaseVo>?) {
        post("game_unfavorite", mapOf("gameid" to gameid), BaseVo::class.java, cb)
    }

    fun getCardInfo(gameid: Int, cardid: Int, cb: OnBaseCallback<GetCardInfoVo>?) {
        post("getcard", mapOf("gameid" to gameid, "cardid" to cardid), GetCardInfoVo::class.java, cb)
    }

    fun getTaoCardInfo(gameid: Int, cardid: Int, cb: OnBaseCallback<GetCardInfoVo>?) {
        post("taocard", mapOf("gameid" to gameid, "cardid" to cardid), GetCardInfoVo::class.java, cb)
    }

    fun getLimitDiscountGameContainer(id: String, cb: OnBaseCallback<LimitDiscountContainerVo>?) {
        post("limit_discount", mapOf("id" to id), LimitDiscountContainerVo::class.java, cb)
    }

    fun getCouponCenter(cb: OnBaseCallback<CouponCenterVo>?) {
        // With no fields of its own, the post still carries api, plus uid and token when logged
        // in.
        post("coupon_center", emptyMap(), CouponCenterVo::class.java, cb)
    }

    fun addInviteData(type: Int) {
        // With a null callback the reply is still parsed, but the caller learns nothing of success
        // or failure.
        post("invite_add", mapOf("type" to type), BaseVo::class.java, null)
    }
}
