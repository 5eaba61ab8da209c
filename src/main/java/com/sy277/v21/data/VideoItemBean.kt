package com.sy277.v21.data

import com.sy277.app.core.data.model.coupon.CouponListVo
import com.sy277.app.core.data.model.game.GameInfoVo

/**
 * A game of the video feed: the game, its video, its counts and its coupons.
 */
data class VideoItemBean(
    val gameid: Int? = null,
    val game_type: Int? = null,
    val gamename_a: String? = null,
    val gamename_b: String? = null,
    val genre_str: String? = null,
    val game_summary: String? = null,
    val gameicon: String? = null,
    val game_labels: List<GameInfoVo.GameLabelsBean>? = null,
    val is_favorite: Int = 0,
    val comment_count: Int = 0,
    val favorite_count: Int = 0,
    val coupon_list: List<CouponListVo.DataBean>? = null,
    val video_url: String? = null,
    val client_package_name: String? = null,
    val game_download_url: String? = null,
) {
    /** The game, as the download helpers take it. */
    fun toGameInfo(): GameInfoVo = GameInfoVo().also {
        // Only these fields are copied; a missing gameid becomes 0.
        it.gameid = gameid ?: 0
        // A missing game type becomes 1.
        it.game_type = game_type ?: 1
        it.gamename_a = gamename_a
        it.gamename_b = gamename_b
        it.gameicon = gameicon
        it.genre_str = genre_str
        it.client_package_name = client_package_name
        it.game_download_url = game_download_url
    }
}
