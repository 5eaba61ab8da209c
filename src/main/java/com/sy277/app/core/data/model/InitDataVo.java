package com.sy277.app.core.data.model;

import com.sy277.app.core.data.model.splash.SplashVo;

import java.util.List;

/**
 * The server's start data.
 */
public class InitDataVo extends BaseVo {

    public DataBean data;

    public static class DataBean {
        public SplashVo.AppStyleVo app_style;
        /**
         * Like every field here, this is null when the reply leaves it out.
         */
        public List<MenuItem> extend_menu;
    }

    /** An entry of the home header's menu row. */
    public static class MenuItem {
        public int client_type;
        public String pic;
        public String title;
    }
}
