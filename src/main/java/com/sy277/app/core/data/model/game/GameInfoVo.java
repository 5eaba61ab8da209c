/*
 * Holds one game as parsed from the server's replies: GameDataVo carries one, and list replies
 * carry many. Most fields are private with plain getters, while gamename_b, game_accelerator,
 * serverlist, cardlist and activity are public and can also be read directly. A few methods derive
 * values instead of returning a field: flags tested against exact codes, a shortened play count,
 * and small view objects for the detail page's cards, built fresh from the same fields on each
 * call. cacheTempCloudGameData copies the game's identity and cloud fields into MMKV's default
 * store.
 */
package com.sy277.app.core.data.model.game;

import com.sy277.app1.model.main.recommend.CouponInfoVo;
import com.sy277.app.core.data.model.game.detail.GameActivityVo;
import com.sy277.app.core.data.model.game.detail.GameDesVo;
import com.sy277.app.core.data.model.game.detail.GameRebateVo;
import com.sy277.app.core.data.model.game.detail.GameWelfareVo;
import com.tencent.mmkv.MMKV;

import java.io.Serializable;
import java.util.List;

/**
 * A game as the server describes it: its names, icon, type and package, and whether and from
 * where it can be downloaded.
 */
public class GameInfoVo {

    private int gameid;
    private int game_type;
    private String gamename;
    private String gamename_a;
    public String gamename_b;
    private String gameicon;
    private String genre_str;
    private String client_package_name;
    private String game_download_url;
    private String game_download_error;
    private int is_deny;
    private boolean ios_game_only;
    /**
     * Raw cloud code with no getter; only isCloudGame reads it, and cacheTempCloudGameData stores
     * it as is.
     */
    private int cloud_game;
    private List<CouponInfoVo> coupon_list;
    private String game_cloud_code_4;
    private String game_summary;
    /**
     * Read as a flag only by isHasCoupon, which treats the value 1 alone as true; getHas_coupon
     * hands out the raw value.
     */
    private int has_coupon;
    /**
     * Has no usual getter; showDiscount returns this raw int rather than a boolean.
     */
    private int show_discount;
    private String discount1;
    private String discount2;
    public int game_accelerator;
    private List<GameLabelsBean> game_labels;
    private String card_num;
    private String title;
    private String url;
    private String pic;
    private String server_begintime;
    private String servername;
    private List<NewsListBean> newslist;
    private String client_size;
    private String video_url;
    private String gameinfo_page;
    private int is_favorite;
    private float discount;
    private float flash_discount;
    private int is_flash;
    private int flash_type;
    private long flash_discount_endtime;
    private int hide_discount_label;
    /**
     * Turned into a flag by isWelfareCoinCanUse, which is true only for 1.
     */
    private int welfare_coin;
    private float coupon_amount;
    private String coupon_num;
    private int coupon_new;
    /**
     * Public along with cardlist and activity, so callers can read or replace these lists without
     * a getter.
     */
    public List<ServerListBean> serverlist;
    public List<CardlistBean> cardlist;
    /**
     * Null means the game has no activity tab data, and getGameActivityVo then returns null.
     */
    public List<String> activity;
    private String game_description;
    private String benefit_content;
    private String rebate_content;
    private String rebate_flash_content;
    private int question_count;
    private int answer_count;
    /**
     * The raw count that getPlayCountStr shortens for display.
     */
    private int play_count;
    private int comment_count;
    private GameLabelsBean first_label;
    private String online_time;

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

    public String getGamename() {
        return gamename;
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
        // Any other value counts as closed, so 0 or 2 gives false while 3 gives true.
        return cloud_game == 1 || cloud_game == 3;
    }

    /** Keeps the game under the cg_detail_ keys, for the history row of the cloud game that starts next. */
    public void cacheTempCloudGameData(boolean isLandscape) {
        // The default MMKV instance is one store shared by the whole process, so each call
        // overwrites the keys written by the game cached before it.
        MMKV kv = MMKV.defaultMMKV();
        kv.encode("cg_detail_game_id", gameid);
        kv.encode("cg_detail_game_name_a", gamename_a);
        kv.encode("cg_detail_game_name_b", gamename_b);
        kv.encode("cg_detail_game_icon", gameicon);
        kv.encode("cg_detail_game_type", game_type);
        kv.encode("cg_detail_genre", genre_str);
        kv.encode("cg_detail_cloud_game", cloud_game);
        // The caller's orientation is stored next to the game's own fields under its own key.
        kv.encode("cg_detail_cloud_game_orientation", isLandscape);
        // The cloud code is stored under the cloud game id key, separate from the numeric game id
        // stored above.
        kv.encode("cg_detail_cloud_game_id", game_cloud_code_4);
    }

    public String getGame_summary() {
        return game_summary;
    }

    public boolean isHasCoupon() {
        // Only the value 1 counts, so 0, 2 or any other code gives false.
        return has_coupon == 1;
    }

    public int getHas_coupon() {
        return has_coupon;
    }

