package com.sy277.app.core.data.model.game;

import com.sy277.app1.model.main.recommend.CouponInfoVo;
import com.tencent.mmkv.MMKV;

import java.util.List;

/**
 * A game as the server describes it: its names, icon, type and package, and whether and from
 * where it can be downloaded.
 */
public class GameInfoVo {

    private int gameid;
    private int game_type;
    private String gamename_a;
    private String gamename_b;
    private String gameicon;
    private String genre_str;
    private String client_package_name;
    private String game_download_url;
    private String game_download_error;
    private int is_deny;
    private boolean ios_game_only;
    private int cloud_game;
    private List<CouponInfoVo> coupon_list;
    private String game_cloud_code_4;

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public int getGame_type() {
        return game_type;
    }

    public void setGame_type(int game_type) {
        this.game_type = game_type;
    }

    public String getGamename_a() {
        return gamename_a;
    }

    public void setGamename_a(String gamename_a) {
        this.gamename_a = gamename_a;
    }

    public String getGamename_b() {
        return gamename_b;
    }

    public void setGamename_b(String gamename_b) {
        this.gamename_b = gamename_b;
    }

    public String getGameicon() {
        return gameicon;
    }

    public void setGameicon(String gameicon) {
        this.gameicon = gameicon;
    }

    public String getGenre_str() {
        return genre_str;
    }

    public void setGenre_str(String genre_str) {
        this.genre_str = genre_str;
    }

    public String getClient_package_name() {
        return client_package_name;
    }

    public void setClient_package_name(String client_package_name) {
        this.client_package_name = client_package_name;
    }

    public String getGame_download_url() {
        return game_download_url;
    }

    public void setGame_download_url(String game_download_url) {
        this.game_download_url = game_download_url;
    }

    public String getGame_download_error() {
        return game_download_error;
    }

    public void setGame_download_error(String game_download_error) {
        this.game_download_error = game_download_error;
    }

    public int getIs_deny() {
        return is_deny;
    }

    public void setIs_deny(int is_deny) {
        this.is_deny = is_deny;
    }

    public boolean isIOSGameOnly() {
        return ios_game_only;
    }

    public void setIOSGameOnly(boolean ios_game_only) {
        this.ios_game_only = ios_game_only;
    }

    public String getGame_cloud_code_4() {
        return game_cloud_code_4;
    }

    /** Cloud play is open for the game (its cloud_game is 1 or 3). */
    public boolean isCloudGame() {
        return cloud_game == 1 || cloud_game == 3;
    }

    /** Keeps the game under the cg_detail_ keys, for the history row of the cloud game that starts next. */
    public void cacheTempCloudGameData(boolean isLandscape) {
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("cg_detail_game_id", gameid);
        kv.encode("cg_detail_game_name_a", gamename_a);
        kv.encode("cg_detail_game_name_b", gamename_b);
        kv.encode("cg_detail_game_icon", gameicon);
        kv.encode("cg_detail_game_type", game_type);
        kv.encode("cg_detail_genre", genre_str);
        kv.encode("cg_detail_cloud_game", cloud_game);
        kv.encode("cg_detail_cloud_game_orientation", isLandscape);
        kv.encode("cg_detail_cloud_game_id", game_cloud_code_4);
    }

    public List<CouponInfoVo> getCoupon_list() {
        return coupon_list;
    }
}
