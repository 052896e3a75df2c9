/*
 * Relays results to the Unity side by sending a string to a fixed game object and method name.
 * Most callers use callback(type, code, data), which wraps the three values in one JSON object.
 * callback(String) forwards a ready-made JSON string as is.
 */
package com.lantafen.newlife.helper;

import com.lantafen.newlife.utils.LogUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class HmsCallBack {

	private static final String TAG = "Unity3DCallback";
	public final static String Target_Camera = "ChannelListener";  // 事件回调脚本所在的对象名
	public final static String OnHmsCallback = "OnHmsCallback";    // 事件回调的方法名

	public final static int StatusCode_Success = 10010; // 成功
	public final static int StatusCode_Failure = 10011; // 失败

	public final static String CALLBACKTYPE_INIT = "init";
	public final static String CALLBACKTYPE_OBTAINPRODUCT = "obtainProduct";
	public final static String CALLBACKTYPE_CHECKNONCONSUMABLERODUCT =
			"checkNonConsumableProduct";
	public final static String CALLBACKTYPE_PAY = "pay";
	public final static String CALLBACKTYPE_GETPLAYERINFO = "getPlayerInfo";
	public final static String CALLBACKTYPE_LOGIN = "login";
	public final static String CALLBACKTYPE_STARTPAY = "startPay";
	public final static String CALLBACKTYPE_NOTIFYHUAWEIDELIVERY = "notifyHuaWeiDelivery";
	public final static String CALLBACKTYPE_LOADREWARDAD="loadRewardAd";
	public final static String CALLBACKTYPE_PLAYREWARDAD="playRewardAd";

	public final static String CALLBACKTYPE_CHECKPAYMENT = "checkPayment";
	public final static String CALLBACKTYPE_CHECKREALNAMESTATUS = "checkRealNameStatus";

	/**
	 * 发消息给unity3D
	 */
	public static void unity3dSendMessage(String message) {
		LogUtil.i(TAG, "send message to Unity3D, message data =" + message);
		UnityPlayer.UnitySendMessage(Target_Camera, OnHmsCallback, message);
	}

	/**
	 * 发消息给unity3D
	 */
	public static void callback(String callbackType, int code, Object data) {
		// Any Throwable, including one thrown by UnitySendMessage, is logged and swallowed, so a
		// caller never sees a failure. JSONObject.put drops a null data, so the message then has
		// only callbackType and code, e.g. {"callbackType":"pay","code":10011}.
		try {
			JSONObject obj = new JSONObject();
			obj.put("callbackType", callbackType);
			obj.put("code", code);
			obj.put("data", data);
			unity3dSendMessage(obj.toString());
		} catch (Throwable e) {
			e.printStackTrace();
			LogUtil.e(TAG, e.getMessage(), e);
		}
	}

	/**
	 * 发消息给unity3D
	 */
	public static void callback(String jsondata) {
		// The string is sent unchecked, so it must already have the shape that the Unity-side
		// handler parses.
		unity3dSendMessage(jsondata);
	}

}
