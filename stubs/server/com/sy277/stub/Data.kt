// Stand-in for the app's server: the data it holds in memory, loaded from stubs/server/seed.json.
package com.sy277.stub

import com.google.gson.Gson
import java.io.File

class Data(
    val users: MutableList<User> = mutableListOf(),
    val games: MutableList<Game> = mutableListOf(),
    val enter_menu: MutableList<MenuEntry> = mutableListOf(),
    val header_info: Map<String, String> = emptyMap(),
    val extend_menu: MutableList<Map<String, Any>> = mutableListOf(),
    val coupon_sections: MutableList<CouponSection> = mutableListOf(),
    val milu: MiluFeed = MiluFeed(),
    val search_words: MutableList<SearchWord> = mutableListOf(),
    val store: Store = Store(),
    val orders: MutableList<Order> = mutableListOf(),
    val limit_discounts: MutableList<LimitDiscount> = mutableListOf(),
    val feedbacks: MutableList<String> = mutableListOf(),
    val plus: PlusStore = PlusStore(),
    val bank_cards: MutableList<SavedCard> = mutableListOf(),
    val vip_plans: MutableList<VipPlan> = mutableListOf(),
    val vip_cards: MutableList<VipCard> = mutableListOf(),
    val vip_orders: MutableList<VipOrder> = mutableListOf(),
    val lottery: Lottery = Lottery(),
    val version: AppVersion = AppVersion(),
    val sdk_tokens: MutableList<SdkToken> = mutableListOf(),
) {
    companion object {
        fun load(file: File): Data = Gson().fromJson(file.readText(), Data::class.java)
    }
}

class User(
    var uid: Int = 0,
    var username: String = "",
    var password: String = "",
    var blocked: Boolean = false,
    var token: String = "",
    var user_nickname: String = "",
    var user_icon: String = "",
    var pingtaibi: String = "0.00",
    var integral: Int = 0,
    var mobile: String = "",
    var email: String = "",
    var real_name: String = "",
    var idcard: String = "",
    var vip_level: Int = 0,
    var tgid: String = "",
) {
    /** What the server shows of a user: everything but the password and the blocked flag. */
    fun record(): Map<String, Any> = linkedMapOf(
        "uid" to uid, "username" to username, "token" to token, "user_nickname" to user_nickname,
        "user_icon" to user_icon, "pingtaibi" to pingtaibi, "integral" to integral, "mobile" to mobile,
        "email" to email, "real_name" to real_name, "idcard" to idcard, "vip_level" to vip_level, "tgid" to tgid,
    )
}

class Game(
    var gameid: Int = 0,
    var game_type: Int = 0,
    var gamename_a: String = "",
    var gamename_b: String = "",
    var gameicon: String = "",
    var genre_str: String = "",
    var game_summary: String = "",
    var game_download_url: String = "",
    var client_package_name: String = "",
    var apk_size: Int = 0,
    var cloud_game: Int = 0,
    var game_cloud_code_4: String = "",
    var game_rotation: String = "",
    var video_url: String = "",
    var client_size: String = "",
    var discount: Float = 0f,
    var show_discount: Int = 0,
    var hide_discount_label: Int = 0,
    var game_labels: List<Map<String, String>> = emptyList(),
    var game_description: String = "",
    var benefit_content: String = "",
    var rebate_content: String = "",
    var serverlist: List<Map<String, String>> = emptyList(),
    var activity: List<String> = emptyList(),
    var cardlist: MutableList<Card> = mutableListOf(),
    var comments: MutableList<Comment> = mutableListOf(),
    var favorites: MutableList<Int> = mutableListOf(),
    var reserved: MutableList<Int> = mutableListOf(),
    /** The day the game launches, from today (0 today, -3 three days ago); none for a game that is not new. */
    var launch_day: Int? = null,
)

/** A gift card of a game: its codes not yet given out, and the code each user got. */
class Card(
    var cardid: Int = 0,
    var cardname: String = "",
    var cardcontent: String = "",
    var card_type: Int = 1,
    var codes: MutableList<String> = mutableListOf(),
    var given: MutableMap<String, String> = mutableMapOf(),
)

