/*
 * Holds one game's download state as plain fields with getters and setters. DownloadController
 * fills in path, status, progress and size as the download runs. DownloadDbManager stores the
 * whole object as Gson JSON and rebuilds it from that JSON, so every field here is persisted.
 */
package com.github.snowdream.android.app.downloader;

/** The app's download task: one game's download state, stored as JSON. */
public class DownloadTask {
    /**
     * The task's key: DownloadDbManager saves it in the id column and DownloadController uses it
     * for transfer lookup, file names and thread names.
     */
    private String crc_link_type_val;
    /**
     * Stored in the game_id column, which is what getTaskByGameId searches.
     */
    private String gameId;
    private String name;
    private String fileType;
    /**
     * Set by DownloadController.start under files/downloads; a ".zip" ending chooses the final
     * status and the unzip folder.
     */
    private String path;
    /**
     * Compared with newly installed packages to move a task on from status 11.
     */
    private String packageName;
    private String ver;
    private String ver_name;
    /**
     * The address the download streams from; only its ".zip" ending is inspected when the file
     * name is chosen.
     */
    private String url;
    private String cfg_ver;
    private String cfg_ver_name;
    private String cfg_down_url;
    private String screenshot_pic;
    private String keyword;
    private String ext;
    /**
     * An integer code written by DownloadController and used in DownloadDbManager's counts; a code
     * of 8 is never stored here.
     */
    private int status;
    private int downloadType;
    /**
     * A percentage from 0 to 100, computed from the bytes received and size.
     */
    private int progress;
    /**
     * The total in bytes, including bytes from an earlier attempt; 0 when the server sent no
     * length.
     */
    private long size;
    private double pay_game_amount;

    public String getCrc_link_type_val() {
        return crc_link_type_val;
    }

    public void setCrc_link_type_val(String crc_link_type_val) {
        this.crc_link_type_val = crc_link_type_val;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getVer_name() {
        return ver_name;
    }

    public void setVer_name(String ver_name) {
        this.ver_name = ver_name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCfg_ver() {
        return cfg_ver;
    }

    public void setCfg_ver(String cfg_ver) {
        this.cfg_ver = cfg_ver;
    }

    public String getCfg_ver_name() {
        return cfg_ver_name;
    }

    public void setCfg_ver_name(String cfg_ver_name) {
        this.cfg_ver_name = cfg_ver_name;
    }

    public String getCfg_down_url() {
        return cfg_down_url;
    }

    public void setCfg_down_url(String cfg_down_url) {
        this.cfg_down_url = cfg_down_url;
    }

    public String getScreenshot_pic() {
        return screenshot_pic;
    }

    public void setScreenshot_pic(String screenshot_pic) {
        this.screenshot_pic = screenshot_pic;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public double getPay_game_amount() {
        return pay_game_amount;
    }

    public void setPay_game_amount(double pay_game_amount) {
        this.pay_game_amount = pay_game_amount;
    }
}
