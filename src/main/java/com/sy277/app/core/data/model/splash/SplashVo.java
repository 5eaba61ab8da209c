/*
 * Holds the app style from the start data, which InitDataVo.DataBean.app_style carries as an
 * AppStyleVo. Its header part has public fields read directly, while the bottom part keeps private
 * fields behind getters. Colours and images are kept as raw strings, and nothing here parses or
 * checks them.
 */
package com.sy277.app.core.data.model.splash;

/**
 * The splash data's app style: the look of the header and the bottom bar.
 */
public class SplashVo {

    /**
     * Holds the header's look in header_info, whose fields are public so they can be read without
     * getters.
     */
    public static class AppStyleVo {

        public HeaderInfo header_info;

        /**
         * Two colours for the default and the selected state, plus three background images, all
         * raw strings.
         */
        public static class HeaderInfo {
            public String default_color;
            public String selected_color;
            public String header_bg;
            public String xz_bg;
            public String news_bg;
        }

        /**
         * Gives a default and a selected colour for the bar's buttons, and a pair of icons for
         * each button. The centre button pairs a selected icon with center_button_icon rather than
         * a default one, so code drawing the bar has to use that getter for its plain state. There
         * are no setters, so the values come only from parsing.
         */
        public static class BottomInfo {
            private String button_default_color;
            private String button_selected_color;
            private String index_button_selected_icon;
            private String index_button_default_icon;
            private String server_button_selected_icon;
            private String server_button_default_icon;
            private String center_button_selected_icon;
            private String center_button_icon;
            private String type_button_selected_icon;
            private String type_button_default_icon;
            private String service_button_selected_icon;
            private String service_button_default_icon;

            public String getButton_default_color() { return button_default_color; }
            public String getButton_selected_color() { return button_selected_color; }
            public String getIndex_button_selected_icon() { return index_button_selected_icon; }
            public String getIndex_button_default_icon() { return index_button_default_icon; }
            public String getServer_button_selected_icon() { return server_button_selected_icon; }
            public String getServer_button_default_icon() { return server_button_default_icon; }
            public String getCenter_button_selected_icon() { return center_button_selected_icon; }
            public String getCenter_button_icon() { return center_button_icon; }
            public String getType_button_selected_icon() { return type_button_selected_icon; }
            public String getType_button_default_icon() { return type_button_default_icon; }
            public String getService_button_selected_icon() { return service_button_selected_icon; }
            public String getService_button_default_icon() { return service_button_default_icon; }
        }
    }
}