class Comment(
    var cid: Int = 0,
    var uid: Int = 0,
    var content: String = "",
    var add_time: Long = 0,
    var likes: MutableList<Int> = mutableListOf(),
    var replies: MutableList<Pair<Int, String>> = mutableListOf(),
)

/** An entry of the home menu: its id names the screen it opens. */
class MenuEntry(var menu_id: Int = 0, var title: String = "", var pic: String = "")
/** A word searched for, how often, and the small picture the hot list shows beside it. */
class SearchWord(
    var word: String = "",
    var count: Int = 0,
    var pic: String = "",
)

/** The recharge settings: pay types in order, amounts, coins per unit, recommendations, the pay-day bonus. */
class Store(
    var pay_sort: List<Int> = listOf(),
    var amount_list: List<Int> = listOf(),
    var default_amount_index: Int = 1,
    var currency: String = "CNY",
    var rate: Float = 1f,
    var paypal_show: Int = 0,
    var wx_pay_type: String = "app",
    var ali_pay_type: String = "app",
    var recommend_ex: List<Map<String, Int>> = listOf(),
    var recommend_text: String = "",
    var pay_day_ptb: Float = 0f,
    var pay_day_claimed: MutableList<Int> = mutableListOf(),
)

/** A recharge order: unpaid until the pay provider reports it paid. */
class Order(
    val order_id: String,
    val uid: Int,
    val amount: Int,
    val currency: String,
    val paytype: Int,
    val ptb: Float,
    var status: String = "unpaid",
) {
    var card_credit = false
    /** For a PLUS purchase: the plan's days, plus 1000 for the coupon package. */
    var plus_typeid = 0
    var sms_code = ""
}

/** A limited-time discount event: until when it runs (seconds) and each of its games' flash discount. */
class LimitDiscount(
    var id: String = "",
    var pic_url: String = "",
    var endtime: Long = 0,
    var flash_type: String = "",
    var games: Map<String, Float> = emptyMap(),
)

/** A monthly-card plan on sale: its days, price, crossed-out price and card level. */
class VipPlan(var expiry_time: Int = 0, var total: Int = 0, var preferential_amount: Int = 0, var vip_level: Int = 0)

/** A user's monthly card: valid until [endtime] (seconds), its purchases, and when each daily coupon was claimed. */
class VipCard(
    var uid: Int = 0,
    var endtime: Long = 0,
    var records: MutableList<VipRecord> = mutableListOf(),
    var coupons: MutableList<Long> = mutableListOf(),
)

/** A purchase of the card: when (seconds), its label and until when the card then ran. */
class VipRecord(var time: Long = 0, var remarks: String = "", var expire: Long = 0)

/** An order for a plan: unpaid until the pay provider reports it paid. */
class VipOrder(val order_id: String, val uid: Int, val day: Int, val amount: Int, var status: String = "unpaid")

/** The points lottery: the wheel's picture, its prizes by sector (drawn by weight), and the draws made. */
class Lottery(
    var pic: String = "",
    var prizes: List<Prize> = listOf(),
    var draws: MutableList<Draw> = mutableListOf(),
)

class Prize(var reward_id: Int = 0, var name: String = "", var type: String = "", var amount: Int = 0, var weight: Int = 1)

class Draw(var uid: Int = 0, var reward_id: Int = 0, var time: Long = 0)

/** The app's newest version, as the update call gives it. */
class AppVersion(var vercode: Int = 0, var appdir: String = "", var isforce: Int = 0, var updateContent: String = "")

/** A token given to a game (by its SDK) for a user who authorised it. */
class SdkToken(val uid: Int, val gameid: Int, val token: String)

/** A section of the coupon centre: its type (1 to 5) and the coupons it offers. */
class CouponSection(var type: Int = 0, var coupons: List<CouponOffer> = emptyList())

class CouponOffer(var coupon_id: Int = 0, var gameid: Int = 0, var amount: Int = 0)

/** The MiLu feed: its banners, its ad slots by position, and each game section's game ids by its name. */
class MiluFeed(
    var slider_list: List<Map<String, Any>> = emptyList(),
    var plaques: Map<String, Map<String, Any>> = emptyMap(),
    var sections: Map<String, List<Int>> = emptyMap(),
)
