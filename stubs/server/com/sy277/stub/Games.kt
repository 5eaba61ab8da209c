// Stand-in for the app's server: a game's details, comments, favourites, booking and gift cards, on the held games.
package com.sy277.stub

import com.sy277.stub.StubServer.data
import com.sy277.stub.StubServer.no
import com.sy277.stub.StubServer.ok

/**
 * Answers the game calls by finding the game from the gameid field. Calls that change data first
 * need a session from Users.session and otherwise refuse with a message; info and comments use the
 * session only to mark the caller's favourite and likes. A new comment's cid is one past the
 * highest cid in any game, and likes and replies look up their comment by cid across all games.
 * Favourites, bookings and likes are lists of uids, and a gift card takes a code from its pool
 * once per user and keeps it in given.
 */
object Games {

    private fun game(f: Map<String, String>): Game? = data.games.find { it.gameid.toString() == f["gameid"] }

    /** A game's details, with whether the calling user has it as a favourite. */
    fun info(f: Map<String, String>): Reply {
        val g = game(f) ?: return no("游戏不存在或已下架")
        val uid = Users.session(f)?.uid
        return ok(linkedMapOf(
            "gameid" to g.gameid, "game_type" to g.game_type, "gamename" to g.gamename_a, "gamename_a" to g.gamename_a,
            "gamename_b" to g.gamename_b, "gameicon" to g.gameicon, "genre_str" to g.genre_str,
            "game_summary" to g.game_summary, "game_description" to g.game_description, "client_size" to g.client_size,
            "client_package_name" to g.client_package_name, "game_download_url" to g.game_download_url,
            "video_url" to g.video_url, "cloud_game" to g.cloud_game, "game_cloud_code_4" to g.game_cloud_code_4,
            "discount" to g.discount, "show_discount" to g.show_discount,
            "hide_discount_label" to g.hide_discount_label, "game_labels" to g.game_labels,
            "benefit_content" to g.benefit_content, "rebate_content" to g.rebate_content, "serverlist" to g.serverlist,
            "activity" to g.activity, "comment_count" to g.comments.size,
            "is_favorite" to if (uid != null && uid in g.favorites) 1 else 0,
            "cardlist" to g.cardlist.map {
                mapOf("cardid" to it.cardid, "cardname" to it.cardname, "cardcontent" to it.cardcontent,
                    "card_type" to it.card_type, "cardkucun" to it.codes.size)
            },
        ))
    }

    /** A page of the game's comments, the newest first. */
    fun comments(f: Map<String, String>): Reply {
        val g = game(f) ?: return no("游戏不存在或已下架")
        val page = f["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
        val count = f["pagecount"]?.toIntOrNull()?.coerceAtLeast(1) ?: 12
        val uid = Users.session(f)?.uid
        return ok(g.comments.sortedByDescending { it.cid }.drop((page - 1) * count).take(count).map { c ->
            mapOf("cid" to c.cid, "content" to c.content, "add_time" to c.add_time, "like_count" to c.likes.size,
                "me_like" to if (uid != null && uid in c.likes) 1 else 0, "community_info" to author(c.uid),
                "reply_count" to c.replies.size,
                "reply_list" to c.replies.map { (u, text) -> mapOf("cid" to c.cid, "uid" to u, "content" to text, "community_info" to author(u)) })
        })
    }

    fun addComment(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val g = game(f) ?: return no("游戏不存在或已下架")
        val text = f["content"].orEmpty().trim()
        if (text.isEmpty()) return no("评论内容不能为空")
        val cid = (data.games.flatMap { it.comments }.maxOfOrNull { it.cid } ?: 0) + 1
        g.comments += Comment(cid, u.uid, text, System.currentTimeMillis() / 1000)
        return ok()
    }

    fun like(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val c = comment(f) ?: return no("评论不存在")
        if (u.uid in c.likes) return no("已经点过赞了")
        c.likes += u.uid
        return ok()
    }

    fun reply(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val c = comment(f) ?: return no("评论不存在")
        val text = f["content"].orEmpty().trim()
        if (text.isEmpty()) return no("回复内容不能为空")
        c.replies += u.uid to text
        return ok()
    }

    fun favorite(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val g = game(f) ?: return no("游戏不存在或已下架")
        if (u.uid in g.favorites) return no("已收藏")
        g.favorites += u.uid
        return ok()
    }

    fun unfavorite(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val g = game(f) ?: return no("游戏不存在或已下架")
        if (!g.favorites.remove(u.uid)) return no("未收藏")
        return ok()
    }

    /** Books the game for the user, or cancels the booking the user has. */
    fun reserve(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val g = game(f) ?: return no("游戏不存在或已下架")
        val op = if (g.reserved.remove(u.uid)) "cancel" else "reserve".also { g.reserved += u.uid }
        return ok(mapOf("op" to op))
    }

    /** Gives the user one of the card's codes (the same one again if the user has one). */
    fun card(f: Map<String, String>): Reply {
        val u = Users.session(f) ?: return no("请先登录")
        val c = game(f)?.cardlist?.find { it.cardid.toString() == f["cardid"] } ?: return no("礼包不存在")
        val code = c.given[u.uid.toString()] ?: c.codes.removeFirstOrNull()?.also { c.given[u.uid.toString()] = it }
            ?: return no("礼包已领完")
        return ok(mapOf("card" to code))
    }

    /** One of the codes already given out, for the user to try ("淘号"). */
    fun taoCard(f: Map<String, String>): Reply {
        Users.session(f) ?: return no("请先登录")
        val c = game(f)?.cardlist?.find { it.cardid.toString() == f["cardid"] } ?: return no("礼包不存在")
        val code = c.given.values.randomOrNull() ?: return no("暂无可淘的号")
        return ok(mapOf("card" to code))
    }

    private fun comment(f: Map<String, String>): Comment? =
        data.games.flatMap { it.comments }.find { it.cid.toString() == f["cid"] }

    private fun author(uid: Int): Map<String, Any> {
        val u = data.users.find { it.uid == uid }
        return mapOf("user_id" to uid, "user_nickname" to (u?.user_nickname ?: ""), "user_icon" to (u?.user_icon ?: ""))
    }
}
