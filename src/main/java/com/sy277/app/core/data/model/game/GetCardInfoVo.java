package com.sy277.app.core.data.model.game;

import com.sy277.app.core.data.model.BaseVo;

/**
 * The reply of receiving a gift card: the card's code.
 */
public class GetCardInfoVo extends BaseVo {

    private DataBean data;

    /**
     * This is null when the reply carries no data.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String card;

        public String getCard() {
            // This is null when the reply holds no card code.
            return card;
        }
    }
}
