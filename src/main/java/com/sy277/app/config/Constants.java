package com.sy277.app.config;

/**
 * Keys of the app's events and states.
 */
public class Constants {

    public static final String EVENT_KEY_LOGIN_STATE = "EVENT_KEY_LOGIN_STATE";
    public static final String EVENT_KEY_REGISTER_STATE = "EVENT_KEY_REGISTER_STATE";
    public static final String EVENT_KEY_REFRESH_USERINFO_DATA = "EVENT_KEY_REFRESH_USERINFO_DATA";
    public static final String EVENT_KEY_GAME_DETAIL_STATE = "EVENT_KEY_GAME_DETAIL_STATE";

    /**
     * Compared with EventCenter's event code, so each code must be distinct; BaseFragment reacts
     * only to login.
     */
    public static final int EVENT_CODE_USER_LOGIN = 0x10;
    public static final int EVENT_CODE_USER_LOGOUT = 0x11;
}
