/*
 * Holds the MiLu home feed that MiluVM parses from the milu_index reply. Every field is a nullable
 * var that starts as null, so a part the reply lacks stays null, and readers must check each part.
 * Game sections and genres come wrapped in MiLuList, which holds their items.
 */
package com.sy277.v28.milu

import com.sy277.app.core.data.model.banner.BannerVo
import com.sy277.app.core.data.model.game.GameInfoVo
import com.sy277.app.core.data.model.mainpage.boutique.BoutiqueGameVo
import com.sy277.app1.model.main.recommend.RecommendGenreVo
import com.sy277.app1.model.main.recommend.TablePlaqueVo

/** The MiLu home feed as the server gives it: banners, the ad slots, the game sections and the genres. */
class MiLuData {
    /**
     * The nine ad positions; any of them may be null.
     */
    var milu_table_plaque_1: MiLuPlaque? = null
    var slider_list: List<BannerVo>? = null
    var milu_index_page_haoyou: MiLuList<BoutiqueGameVo>? = null
    var milu_index_page_bkcw: MiLuList<GameInfoVo>? = null
    var milu_index_page_syrt: MiLuList<GameInfoVo>? = null
    var milu_index_page_xqhy: MiLuList<GameInfoVo>? = null
    var milu_index_page_ecy: MiLuList<GameInfoVo>? = null
    var milu_index_page_wxck: MiLuList<BoutiqueGameVo>? = null
    var milu_index_recommend_genre: MiLuList<RecommendGenreVo>? = null
}

/** The feed's ad slots. */
class MiLuPlaque {
    var pos_1: TablePlaqueVo? = null
    var pos_2: TablePlaqueVo? = null
    var pos_3: TablePlaqueVo? = null
    var pos_4: TablePlaqueVo? = null
    var pos_5: TablePlaqueVo? = null
    var pos_6: TablePlaqueVo? = null
    var pos_7: TablePlaqueVo? = null
    var pos_8: TablePlaqueVo? = null
    var pos_9: TablePlaqueVo? = null
}

/**
 * Wraps one section's items. The wrapper and its list may each be null, so an absent section and
 * an empty one both need a check.
 */
class MiLuList<T> {
    var list: List<T>? = null
}