    public String getClient_size() {
        return client_size;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getGameinfo_page() {
        return gameinfo_page;
    }

    public int getIs_favorite() {
        return is_favorite;
    }

    public void setIs_favorite(int is_favorite) {
        this.is_favorite = is_favorite;
    }

    public float getDiscount() {
        return discount;
    }

    public float getFlash_discount() {
        return flash_discount;
    }

    public int getIs_flash() {
        return is_flash;
    }

    public int getFlash_type() {
        return flash_type;
    }

    public long getFlash_discount_endtime() {
        return flash_discount_endtime;
    }

    public int getHide_discount_label() {
        return hide_discount_label;
    }

    /** Non-zero when the game's discount badge is shown. */
    public int showDiscount() {
        return show_discount;
    }

    public String getDiscount1() {
        return discount1;
    }

    public String getDiscount2() {
        return discount2;
    }

    public boolean isWelfareCoinCanUse() {
        // Only the value 1 counts; any other value gives false.
        return welfare_coin == 1;
    }

    public int getGame_accelerator() {
        return game_accelerator;
    }

    public List<GameLabelsBean> getGame_labels() {
        return game_labels;
    }

    public String getCard_num() {
        return card_num;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getPic() {
        return pic;
    }

    public String getServer_begintime() {
        return server_begintime;
    }

    public String getServername() {
        return servername;
    }

    public List<NewsListBean> getNewslist() {
        return newslist;
    }

    public float getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_num() {
        return coupon_num;
    }

    public int getCoupon_new() {
        return coupon_new;
    }

    public String getBenefit_content() {
        return benefit_content;
    }

    public String getRebate_content() {
        return rebate_content;
    }

    public String getRebate_flash_content() {
        return rebate_flash_content;
    }

    public int getQuestion_count() {
        return question_count;
    }

    public int getAnswer_count() {
        return answer_count;
    }

    public int getPlay_count() {
        return play_count;
    }

    /** The play count as shown, in units of 10,000 from there on. */
    public String getPlayCountStr() {
        // Below 10000 the count is shown whole. From there the integer division by 1000 drops the
        // last three digits before dividing by 10f, so the result keeps one decimal and is
        // truncated, not rounded: 12345 gives 12, then 1.2, shown as "1.2万". 19999 gives "1.9万",
        // and 10000 gives "1.0万".
        return play_count < 10000 ? String.valueOf(play_count) : (play_count / 1000) / 10f + "万";
    }

    public int getComment_count() {
        return comment_count;
    }

    public GameDesVo getGameDesVo() {
        // Builds a new object on each call from the current summary and description, so later
        // changes to these fields are not seen by objects already made.
        return new GameDesVo(game_summary, game_description);
    }

    public GameWelfareVo getGameWelfareVo() {
        // A new wrapper on each call, holding benefit_content as it is at that moment.
        return new GameWelfareVo(benefit_content);
    }

    public GameRebateVo getGameRebateVo() {
        // Passes both rebate texts as they are, and either may be null.
        return new GameRebateVo(rebate_content, rebate_flash_content);
    }

    public GameActivityVo getGameActivityVo() {
        // The null check matters because GameActivityVo.getItemCount calls size() on its list. An
        // empty list still gives a wrapper, one that reports zero items.
        return activity == null ? null : new GameActivityVo(activity);
    }

    /**
     * One server row as two raw strings; the begin time is not parsed here.
     */
    public static class ServerListBean {
        private String begintime;
        private String servername;

        public String getBegintime() {
            return begintime;
        }

        public String getServername() {
            return servername;
        }
    }

    /**
     * Serializable, so a card can be put into an Intent or a Bundle as a serializable extra; its
     * fields have getters only.
     */
    public static class CardlistBean implements Serializable {
        private int cardid;
        private String cardname;
        private int cardkucun;
        private String cardcontent;
        private int card_type;
        private String label;
        private String cardusage;
        private String youxiaoqi;

        public int getCardid() {
            return cardid;
        }

        public String getCardname() {
            return cardname;
        }

        public int getCardkucun() {
            return cardkucun;
        }

        public String getCardcontent() {
            return cardcontent;
        }

        public int getCard_type() {
            return card_type;
        }

        public String getLabel() {
            return label;
        }

        public String getCardusage() {
            return cardusage;
        }

        public String getYouxiaoqi() {
            return youxiaoqi;
        }
    }

    /** A label the server gives a game. */
    public static class GameLabelsBean {
        private String label_name;
        /**
         * The colour is kept as a raw string and is not parsed here.
         */
        private String bgcolor;

        public String getLabel_name() {
            return label_name;
        }

        public String getBgcolor() {
            return bgcolor;
        }
    }

    /** A news row under a game: its kind (e.g. 攻略), its title, and the guide id or page it opens. */
    public static class NewsListBean {
        private String id;
        private String title;
        private String title2;
        private String url;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTitle2() {
            return title2;
        }

        public String getUrl() {
            return url;
        }
    }

    public GameLabelsBean getFirst_label() {
        // Read separately from game_labels; nothing here derives one from the other.
        return first_label;
    }

    public String getOnline_time() {
        return online_time;
    }

    public List<CouponInfoVo> getCoupon_list() {
        return coupon_list;
    }
}
