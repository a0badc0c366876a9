/*
 * Login reply fields: the token stored in the session, plus the nickname and avatar that
 * LoginActivity caches for display.
 */
package com.allaria.zjzzz.bean.login;

/**
 * 登录结果
 */
public class ResultBean {
    private String token;
    private String nickname;
    private String avatar;

    public String getToken() {
        return token;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }
}
