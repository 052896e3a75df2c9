/*
 * Holds the signed-in user's ids and tokens in one shared object, created on the first getInstance
 * call and reused afterwards. Other classes read and write the public fields directly. The two
 * tokens are stored raw and read back already prefixed for an Authorization header.
 */
package com.lantafen.newlife.helper;

import android.app.Activity;

/**
 * 用户身份及状态信息
 */
public class SessionInfo {

    /* 单例模式 */
    private static SessionInfo instance;
    public static SessionInfo getInstance() {
        if (null == instance)
            instance = new SessionInfo();
        return instance;
    }

    // 主 Activity
    public Activity mainActivity;

    // B 站用户信息
    public String biliUserId;
    public String biliUsername;
    public String biliRole;
    public String biliAccessToken;

    public String simbaUserId; // simba 用户 id

    // 获取 simba token
    private String starToken;
    public void setStarToken(String starToken) {
        this.starToken = starToken;
    }
    /**
     * Prepends the Bearer scheme, e.g. a stored "abc" is returned as "Bearer abc". Before any set
     * call, the result is "Bearer null".
     */
    public String getStarToken() {
        return "Bearer " + starToken;
    }

    // 获取支付 token
    private String payToken;
    public void setPayToken(String payToken) {
        this.payToken = payToken;
    }
    public String getPayToken() {
        return "Bearer " + payToken;
    }

    @Override
    public String toString() {
        return "[SessionInfo " +
                " || Bilibili:uid=" + biliUserId +
                            ", username=" + biliUsername +
                            ", accessToken=" + biliAccessToken +
                " || Simba:uid=" + simbaUserId +
                            ", *Token=" + getStarToken() +
                            ", payToken=" + payToken +
                "]";
    }
}
