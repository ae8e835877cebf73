/*
 * Argument bean for the follow and bespeak calls that sits in CommonRequestBean.args; Gson writes
 * it as a JSON object with keys app_ver, game_id, mobile and uid, leaving out any that are null.
 */
package com.lorrenia.mgps.dto;

/** Arguments of the follow / bespeak calls; game_id is the crc_sign_id. */
public class RequestdetialFolowAndBeSpeak {
    private String app_ver;
    private String game_id;
    private String mobile;
    /**
     * uid is an int, so an unset uid is sent as 0 rather than omitted.
     */
    private int uid;

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getGame_id() {
        return game_id;
    }

    public void setGame_id(String game_id) {
        this.game_id = game_id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
