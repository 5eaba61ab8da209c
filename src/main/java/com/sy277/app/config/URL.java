package com.sy277.app.config;

/**
 * The server's addresses.
 */
public class URL {

    /** The app's API: every call posts its fields here, with {@code api} naming the call. */
    public static final String API = "https://appapi.app-vendor.example/index.php/App/index";

    /** A service agreement page; its type number follows. */
    public static final String SERVICE = "https://mob.app.example/index.php/Index/service?type=";

    /** The cloud-game service's temporary credentials (a plain JSON reply, fresh on each call). */
    public static final String CloudGameSTSTokenUrl = "https://appapi.app-vendor.example/index.php/CloudGame/stsToken";

    /** A cloud game's details; its cloud id follows. */
    public static final String CloudGameInfoUrl = "https://appapi.app-vendor.example/index.php/CloudGame/gameInfo?id=";

    /**
     * Unlike SERVICE and CloudGameInfoUrl, this address ends without a query or an open parameter,
     * so it is used as it stands.
     */
    public static final String KEFU = "https://mob.app.example/index.php/Index/kefu";
}
