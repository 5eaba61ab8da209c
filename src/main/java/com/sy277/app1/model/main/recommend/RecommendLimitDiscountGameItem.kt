/*
 * Holds one discounted game for the recommend page; every field is nullable, and the text fields
 * start non-null, as empty strings.
 */
package com.sy277.app1.model.main.recommend

class RecommendLimitDiscountGameItem {
    var gamename: String? = ""
    var gameshort: String? = ""
    var gamename_a: String? = ""
    var gamename_b: String? = ""
    var gameid: String? = ""
    var gameicon: String? = ""
    var client_type: String? = ""
    var payrate: String? = ""
    var discount: String? = ""
    var hide_discount_label: String? = ""
    var game_summary: String? = ""
    var genre_str: String? = ""
    var video_pic: String? = ""
    var video_url: String? = ""
    var offline:String? = ""
    var game_type:String? = ""
    var online_time:String? = ""

    /**
     * The flash-sale discount and end time are strings here, while is_flash is an Int flag
     * starting at 0.
     */
    var flash_discount: String? = ""
    var flash_discount_endtime: String? = ""
    var is_flash: Int? = 0
}
