/*
 * Routes the results of the Huawei account sign-in and in-app purchase screens back to the game.
 * onActivityResult matches the request code against HmsApi's login and cashier-desk codes and
 * parses the returned intent with the HMS account or IAP classes. It then reports the outcome
 * through HmsCallBack.callback under "login" or "pay", with a success or failure status. Login
 * outcomes also show a toast, while purchase outcomes carry a JSON object holding either the token
 * and product id or an isRedelivery flag.
 */
package com.unity3d.player;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lantafen.newlife.helper.HmsApi;
import com.lantafen.newlife.helper.HmsCallBack;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.result.AccountAuthResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityPlayerActivityExtension extends UnityPlayerActivity {
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The superclass always runs first, so every result still reaches it before any early
		// return here.
		super.onActivityResult(requestCode, resultCode, intent);
		// With no intent, nothing is parsed and no HmsCallBack is sent for any request code; only
		// the login and cashier-desk codes are logged, and other codes return without the toast at
		// the end.
		if (intent == null) {
			if (requestCode == HmsApi.LOGIN_CODE) {
				Log.e("UnityPlayerActivity", "从登录界面完成回传的data为null");
				return;
			} else if (requestCode != HmsApi.OPEN_CASHIER_DESK_CODE) {
				return;
			} else {
				Log.e("UnityPlayerActivity", "从支付界面完成回传的data为null");
				return;
			}
		}
		if (requestCode == HmsApi.LOGIN_CODE) {
			String jsonSignInResult = intent.getStringExtra("HUAWEIID_SIGNIN_RESULT");
			// isEmpty treats both a missing extra (null) and an empty string as a login failure.
			if (TextUtils.isEmpty(jsonSignInResult)) {
				Log.e("UnityPlayerActivity", "显式登录回传的jsonSignInResult为null");
				Toast.makeText(this, "显式登录失败，显式登录回传的jsonSignInResult为null", Toast.LENGTH_LONG).show();
				HmsCallBack.callback("login", HmsCallBack.StatusCode_Failure, "显式登录回传的jsonSignInResult为null");
				return;
			}
			try {
				AccountAuthResult authResult = new AccountAuthResult().fromJson(jsonSignInResult);
				// Only status code 0 counts as success; any other code is appended to the failure
				// message the game receives, after "StatusCode = ".
				if (authResult.getStatus().getStatusCode() == 0) {
					Log.i("UnityPlayerActivity", "显式登录成功，可获取玩家信息");
					Toast.makeText(this, "登录成功", Toast.LENGTH_LONG).show();
					HmsCallBack.callback("login", HmsCallBack.StatusCode_Success, "显式登录成功，可获取玩家信息");
					return;
				}
				Log.e("UnityPlayerActivity", "显式登录失败，StatusCode = " + authResult.getStatus().getStatusCode());
				Toast.makeText(this, "显式登录失败，StatusCode = " + authResult.getStatus().getStatusCode(), Toast.LENGTH_LONG).show();
				HmsCallBack.callback("login", HmsCallBack.StatusCode_Failure, "显式登录失败 StatusCode = " + authResult.getStatus().getStatusCode());
				return;
			} catch (JSONException e) {
				Log.e("UnityPlayerActivity", "显式登录失败，Failed to convert json from signInResult.");
				Toast.makeText(this, "显式登录失败，Failed to convert json from signInResult.", Toast.LENGTH_LONG).show();
				HmsCallBack.callback("login", HmsCallBack.StatusCode_Failure, "Failed to convert json from signInResult.");
				return;
			}
		}
		if (requestCode == HmsApi.OPEN_CASHIER_DESK_CODE) {
			PurchaseResultInfo purchaseResultInfo = Iap.getIapClient(this).parsePurchaseResultInfoFromIntent(intent);
			int returnCode = purchaseResultInfo.getReturnCode();
			// 0 reports success and 60000 reports failure with isRedelivery false. -1, 1 and 60051
			// skip the remaining branches and reach the redelivery block, while every other code
			// returns without any callback.
			if (returnCode != -1) {
				if (returnCode == 0) {
					Log.i("UnityPlayerActivity", "onActivityResult：支付成功");
					String inAppPurchaseData = purchaseResultInfo.getInAppPurchaseData();
					InAppPurchaseData purchaseData = null;
					try {
						purchaseData = new InAppPurchaseData(inAppPurchaseData);
					} catch (JSONException e) {
						Log.i("UnityPlayerActivity", "onActivityResult：" + e.getMessage());
						return;
					}
					String productId = purchaseData.getProductId();
					String purchaseToken = purchaseData.getPurchaseToken();
					// kind is only logged; the game receives just the token and product id.
					int kind = purchaseData.getKind();
					Log.i("UnityPlayerActivity", "onActivityResult：productId = " + productId);
					Log.i("UnityPlayerActivity", "onActivityResult：productKind = " + kind);
					try {
						JSONObject result = new JSONObject();
						result.put("purchaseToken", purchaseToken);
						result.put("productId", productId);
						// The game receives {"purchaseToken": ..., "productId": ...} with
						// StatusCode_Success.
						HmsCallBack.callback("pay", HmsCallBack.StatusCode_Success, result);
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				} else if (returnCode == 60000) {
					Log.i("UnityPlayerActivity", "onActivityResult：玩家取消购买");
					try {
						JSONObject cancelResult = new JSONObject();
						cancelResult.put("isRedelivery", false);
						HmsCallBack.callback("pay", HmsCallBack.StatusCode_Failure, cancelResult);
						return;
					} catch (JSONException e) {
						e.printStackTrace();
						return;
					}
				} else if (returnCode != 1 && returnCode != 60051) {
					return;
				}
			}
			// Codes -1, 1 and 60051: ask the game to check for undelivered purchases
			Log.i("UnityPlayerActivity", "onActivityResult：检查是否存在未发货商品，OrderStatusCode = " + purchaseResultInfo.getReturnCode());
			try {
				JSONObject redeliveryResult = new JSONObject();
				redeliveryResult.put("isRedelivery", true);
				// Redelivery shares the failure status with a cancel, so the game can tell the two
				// apart only by the isRedelivery flag.
				HmsCallBack.callback("pay", HmsCallBack.StatusCode_Failure, redeliveryResult);
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
		}
		// Reached only with a non-null intent whose request code matches neither flow, since both
		// handled branches always return.
		Log.e("UnityPlayerActivity", "unknown requestCode in onActivityResult, requestCode = " + requestCode);
		Toast.makeText(this, "unknown requestCode in onActivityResult, requestCode = " + requestCode, Toast.LENGTH_LONG).show();
	}
}
