/*
 * Gson target for one game entry of the /game/detail reply, with nested classes for the share,
 * tag, activity, payment and detailed blocks. Every field is read-only after decoding except five:
 * down_count, game_book, game_follow, _from_type and _from, which have setters.
 * getDownloadtaskDown builds a DownloadTask from this detail on its first call and caches it in a
 * transient field that Gson neither fills nor writes.
 */
package com.lorrenia.mgps.dto;

import com.github.snowdream.android.app.downloader.DownloadTask;
import com.lorrenia.mgps.Util.UtilsMy;

import java.util.List;

/** Game detail as sent by /game/detail. */
public class GamedetialModleFourBean {
    /**
     * Field names are the reply's JSON keys; renaming one makes Gson leave that value at its
     * default.
     */
    private String game_id;
    private String game_name;
    private String info;
    private String ico_remote;
    private String share_url;
    private String packageName;
    private String game_info_top_video_url;
    private String game_info_top_pic;
    private String comment_score_switch;
    /**
     * Counts, versions, sizes and flags such as plugin_num and is_started are kept as the strings
     * the server sends; plugin_num is a string while PluginType values are ints, so comparing the
     * two needs a parse.
     */
    private String plugin_num;
    private String is_started;
    private String game_company_id;
    private String tag_info;
    private String ver;
    private String ver_name;
    private String cfg_ver;
    private String cfg_ver_name;
    private String cfg_down_url;
    private String screenshot_pic;
    private String start_count;
    private String down_count;
    private String crc_sign_id;
    private String company_name;
    private String appSize;
    private String bespeak_count;
    private String size;
    private String down_url_remote;
    private String tp_down_url;
    private String vedio_url;
    /**
     * These int fields read 0 when their keys are absent from the reply.
     */
    private int game_book;
    private int game_follow;
    private int bespeak_switch;
    private int down_status;
    private int other_down_switch;
    private int cdn_down_switch;
    /**
     * The underscore names are also the JSON keys, leading underscore included.
     */
    private int _from_type;
    private int _from;
    private GameScore game_score;
    /**
     * game_screen_shot holds plain strings, while pic_info holds objects whose image address sits
     * at remote.path.
     */
    private List<String> game_screen_shot;
    private List<DetialShowImageBean> pic_info;
    private ShareConfig share_config;
    private SpTagInfo sp_tag_info;
    private ActivityEntry activity_entry;
    private PayTagInfo pay_tag_info;
    private GameDetailed game_detailed;
    /**
     * transient keeps the cached task out of Gson decoding and encoding and out of Java
     * serialization.
     */
    private transient DownloadTask downloadtaskDown;

    public String getGame_id() {
        return game_id;
    }

    public String getGame_name() {
        return game_name;
    }

    public String getInfo() {
        return info;
    }

    public String getIco_remote() {
        return ico_remote;
    }

    public String getShare_url() {
        return share_url;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getGame_info_top_video_url() {
        return game_info_top_video_url;
    }

    public String getGame_info_top_pic() {
        return game_info_top_pic;
    }

    public String getComment_score_switch() {
        return comment_score_switch;
    }

    public String getPlugin_num() {
        return plugin_num;
    }

    public String getIs_started() {
        return is_started;
    }

    public String getGame_company_id() {
        return game_company_id;
    }

    public String getTag_info() {
        return tag_info;
    }

    public String getVer() {
        return ver;
    }

    public String getVer_name() {
        return ver_name;
    }

    public String getCfg_ver() {
        return cfg_ver;
    }

    public String getCfg_ver_name() {
        return cfg_ver_name;
    }

    public String getCfg_down_url() {
        return cfg_down_url;
    }

    public String getScreenshot_pic() {
        return screenshot_pic;
    }

    public String getStart_count() {
        return start_count;
    }

    public String getDown_count() {
        return down_count;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }

    public String getCrc_sign_id() {
        return crc_sign_id;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getAppSize() {
        return appSize;
    }

    public String getBespeak_count() {
        return bespeak_count;
    }

    public String getSize() {
        return size;
    }

    public String getDown_url_remote() {
        return down_url_remote;
    }

    public String getTp_down_url() {
        return tp_down_url;
    }

    public String getVedio_url() {
        return vedio_url;
    }

    /**
     * game_book and game_follow can be updated in place after decoding, so any screen holding this
     * object sees the new value.
     */
    public int getGame_book() {
        return game_book;
    }

    public void setGame_book(int game_book) {
        this.game_book = game_book;
    }

    public int getGame_follow() {
        return game_follow;
    }

    public void setGame_follow(int game_follow) {
        this.game_follow = game_follow;
    }

    public int getBespeak_switch() {
        return bespeak_switch;
    }

    public int getDown_status() {
        return down_status;
    }

    public int getOther_down_switch() {
        return other_down_switch;
    }

    public int getCdn_down_switch() {
        return cdn_down_switch;
    }

    public int get_from_type() {
        return _from_type;
    }

    public void set_from_type(int _from_type) {
        this._from_type = _from_type;
    }

    public int get_from() {
        return _from;
    }

    public void set_from(int _from) {
        this._from = _from;
    }

    public GameScore getGame_score() {
        return game_score;
    }

    public List<String> getGame_screen_shot() {
        return game_screen_shot;
    }

    public List<DetialShowImageBean> getPic_info() {
        return pic_info;
    }

    public ShareConfig getShare_config() {
        return share_config;
    }

    public SpTagInfo getSp_tag_info() {
        return sp_tag_info;
    }

    public ActivityEntry getActivity_entry() {
        return activity_entry;
    }

    public PayTagInfo getPay_tag_info() {
        return pay_tag_info;
    }

    public GameDetailed getGame_detailed() {
        return game_detailed;
    }

    /**
     * Creates the task lazily and has UtilsMy.fillTaskFromDetail fill it from this detail. Later
     * calls return the same cached task, so edits made to the detail after the first call do not
     * reach it through this method.
     */
    public DownloadTask getDownloadtaskDown() {
        if (downloadtaskDown == null) {
            downloadtaskDown = new DownloadTask();
            UtilsMy.fillTaskFromDetail(downloadtaskDown, this);
        }
        return downloadtaskDown;
    }

    /**
     * share_switch is an int flag and jump_info a string, both as sent in share_config.
     */
    public static class ShareConfig {
        private int share_switch;
        private String jump_info;

        public int getShare_switch() {
            return share_switch;
        }

        public String getJump_info() {
            return jump_info;
        }
    }

    /**
     * sp_tag_info wraps down_res, whose only field is a name.
     */
    public static class SpTagInfo {
        private DownRes down_res;

        public DownRes getDown_res() {
            return down_res;
        }
    }

    public static class DownRes {
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Three strings for an activity link: picture, title and target URL, each null when absent.
     */
    public static class ActivityEntry {
        private String pic;
        private String title;
        private String url;

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Both getters return the same pay_game_amount, a double that is 0.0 when absent.
     */
    public static class PayTagInfo {
        private double pay_game_amount;

        public double getPay_game_amount() {
            return pay_game_amount;
        }

        public double getPayGameAmount() {
            return pay_game_amount;
        }
    }

    /**
     * Three string fields from game_detailed, exposed read-only.
     */
    public static class GameDetailed {
        private String tpl_two_qq;
        private String tpl_two_qq_key;
        private String ad_pic_qq;

        public String getTpl_two_qq() {
            return tpl_two_qq;
        }

        public String getTpl_two_qq_key() {
            return tpl_two_qq_key;
        }

        public String getAd_pic_qq() {
            return ad_pic_qq;
        }
    }
}
