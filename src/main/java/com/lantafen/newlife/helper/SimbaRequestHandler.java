/*
 * Receives Android Handler messages that carry the outcome of HTTP requests, turns each one into a
 * JSON callback and delivers it to the Unity side. handleMessage picks a handler by matching
 * msg.what against Constants.RequestType ordinals. Each handler checks arg1 for
 * HttpRequest.HAND_REQUEST_SUCCESS, parses msg.obj as a JSON string and passes a payload to
 * callback. callback wraps the payload as callbackType, code and data and sends it to the Unity
 * object ChannelListener. Login and token refresh also store tokens and a user id in the shared
 * SessionInfo singleton, and token refresh additionally notifies the Unity object Canvas.
 */
package com.lantafen.newlife.helper;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lantafen.newlife.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class SimbaRequestHandler extends Handler {
    /**
     * Created lazily by getInstance and reused on every later call.
     */
    private static SimbaRequestHandler instance = null;
    private static final String TAG = "SimbaRequestHandler";

    public static final String CALLBACKTYPE_DOWNLOADARCHIVE = "downloadArchive";
    public static final String CALLBACKTYPE_GETFINISHEDORDERS = "getFinishedOrders";
    public static final String CALLBACKTYPE_GETUNDELIVEREDORDERS = "getUndeliveredOrders";
    public static final String CALLBACKTYPE_LOGIN = "login";
    public static final String CALLBACKTYPE_NOTIFYDELIVERY = "notifyDelivery";
    public static final String CALLBACKTYPE_ORDERSIGN = "orderSign";
    public static final String CALLBACKTYPE_REFRESHTOKEN = "refreshToken";
    public static final String CALLBACKTYPE_UPLOADARCHIVE = "uploadArchive";
    public static final String CALLBACKTYPE_VERIFYORDER = "verifyOrder";
    public static final String CALLBACKTYPE_VERIFYPURCHASETOKEN = "verifyPurchaseToken";
    /**
     * Sent in the code field on success or parse failure; when a request fails, the handlers put
     * arg1 into the same field instead.
     */
    public static final int StatusCode_Success = 10010;
    public static final int StatusCode_JsonException = 10011;

    public static SimbaRequestHandler getInstance() {
        if (instance == null) {
            // The no-argument Handler constructor binds to the Looper of the current thread, so
            // whichever thread first calls getInstance decides where handleMessage runs, and that
            // thread must have a Looper.
            instance = new SimbaRequestHandler();
        }
        return instance;
    }

    public static void unity3dSendMessage(String message) {
        LogUtil.d(TAG, "send message back to Unity3D, message data =" + message);
        // UnitySendMessage takes only a string, so callers serialize their payload first; it
        // reaches the method OnSimbaCallback on the Unity GameObject ChannelListener.
        UnityPlayer.UnitySendMessage("ChannelListener", "OnSimbaCallback", message);
    }

    /**
     * Builds an object with callbackType, code and data and sends its string form; for example, a
     * successful login yields callbackType login, code 10010 and a data object holding uid and the
     * tokens.
     */
    public static void callback(String type, int code, Object data) {
        try {
            JSONObject object = new JSONObject();
            object.put("callbackType", type);
            object.put("code", code);
            object.put("data", data);
            unity3dSendMessage(object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
            LogUtil.e(TAG, e.getMessage(), e);
            ShowToast("出错了:" + e.getMessage());
        }
    }

    private static void ShowToast(String msg) {
        // The activity stored in SessionInfo serves as the toast context, so it has to be set
        // before a callback can fail.
        Toast toast = Toast.makeText(SessionInfo.getInstance().mainActivity, msg, Toast.LENGTH_LONG);
        toast.show();
    }

    @Override
    public void handleMessage(Message msg) {
        // Dispatch compares msg.what to enum ordinals, so the sender must set what from the same
        // Constants.RequestType values; a what that matches none of the listed types is dropped
        // and Unity gets no callback.
        if (msg.what == Constants.RequestType.Login.ordinal())
            handleLoginMessage(msg);
        else if (msg.what == Constants.RequestType.RefreshToken.ordinal())
            handleRefreshTokenMessage(msg);
        else if (msg.what == Constants.RequestType.OrderSign.ordinal())
            handleOrderSignMessage(msg);
        else if (msg.what == Constants.RequestType.VerifyOrder.ordinal())
            handleVerifyOrderMessage(msg);
        else if (msg.what == Constants.RequestType.NotifyDelivery.ordinal())
            handleNotifyDeliveryMessage(msg);
        else if (msg.what == Constants.RequestType.GetUndeliveredOrders.ordinal())
            handleGetUndeliveredOrdersMessage(msg);
        else if (msg.what == Constants.RequestType.GetFinishedOrders.ordinal())
            handleGetFinishedOrdersMessage(msg);
        else if (msg.what == Constants.RequestType.DownloadArchive.ordinal())
            handleDownloadArchiveMessage(msg);
        else if (msg.what == Constants.RequestType.UploadArchive.ordinal())
            handleUploadArchiveMessage(msg);
        else if (msg.what == Constants.RequestType.VerifyPurchaseToken.ordinal())
            handleVerifyPurchaseTokenMessage(msg);
    }

    private void handleLoginMessage(Message msg){
        // On success msg.obj holds the response body as a JSON string; on failure arg1 itself goes
        // to Unity as the code, with an empty data object.
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            try {
                String info = (String) msg.obj;
                JSONObject json =new JSONObject(info);
                String refreshtoken = json.getString("refreshToken");
                SessionInfo sinfo = SessionInfo.getInstance();
                // Tokens are written to SessionInfo one at a time. If a later key is missing, the
                // earlier values stay set and Unity is sent StatusCode_JsonException.
                String star = json.getJSONObject("serviceTokens").getString("*");
                sinfo.setStarToken(star);
                String pay = json.getJSONObject("serviceTokens").getString("pay");
                sinfo.setPayToken(pay);
                // Removes every occurrence of the literal prefix HuaWei_ from subject, so
                // HuaWei_12345 becomes 12345; a subject without the prefix is stored unchanged.
                sinfo.simbaUserId =  json.getString("subject").replace("HuaWei_", "");
                LogUtil.i(TAG, "Login: 成功，保存RefreshToken");

                JSONObject data = new JSONObject();
                data.put("uid", sinfo.simbaUserId);
                data.put("refreshToken", refreshtoken);
                // accessToken is read only here, after SessionInfo was already updated, so if it
                // is missing Unity gets StatusCode_JsonException while the stored tokens stay.
                data.put("accessToken", json.getString("accessToken"));
                data.put("payToken",pay);
                data.put("starToken",star);
                callback(CALLBACKTYPE_LOGIN,StatusCode_Success,data);

                LogUtil.i(TAG, "Login: sessionInfo = " + sinfo.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_LOGIN,StatusCode_JsonException,new JSONObject());
            }
        }
        else
        {
            // msg.obj is only logged on this path and never parsed.
            LogUtil.w(TAG, "Login: 失败" + msg.obj);
            callback(CALLBACKTYPE_LOGIN,msg.arg1,new JSONObject());
        }
    }

    private void handleRefreshTokenMessage(Message msg){
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            try {
                String info = (String) msg.obj;
                JSONObject json =new JSONObject(info);
                SessionInfo sinfo = SessionInfo.getInstance();
                // Parses the same response shape as login and updates SessionInfo the same way,
                // but the callback below carries only uid and refreshToken.
                String refreshtoken = json.getString("refreshToken");
                String star = json.getJSONObject("serviceTokens").getString("*");
                sinfo.setStarToken(star);
                String pay = json.getJSONObject("serviceTokens").getString("pay");
                sinfo.setPayToken(pay);
                sinfo.simbaUserId =  json.getString("subject").replace("HuaWei_", "");

                JSONObject data = new JSONObject();
                data.put("uid", sinfo.simbaUserId);
                data.put("refreshToken", refreshtoken);
                callback(CALLBACKTYPE_REFRESHTOKEN,StatusCode_Success,data);

                // The raw refresh token is also sent to the Canvas object; this line is always
                // reached after the callback, because callback catches all of its own errors.
                UnityPlayer.UnitySendMessage("Canvas", "OnRefreshTokenSuccess", refreshtoken);
                LogUtil.i(TAG, "Login: sessionInfo = " + sinfo.toString());
                LogUtil.i(TAG, "RefreshToken: 成功，登陆成功");
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_REFRESHTOKEN,StatusCode_JsonException,new JSONObject());
                // Both failure paths pass msg.toString(), the Message's debug description, to
                // Canvas rather than the response text.
                UnityPlayer.UnitySendMessage("Canvas", "OnRefreshTokenFailed", msg.toString());
            }
        }
        else {
            callback(CALLBACKTYPE_REFRESHTOKEN,msg.arg1,new JSONObject());
            UnityPlayer.UnitySendMessage("Canvas", "OnRefreshTokenFailed", msg.toString());
        }
    }

    private void handleOrderSignMessage(Message msg){
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(info);
                // Only the "body" object is forwarded. If body is absent or not an object,
                // getJSONObject throws and Unity is sent StatusCode_JsonException.
                callback(CALLBACKTYPE_ORDERSIGN,StatusCode_Success,jsonObject.getJSONObject("body"));
                // The success log runs after the callback, so it is skipped whenever body is
                // missing.
                LogUtil.i(TAG, "orderSign: 成功:" + info);
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_ORDERSIGN,StatusCode_JsonException,new JSONObject());
            }
        }else{
            callback(CALLBACKTYPE_ORDERSIGN,msg.arg1,new JSONObject());
        }
    }

    private void handleVerifyPurchaseTokenMessage(Message msg){
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            try {
                String info = (String) msg.obj;
                JSONObject jsonObject = new JSONObject(info);
                // Unlike the other handlers, this one logs the response before body is read, so
                // the log entry appears even when a StatusCode_JsonException follows.
                LogUtil.i(TAG, "handleVerifyPurchaseTokenMessage 成功:" + info);
                callback(CALLBACKTYPE_VERIFYPURCHASETOKEN,StatusCode_Success,jsonObject.getJSONObject("body"));
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_VERIFYPURCHASETOKEN,StatusCode_JsonException,new JSONObject());
            }
        }else{
            // The whole Message, including arg1 and obj, is logged on failure.
            LogUtil.i(TAG, "handleVerifyPurchaseTokenMessage 失败:" + msg);
            callback(CALLBACKTYPE_VERIFYPURCHASETOKEN,msg.arg1,new JSONObject());
        }
    }

    private void handleVerifyOrderMessage(Message msg){
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(info);
                // body must be a JSON object here as well; anything else ends in
                // StatusCode_JsonException.
                callback(CALLBACKTYPE_VERIFYORDER,StatusCode_Success,jsonObject.getJSONObject("body"));
                LogUtil.i(TAG, "verifyOrder 成功:" + info);
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_VERIFYORDER,StatusCode_JsonException,new JSONObject());
            }
        }else{
            callback(CALLBACKTYPE_VERIFYORDER,msg.arg1,new JSONObject());
        }
    }

    private void handleNotifyDeliveryMessage(Message msg){
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(info);
                callback(CALLBACKTYPE_NOTIFYDELIVERY,StatusCode_Success,json.getJSONObject("body"));
                LogUtil.i(TAG, "notifyDelivery 成功:" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_NOTIFYDELIVERY,StatusCode_JsonException,new JSONObject());
            }
        }else{
            callback(CALLBACKTYPE_NOTIFYDELIVERY,msg.arg1,new JSONObject());
        }
    }

    private void handleGetUndeliveredOrdersMessage(Message msg) {
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(info);
                // The body object is forwarded as is; its fields are read only on the Unity side.
                callback(CALLBACKTYPE_GETUNDELIVEREDORDERS,StatusCode_Success,json.getJSONObject("body"));
                LogUtil.i(TAG, "getUndeliveredOrders 成功:" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_GETUNDELIVEREDORDERS,StatusCode_JsonException,new JSONObject());
            }
        }
        else{
            callback(CALLBACKTYPE_GETUNDELIVEREDORDERS,msg.arg1,new JSONObject());
        }
    }

    private void handleGetFinishedOrdersMessage(Message msg) {
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(info);
                callback(CALLBACKTYPE_GETFINISHEDORDERS,StatusCode_Success,json.getJSONObject("body"));
                LogUtil.i(TAG, "getFinishedOrders 成功:" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_GETFINISHEDORDERS,StatusCode_JsonException,new JSONObject());
            }
        }
        else{
            callback(CALLBACKTYPE_GETFINISHEDORDERS,msg.arg1,new JSONObject());
        }
    }

    private void handleDownloadArchiveMessage(Message msg) {
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(info);
                // get rather than getJSONObject lets body be any JSON value, such as a string or
                // an array; only a missing body triggers StatusCode_JsonException.
                callback(CALLBACKTYPE_DOWNLOADARCHIVE,StatusCode_Success,json.get("body"));
                LogUtil.i(TAG, "downloadArchive 成功:" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_DOWNLOADARCHIVE,StatusCode_JsonException,new JSONObject());
            }
        }
        else{
            callback(CALLBACKTYPE_DOWNLOADARCHIVE,msg.arg1,new JSONObject());
        }
    }

    private void handleUploadArchiveMessage(Message msg) {
        if(msg.arg1 == HttpRequest.HAND_REQUEST_SUCCESS){
            String info = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(info);
                // The whole parsed response is forwarded, not just body, so no field is required;
                // only text that does not parse as a JSON object fails.
                callback(CALLBACKTYPE_UPLOADARCHIVE,StatusCode_Success,json);
                LogUtil.i(TAG, "uploadArchive 成功:" + json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                callback(CALLBACKTYPE_UPLOADARCHIVE,StatusCode_JsonException,new JSONObject());
            }
        }
        else{
            callback(CALLBACKTYPE_UPLOADARCHIVE,msg.arg1,new JSONObject());
        }
    }

}
