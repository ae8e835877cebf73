/*
 * Gson fills these fields from the login reply by their exact names; LoginDialog accepts the
 * result only when uid is non-zero and token is non-null, then saves it through AccountManager.
 */
package com.lorrenia.mgps.dto;

/** Signed-in account: uid, token and mobile as returned by /user/login. */
public class AccountBean {
    private int uid;
    private String token;
    private String mobile;

    public AccountBean() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
