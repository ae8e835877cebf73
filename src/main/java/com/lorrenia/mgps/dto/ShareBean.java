/*
 * Mutable holder filled field by field before a game is shared. Seven fields have only setters:
 * the QZone, QQ, WeChat-friend and Weibo URLs, plus imageUrl, gameId and from. wechatShareUrl,
 * title, text and intentData have both getters and setters.
 */
package com.lorrenia.mgps.dto;

/** What to share about a game. */
public class ShareBean {
    /**
     * The five URL fields are independent; nothing here fills one from another or checks that any
     * is set.
     */
    private String qZoneShareUrl;
    private String qqUrl;
    private String wechatFriendUrl;
    private String wechatShareUrl;
    private String weiboShareUrl;
    private String title;
    private String text;
    private String imageUrl;
    private String gameId;
    /**
     * intentData is carried as a plain string, not a serialized object.
     */
    private String intentData;
    /**
     * from is an int and reads 0 when never set.
     */
    private int from;

    public void setqZoneShareUrl(String qZoneShareUrl) {
        this.qZoneShareUrl = qZoneShareUrl;
    }

    public void setQqUrl(String qqUrl) {
        this.qqUrl = qqUrl;
    }

    public void setWechatFriendUrl(String wechatFriendUrl) {
        this.wechatFriendUrl = wechatFriendUrl;
    }

    public String getWechatShareUrl() {
        return wechatShareUrl;
    }

    public void setWechatShareUrl(String wechatShareUrl) {
        this.wechatShareUrl = wechatShareUrl;
    }

    public void setWeiboShareUrl(String weiboShareUrl) {
        this.weiboShareUrl = weiboShareUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getIntentData() {
        return intentData;
    }

    public void setIntentData(String intentData) {
        this.intentData = intentData;
    }

    public void setFrom(int from) {
        this.from = from;
    }
}
