/*
 * Serializable holder of one game's identity and display switches, which
 * CommentAllListFragment_.newInstance stores in its arguments Bundle under "intentData". Every
 * field starts unset (null, or 0 for bespeakSwitch) until its setter is called.
 */
package com.lorrenia.mgps.dto;

import java.io.Serializable;

/** Arguments handed to the comment list fragment. */
public class CommentAlllistIntentData implements Serializable {
    /**
     * gameId and packageName are stored as given; nothing here checks them for null.
     */
    private String gameId;
    private String packageName;
    /**
     * gameType, gameIsStart and both switch fields are kept as the strings given, with no parsing
     * or checking; only bespeakSwitch is an int.
     */
    private String gameType;
    private String gameIsStart;
    private String sgcSwitch;
    private String commentScoreSwitch;
    private int bespeakSwitch;

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getGameType() {
        return gameType;
    }

    public void setGameType(String gameType) {
        this.gameType = gameType;
    }

    public String getGameIsStart() {
        return gameIsStart;
    }

    public void setGameIsStart(String gameIsStart) {
        this.gameIsStart = gameIsStart;
    }

    public String getSgcSwitch() {
        return sgcSwitch;
    }

    public void setSgcSwitch(String sgcSwitch) {
        this.sgcSwitch = sgcSwitch;
    }

    public String getCommentScoreSwitch() {
        return commentScoreSwitch;
    }

    public void setCommentScoreSwitch(String commentScoreSwitch) {
        this.commentScoreSwitch = commentScoreSwitch;
    }

    public int getBespeakSwitch() {
        return bespeakSwitch;
    }

    public void setBespeakSwitch(int bespeakSwitch) {
        this.bespeakSwitch = bespeakSwitch;
    }
}
