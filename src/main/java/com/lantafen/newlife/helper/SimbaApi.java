/*
 * Builds the requests to the login, order and archive services and sends them through HttpRequest;
 * replies are delivered later to the shared SimbaRequestHandler instance. Each method reads its
 * URL, game id and channel from SimbaConfig and the user id and tokens from SessionInfo, so those
 * must be filled in before the order and archive calls, otherwise the literal text "null" is sent.
 * The RequestType ordinal passed as the message type lets the handler tell replies apart. Order
 * endpoints authorize with the pay token and archive endpoints with the star token, while login
 * and refresh send no Authorization header.
 */
package com.lantafen.newlife.helper;

import com.lantafen.newlife.utils.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SimbaApi {
    private static final String TAG = "SimbaApi";

    private static SimbaApi instance;

    public static SimbaApi getInstance() {
        if (instance == null)
            instance = new SimbaApi();
        return instance;
    }


    /*
     * 登录
     */
    public static void login(String hmsUserId) {
        // The platformId carries the account id passed in, and password and payload go as empty
        // strings. The reply arrives with what = 0, the ordinal of Login.
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("source", "HuaWei");
            jsonObject.put("platformId", hmsUserId);
            jsonObject.put("password", "");
            jsonObject.put("appId", SimbaConfig.getInstance().getGameId());
            jsonObject.put("payload", "");

            String requestUrl = SimbaConfig.getInstance().getLoginUrl();

            LogUtil.i(TAG, "Login: url = " + requestUrl + ", json = " + jsonObject.toString());

            HttpRequest.postJsonData(
                    requestUrl,
                    jsonObject.toString(),
                    SimbaRequestHandler.getInstance(),
                    Constants.RequestType.Login.ordinal());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the refresh token together with the game id, and the reply arrives with what = 1, the
     * RefreshToken ordinal. postJsonData opens the connection itself, so no header is attached.
     */
    public static void refreshToken(String refreshToken) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("refreshToken", refreshToken);
            jsonObject.put("appId", SimbaConfig.getInstance().getGameId());

            String requestUrl = SimbaConfig.getInstance().getRefreshTokenUrl();

            LogUtil.i(TAG, "RefreshToken: url = " + requestUrl + ", json = " + jsonObject.toString());

            HttpRequest.postJsonData(
                    requestUrl,
                    jsonObject.toString(),
                    SimbaRequestHandler.getInstance(),
                    Constants.RequestType.RefreshToken.ordinal());
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /*
     * 校验购买凭证
     */
    public static void verifyPurchaseToken(String productId, String purchaseToken, String gameVersion) {
        LogUtil.i(TAG, "verifyPurchaseToken : productId = " + productId + " purchaseToken = "
                + purchaseToken + " version = " + gameVersion);

        // The request goes to the order-submit URL, but its reply is tagged VerifyPurchaseToken,
        // ordinal 9, not OrderSign, so it reaches the handler with what = 9 rather than 2.
        String requestUrl = SimbaConfig.getInstance().getOrderSignUrl();

        // createConnection only prepares the connection, so the header set next is sent when
        // postData writes the body.
        HttpURLConnection connection = HttpRequest.createConnection(requestUrl);
        connection.setRequestProperty("Authorization", SessionInfo.getInstance().getPayToken());
        LogUtil.i(TAG, "verifyPurchaseToken: Authorization set");

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", SimbaConfig.getInstance().getGameId());
            jsonObject.put("userId", SessionInfo.getInstance().simbaUserId);
            jsonObject.put("propCode", productId);
            jsonObject.put("channel", SimbaConfig.getInstance().getChannel());
            jsonObject.put("platform", "android");
            jsonObject.put("gameVersion", gameVersion);
            // Each request covers one item. The purchase token goes both as receipt and as attach,
            // and cpOrderNo is left empty.
            jsonObject.put("count", 1);
            jsonObject.put("receipt", purchaseToken);
            jsonObject.put("payType", "HuaWeiPay");
            jsonObject.put("cpOrderNo", "");
            jsonObject.put("attach", purchaseToken);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "verifyPurchaseToken: url = " + requestUrl + ", json = " + jsonObject.toString());

        HttpRequest.postData(
                connection,
                jsonObject.toString(),
                SimbaRequestHandler.getInstance(),
                Constants.RequestType.VerifyPurchaseToken.ordinal());
    }


    /*
     * 通知发货完成
     */
    public static void notifyDelivery(String outTradeNo) {
        // Posts outTradeNo with a Unix time in seconds, and the reply comes back with what = 4.
        String requestUrl = SimbaConfig.getInstance().getNotifyDeliveryUrl();

        HttpURLConnection connection = HttpRequest.createConnection(requestUrl);
        connection.setRequestProperty("Authorization", SessionInfo.getInstance().getPayToken());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("gameId", SimbaConfig.getInstance().getGameId());
            jsonObject.put("userId", SessionInfo.getInstance().simbaUserId);
            jsonObject.put("outTradeNo", outTradeNo);
            // Integer division turns milliseconds into whole seconds, e.g. 12345678 ms gives
            // 12345.
            jsonObject.put("timestamp", System.currentTimeMillis() / 1000);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "pay -3- notifyDelivery: url = " + requestUrl + ", json = " + jsonObject.toString());

        HttpRequest.postData(
                connection,
                jsonObject.toString(),
                SimbaRequestHandler.getInstance(),
                Constants.RequestType.NotifyDelivery.ordinal());
    }

    /*
     * 获取未完成订单
     */
    public static void getUndeliveredOrders() {
        // Parameters are added by plain String.format with no URL encoding, e.g. user id 42 gives
        // ?userId=42&gameId=nmar&channel= followed by the channel value.
        String requestUrl = new StringBuilder(SimbaConfig.getInstance().getUndeliveredOrdersUrl())
                .append(String.format("?userId=%s", SessionInfo.getInstance().simbaUserId))
                .append(String.format("&gameId=%s", SimbaConfig.getInstance().getGameId()))
                .append(String.format("&channel=%s", SimbaConfig.getInstance().getChannel()))
                .toString();

        HttpURLConnection connection = null;
        try {
            // openConnection does not contact the server; the GET is sent later, on HttpRequest's
            // worker thread.
            connection = (HttpURLConnection) (new URL(requestUrl)).openConnection();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Headers must be set here, before getData calls connect.
        connection.setRequestProperty("Authorization", SessionInfo.getInstance().getPayToken());

        LogUtil.i(TAG, "getUndeliveredOrders: url = " + requestUrl);

        // The reply arrives with what = 5, the GetUndeliveredOrders ordinal.
        HttpRequest.getData(
                connection,
                SimbaRequestHandler.getInstance(),
                Constants.RequestType.GetUndeliveredOrders.ordinal());
    }

    /*
     * 获取已完成订单
     */
    public static void getFinishedOrders() {
        // Uses the same query and header as getUndeliveredOrders, differing only in the URL and in
        // the reply type, what = 6.
        String requestUrl = new StringBuilder(SimbaConfig.getInstance().getFinishedOrdersUrl())
                .append(String.format("?userId=%s", SessionInfo.getInstance().simbaUserId))
                .append(String.format("&gameId=%s", SimbaConfig.getInstance().getGameId()))
                .append(String.format("&channel=%s", SimbaConfig.getInstance().getChannel()))
                .toString();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(requestUrl)).openConnection();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        connection.setRequestProperty("Authorization", SessionInfo.getInstance().getPayToken());

        LogUtil.i(TAG, "getFinishedOrders: url = " + requestUrl);

        HttpRequest.getData(
                connection,
                SimbaRequestHandler.getInstance(),
                Constants.RequestType.GetFinishedOrders.ordinal());
    }

    /*
     * 下载云存档
     */
    public static void downloadArchive() {
        // The archive service names its parameters differently: the user id goes as platformId and
        // the game id as appName.
        String requestUrl = new StringBuilder(SimbaConfig.getInstance().getDownloadArchiveUrl())
                .append(String.format("?platformId=%s", SessionInfo.getInstance().simbaUserId))
                .append(String.format("&appName=%s", SimbaConfig.getInstance().getGameId()))
                .toString();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) (new URL(requestUrl)).openConnection();
        }
        catch (MalformedURLException e) {
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        // Archive calls authorize with the star token instead of the pay token. Download and
        // upload share one URL and differ only by GET versus POST, with replies tagged 7 and 8.
        connection.setRequestProperty("Authorization", SessionInfo.getInstance().getStarToken());

        LogUtil.i(TAG, "downloadArchive: url = " + requestUrl);

        HttpRequest.getData(
                connection,
                SimbaRequestHandler.getInstance(),
                Constants.RequestType.DownloadArchive.ordinal());
    }

    /*
     * 上传云存档
     */
    public static void uploadArchive(String newBody) {
        String requestUrl = SimbaConfig.getInstance().getUploadArchiveUrl();

        HttpURLConnection connection = HttpRequest.createConnection(requestUrl);
        connection.setRequestProperty("Authorization", SessionInfo.getInstance().getStarToken());

        JSONObject jsonObject = new JSONObject();
        // The game id fills both appId and appName, and the user id fills both userId and
        // platformId. newBody is stored as a JSON string, so any quotes in it are escaped rather
        // than nested as an object.
        try {
            jsonObject.put("appId", SimbaConfig.getInstance().getGameId());
            jsonObject.put("appName", SimbaConfig.getInstance().getGameId());
            jsonObject.put("userId", SessionInfo.getInstance().simbaUserId);
            jsonObject.put("platformId", SessionInfo.getInstance().simbaUserId);
            jsonObject.put("body", newBody);
        }
        catch (JSONException e) {
            e.printStackTrace();
        }

        LogUtil.i(TAG, "uploadArchive: url = " + requestUrl +
                ", json = " + jsonObject.toString());

        HttpRequest.postData(
                connection,
                jsonObject.toString(),
                SimbaRequestHandler.getInstance(),
                Constants.RequestType.UploadArchive.ordinal());
    }
}
