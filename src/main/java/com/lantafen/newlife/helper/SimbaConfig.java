/*
 * Supplies fixed service settings: the channel and game id strings, and one URL for each remote
 * call made by SimbaApi. Each URL getter passes its constant through onServer, so setting a single
 * system property reroutes every endpoint at once while keeping each path.
 */
package com.lantafen.newlife.helper;

public class SimbaConfig {

    public final static boolean IsDebugging = false;

    private static SimbaConfig instance;
    public static SimbaConfig getInstance() {
        if (null == instance)
            instance = new SimbaConfig();

        return instance;
    }

    // 系统属性 simba.server（如 http://127.0.0.1:8080）设置时，各接口保留路径、改连该服务器
    private static String onServer(String url) {
        String server = System.getProperty("simba.server");
        return server == null ? url : server + url.substring(url.indexOf('/', "https://".length()));
    }

    // 游戏渠道
    public String getChannel() {
        return "huawei";
    }

    // 游戏 Id
    public String getGameId() {
        return "nmar";
    }

    // Sign In: 登录
    public String getLoginUrl() {
        return onServer("https://sdk.service.example/sdk/api/v1/login");
    }

    // Sign In: 刷新 Token
    public String getRefreshTokenUrl() {
        return onServer("https://sdk.service.example/sdk/api/v1/refresh-tokens");
    }

    // Sign Pay: 获取未完成订单
    public String getUndeliveredOrdersUrl() {
        return onServer("https://pay.service.example/api/v1/orders/unfinished");
    }

    // Sign Pay: 获取已完成订单
    public String getFinishedOrdersUrl() {
        return onServer("https://pay.service.example/api/v1/orders/completed");
    }

    // Pay -1-: 提交支付订单
    public String getOrderSignUrl() {
        return onServer("https://pay.service.example/api/v1/pay/orders");
    }

    // Pay -2-: 校验订单结果
    public String getVerifyOrderUrl() {
        return onServer("https://pay.service.example/api/v2/orders/paystatus/");
    }

    // Pay -3-: 通知发货完成
    public String getNotifyDeliveryUrl() {
        return onServer("https://pay.service.example/api/v1/orders/c-finished");
    }

    // Archive: 下载云存档
    public String getDownloadArchiveUrl() {
        return onServer("https://archive.service.example/api/v1/archives");
    }

    // Archive: 上传云存档
    public String getUploadArchiveUrl() {
        return onServer("https://archive.service.example/api/v1/archives");
    }
}
