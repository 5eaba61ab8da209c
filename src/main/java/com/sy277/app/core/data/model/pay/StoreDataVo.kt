package com.sy277.app.core.data.model.pay

import com.sy277.app.core.data.model.BaseVo

/**
 * The recharge screen's pay data: the pay types in their order, the amounts to choose from, the
 * coin rates, the activity banners and recommendations, and the user's saved bank cards.
 */
class StoreDataVo : BaseVo() {
    var data: DataBean? = null

    class DataBean {
        /**
         * DataBean uses boxed types throughout, so null means the reply left a field out, which is
         * distinct from 0.
         */
        var is_cn_ip: Int? = null
        var paypalShow: Int? = null
        var wx_pay_type: String? = null
        var ali_pay_type: String? = null
        var recommend_ex: List<RecommendEx>? = null
        var recommend_text: String? = null
        var slider_ex: List<RechargeSlider>? = null
        var payment_days_ptb_mount: Float? = null
        var ad_list: List<AdItem>? = null
        /**
         * This is boxed and may be null, and nothing here ties it to amount_list's size.
         */
        var default_amount_index: Int? = null
        var amount_list: List<Int>? = null
        var rateArr: List<Rate>? = null
        /**
         * The only mutable list here. Changing it in place changes this reply's data.
         */
        var paySort: MutableList<Int>? = null
        var payRecommendArr: List<PayRecommend>? = null
        var bank_list: List<BankCard>? = null
    }

    /** A recommended pay type: num_id 1 recommended, 2 pay day; a code for CN and one for elsewhere. */
    class RecommendEx {
        var num_id: Int? = null
        var paytype_1: Int? = null
        var paytype_2: Int? = null
    }

    /** An ad shown after a payment: a game ("gameinfo", jump_target game id, content coupon id) or a link. */
    class AdItem {
        var page_type: String? = null
        var jump_target: String? = null
        var content: String? = null
        var pic: String? = null
    }

    /** Platform coins for one unit of a currency. */
    class Rate {
        var currency: String? = null
        /**
         * This is boxed. With a rate of 10, for example, 6 units of that currency give 60 coins.
         */
        var rate: Float? = null
    }

    /** The pay type the user last paid with. */
    class PayRecommend {
        var paytype: Int? = null
        /**
         * This is boxed, so it is null when the server leaves it out.
         */
        var isSuccessPay: Int? = null
    }
}
