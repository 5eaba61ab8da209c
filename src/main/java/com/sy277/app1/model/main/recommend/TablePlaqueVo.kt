/*
 * Describes one recommend-page plaque: its type, titles, picture, styling text, jump parameters
 * and game items. Param turns its nullable fields into the app's jump bean. Each game item can
 * write its cloud-game details into the default MMKV store under fixed cg_detail_ keys.
 */
package com.sy277.app1.model.main.recommend

import com.sy277.app.core.data.model.jump.AppBaseJumpInfoBean
import com.tencent.mmkv.MMKV

class TablePlaqueVo {
    var tp_type: Int? = null
    var page_type: String? = null
    var title: String? = null

    /**
     * 图片
     */
    var pic: String? = null
    var param: Param? = null
    var game_items: List<GameItemVo>? = null
    class Param {
        var game_type:Int?=null
        /**
         * 游戏id
         */
        var gameid:Int?=null

        var target_url:String?=null

        var news_id:Int?=null

        var game_list_id:Int? = 0

        /**
         * Nulls become defaults: game_type 1, gameid 0, game_list_id 0, target_url an empty text,
         * and news_id 0. news_id is then turned into a string, so 15 gives "15" and null gives
         * "0".
         */
        fun toJumpInfoBean():AppBaseJumpInfoBean.ParamBean{
            val paramBean = AppBaseJumpInfoBean.ParamBean()
            paramBean.game_type = game_type?:1
            paramBean.gameid = gameid ?:0
            paramBean.target_url = target_url ?:""
            paramBean.game_list_id = game_list_id?:0
            paramBean.newsid = (news_id?:0).toString()
            return paramBean
        }

    }
    class GameItemVo{
        var gameid:String? = null
        var gamename:String? = null
        var gamename_a:String? = null
        var gamename_b:String? = null
        var client_type:String? = null
        var gameicon:String? = null
        var gameshort:String? = null
        var game_type:String? = null
        var discount:Float? = 0f
        var flash_discount:Float? = 0f
        var flash_discount_endtime:Long? = 0L
        var is_flash:Int? = 0
        var online_time:String? = null
        var genre_str:String? = null
        var payrate:String? = null
        var game_summary:String? = null
        var offline:String? = null
        var video_url:String? = null
        var hide_discount_label:Int? = 0
        var game_accelerator:Int? = 0
        var game_label:String?=null

        var game_cloud_code_4:String? = null

        var cloud_game:Int?=null
        /**
         * gameid and game_type are parsed from strings, so null or non-numeric text such as "abc"
         * is stored as 0, and a null cloud_game is stored as 1. Every call writes the same keys,
         * so the last game cached replaces the one before.
         */
        fun cacheTempCloudGameData(isLandScape:Boolean){
            val kv = MMKV.defaultMMKV()
            kv.apply {
                encode("cg_detail_game_id",gameid?.toIntOrNull()?:0)
                encode("cg_detail_game_name_a",gamename_a)
                encode("cg_detail_game_name_b",gamename_b)
                encode("cg_detail_game_icon",gameicon)
                encode("cg_detail_game_type",game_type?.toIntOrNull()?:0)
                encode("cg_detail_genre",genre_str)
                encode("cg_detail_cloud_game",cloud_game?:1)
                encode("cg_detail_cloud_game_orientation",isLandScape)
                encode("cg_detail_cloud_game_id",game_cloud_code_4)

            }
        }
    }
    var background:String? = null
    var labels:String? = null

    var title2: String? = null

    var title2_color: String? = null

    var position: Int? = 0
}
