package com.sy277.app.core.data.model;

/**
 * The server's start data.
 */
public class InitDataVo {

    /** An entry of the home header's menu row. */
    public static class MenuItem {
        public int client_type;
        public String pic;
        public String title;
    }
}
