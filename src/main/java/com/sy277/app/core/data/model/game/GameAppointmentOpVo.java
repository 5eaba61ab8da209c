package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The reply of booking a game: what the server did ("reserve" or a cancel) and the coupon it gives.
 */
public class GameAppointmentOpVo extends BaseVo {

    private DataBean data;

    /**
     * This may be null when the reply carries no data field.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String op;
        private CouponInfo coupon_info;

        public String getOp() {
            return op;
        }

        public CouponInfo getCoupon_info() {
            // This is null when the reply holds no coupon_info.
            return coupon_info;
        }
    }

    public static class CouponInfo {
        private String coupon_name;

        public String getCoupon_name() {
            return coupon_name;
        }
    }
}
