/*
 * Bridges a Unity game to HMS game services, Huawei IAP and HMS rewarded ads through static
 * methods that the Unity side calls. Each method starts an asynchronous HMS Task or SDK listener
 * and returns at once; the outcome reaches the game later through HmsCallBack.callback
 * (SimbaRequestHandler.callback for the play-state check), tagged with an operation name, a status
 * constant and a message or JSON payload. Every call shares one Activity, held in CurrentContext.
 * Explicit sign-in and the payment cashier are started with startActivityForResult, so their final
 * results arrive in the hosting activity under LOGIN_CODE and OPEN_CASHIER_DESK_CODE. Rewarded ads
 * share state across calls and need the order createRewardAd, then loadRewardAd, then
 * playRewardAd.
 */
package com.lantafen.newlife.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.lantafen.newlife.utils.LogUtil;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.utils.ResourceLoaderUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@RequiresApi(api =  Build.VERSION_CODES.DONUT)
public class HmsApi {
    /**
     * Log tag used by every LogUtil call in this class.
     */
    private static final String TAG = "HmsApi";
    /**
     * Read once, when the class is initialized, from the Unity activity, and cast to Activity by
     * almost every method. The class must therefore first be touched after
     * UnityPlayer.currentActivity is set. Later changes to currentActivity are not picked up here.
     */
    private static final Context CurrentContext = UnityPlayer.currentActivity;
    /**
     * Request code passed to startActivityForResult for the explicit sign-in screen in signIn. The
     * hosting activity's onActivityResult must match on it to finish the login flow.
     */
    public static final int LOGIN_CODE = 1001;
    /**
     * Request code used when startPay launches the IAP cashier. The purchase result comes back to
     * the hosting activity under this code, not through this class.
     */
    public static final int OPEN_CASHIER_DESK_CODE = 1002;

    /**
     * 初始化SDK
     * 在调用游戏服务前，先完成游戏的初始化。
     */
    public static void init() {
        // Uses the same default game auth parameters that getHuaweiIdParams builds on, so init and
        // sign-in request the same scopes.
        AccountAuthParams authParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        JosAppsClient appsClient = JosApps.getJosAppsClient((Activity) CurrentContext);
        // Gives ResourceLoaderUtil the shared context before appsClient.init runs.
        ResourceLoaderUtil.setmContext(CurrentContext);
        // When the SDK fires onExit, the process ends at once with status 0. Unity gets no
        // callback first, so any unsaved game state is lost.
        AppParams appParams = new AppParams(authParams, new AntiAddictionCallback() {
            @Override
            public void onExit() {
                //执行防沉迷回调，退出游戏
                LogUtil.i(TAG, "执行防沉迷回调，退出游戏");
                System.exit(0);
            }
        });
        // Success and failure listeners are chained on the same Task; exactly one of them runs for
        // each init attempt.
        appsClient.init(appParams)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        LogUtil.i(TAG, "init success");
                        // After a successful init, shows the float window, starts an update check
                        // handled by UpdateCallBack, and only then tells Unity that "init"
                        // succeeded.
                        showFloatWindow();
                        JosApps.getAppUpdateClient(CurrentContext).checkAppUpdate(CurrentContext, new UpdateCallBack(CurrentContext));
                        HmsCallBack.callback("init", HmsCallBack.StatusCode_Success, "初始化成功");
                    }
                }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(Exception e) {
                LogUtil.i(TAG, "init failed");
                Toast.makeText(CurrentContext, "init failed", Toast.LENGTH_LONG).show();
                // Only ApiException failures are inspected further. Any other exception type just
                // shows the generic toast and log line, and Unity receives no "init" callback at
                // all.
                if (e instanceof ApiException) {
                    int statusCode =((ApiException) e).getStatusCode();
                    Toast.makeText(CurrentContext, "init failed,statusCode is " + statusCode, Toast.LENGTH_LONG).show();
                    LogUtil.i(TAG, "init failed,statusCode is " + statusCode);

                    // Branches on the status code, following the inline comments: the
                    // protocol-rejected code exits the process, the network code reports failure,
                    // and the HMS Core upgrade code retries.
                    if (statusCode ==7401) {
                        //用户拒绝协议，退出游戏。
                        LogUtil.i(TAG, "has reject the protocol");
                        System.exit(0);
                    }else if (statusCode == 7002) {
                        //网络异常导致初始化没有成功
                        LogUtil.i(TAG, "Network error");
                        Toast.makeText(CurrentContext, "初始化失败，请检查网络情况", Toast.LENGTH_LONG).show();
                        HmsCallBack.callback("init", HmsCallBack.StatusCode_Failure, "因网络异常初始化失败");
                    }else if (statusCode == 907135003) {
                        LogUtil.d(TAG, "玩家取消HMS Core升级或组件升级");
                        Toast.makeText(CurrentContext, "需要升级HMS Core组件", Toast.LENGTH_LONG).show();
                        // Retries by running the whole init again, which creates a new client and
                        // new AppParams. This path sends Unity no failure callback, and each
                        // repeat of the same code triggers another retry.
                        HmsApi.init();
                    } else {
                        // Any other code is shown and reported to Unity with the numeric code
                        // appended, so the game can still tell the cause.
                        Toast.makeText(CurrentContext, "初始化失败，code:" + statusCode, Toast.LENGTH_LONG).show();
                        HmsCallBack.callback("init", HmsCallBack.StatusCode_Failure, "因其他错误初始化失败 statusCode = " + statusCode);
                    }

                }
            }

        });
    }

    /**
     * 隐藏浮标
     */
    public static void hideFloatWindow() {
        LogUtil.d(TAG, "隐藏浮标");
        // Uses a buoy client for the shared Activity. showFloatWindow is also called automatically
        // after init succeeds.
        Games.getBuoyClient((Activity) CurrentContext).hideFloatWindow();
    }

    /**
     * 显示浮标
     */
    public static void showFloatWindow() {
        LogUtil.d(TAG, "显示浮标");
        Games.getBuoyClient((Activity) CurrentContext).showFloatWindow();
    }

    /**
     * 华为帐号登录：先静默登录，失败则拉起登录界面
     */
    public static void signIn() {
        // Tries silent sign-in first, with the parameters from getHuaweiIdParams.
        AccountAuthService authService = AccountAuthManager.getService(CurrentContext, getHuaweiIdParams());
        Task<AuthAccount> authAccountTask = authService.silentSignIn();
        authAccountTask.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount result) {
                //若登录成功，可以获取玩家信息
                LogUtil.i(TAG, "signIn success");
                Toast.makeText(CurrentContext, "登录成功", Toast.LENGTH_LONG).show();
                // Only a "login" success status goes back to Unity; the AuthAccount itself is not
                // passed on. Player details must be fetched separately with getGamePlayer.
                HmsCallBack.callback("login", HmsCallBack.StatusCode_Success, "静默登录成功，可获取玩家信息");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                //如果登录失败，则拉起登录界面进行显式登录
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    LogUtil.i(TAG, "signIn failed:" + statusCode);
                }
                LogUtil.i(TAG, "start getSignInIntent");
                // Builds a fresh service with the same parameters to get the sign-in intent. The
                // result of that screen reaches the hosting activity with LOGIN_CODE, so no
                // "login" callback is sent from this path.
                Intent intent = AccountAuthManager.getService(CurrentContext, getHuaweiIdParams()).getSignInIntent();
                UnityPlayer.currentActivity.startActivityForResult(intent, LOGIN_CODE);
            }
        });
    }

    /**
     * 华为账号登录参数
     */
    public static AccountAuthParams getHuaweiIdParams() {
        // Builds a new parameter object on every call from the default game auth request.
        return new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME).createParams();
    }

    /**
     * 查询玩家可玩状态（是否成年）
     */
    public static void getUserPlayState() {
        // Asks the players client for a play-state integer for the signed-in user.
        Task<Integer> task = Games.getPlayersClient((Activity)CurrentContext).getUserPlayState();
        task.addOnSuccessListener(new OnSuccessListener<Integer>() {
            public void onSuccess(Integer integer) {
                // Only the value 1 counts as adult. Any other value, such as 0, is reported as a
                // failure ("minor").
                if (integer == 1) {
                    LogUtil.i(TAG, "getUserPlayState: 玩家成年可进入游戏");
                    // Results go through SimbaRequestHandler under the tag "checkRealNameStatus",
                    // although the status constants come from HmsCallBack.
                    SimbaRequestHandler.callback("checkRealNameStatus", HmsCallBack.StatusCode_Success, "玩家成年");
                } else {
                    LogUtil.i(TAG, "getUserPlayState: 玩家未成年禁止进入游戏");
                    SimbaRequestHandler.callback("checkRealNameStatus", HmsCallBack.StatusCode_Failure, "玩家未成年");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Only ApiException failures are reported. Other exception types produce no
                // callback, so the caller may wait without an answer.
                if (e instanceof ApiException) {
                    ApiException mApiException = (ApiException) e;
                    int errCode = mApiException.getStatusCode();
                    LogUtil.e(TAG, "getUserPlayState: 获取玩家可玩状态发生错误，statusCode：" + errCode);
                    // Passes the raw integer error code as the payload instead of a message
                    // string.
                    SimbaRequestHandler.callback("checkRealNameStatus", HmsCallBack.StatusCode_Failure, errCode);
                }
            }
        });
    }

    /**
     * 获取玩家信息
     */
    public static void getGamePlayer() {
        Task<Player> task = Games.getPlayersClient((Activity) CurrentContext).getGamePlayer();
        task.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player result) {
                // Only the access token is returned to Unity. Display name, unionId and openId are
                // written to the log only.
                String accessToken = result.getAccessToken();
                String displayName = result.getDisplayName();
                String unionId = result.getUnionId();
                String openId = result.getOpenId();
                LogUtil.i(TAG, "displayName = " + displayName);
                LogUtil.i(TAG, "unionId = " + unionId);
                LogUtil.i(TAG, "openId = " + openId);
                HmsCallBack.callback("getPlayerInfo", HmsCallBack.StatusCode_Success, accessToken);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException mApiException = (ApiException) e;
                    String result = "rtnCode:" + mApiException.getStatusCode();
                    // These two codes get messages saying init must run again. This method does
                    // not retry; the game must call init itself and then ask again.
                    if (7400 == mApiException.getStatusCode()) {
                        HmsCallBack.callback("getPlayerInfo", HmsCallBack.StatusCode_Failure, "登录失败，用户未签署联运协议，需要重新初始化");
                    } else if (7018 == mApiException.getStatusCode()) {
                        HmsCallBack.callback("getPlayerInfo", HmsCallBack.StatusCode_Failure, "登录失败，初始化SDK失败，需要重新初始化");
                    } else {
                        HmsCallBack.callback("getPlayerInfo", HmsCallBack.StatusCode_Failure, "登录失败，其他错误码 result = " + result);
                    }
                }
            }
        });
    }

    /**
     * 真正支付前需要先进行一次是否允许支付的检查
     */
    public static void checkPayment() {
        // Asks IAP whether the environment allows payment, for example whether an account is
        // signed in and the service area is supported, before startPay is used.
        Task<IsEnvReadyResult> task = Iap.getIapClient((Activity) CurrentContext).isEnvReady();
        task.addOnSuccessListener(result -> {
            //成功，则可以发起支付
            LogUtil.i(TAG, "checkPayment: 检查支付环境成功可以发起支付");
            HmsCallBack.callback("checkPayment", HmsCallBack.StatusCode_Success, "检查支付环境成功可以发起支付");
        });
        task.addOnFailureListener(e -> {
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException)e;
                Status status = apiException.getStatus();
                // Two order status codes get specific messages. Every other IAP code is reported
                // with its numeric value.
                if (status.getStatusCode() == OrderStatusCode.ORDER_HWID_NOT_LOGIN) {
                    LogUtil.e(TAG, "checkPayment：未登录华为账号，无法使用支付功能");
                    HmsCallBack.callback("checkPayment", HmsCallBack.StatusCode_Failure, "未登录华为账号，无法使用支付功能");
                } else if (status.getStatusCode() == OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED) {
                    LogUtil.e(TAG, "checkPayment：用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中");
                    HmsCallBack.callback("checkPayment", HmsCallBack.StatusCode_Failure, "用户当前登录的华为帐号所在的服务地不在华为IAP支持结算的国家/地区中");
                } else {
                    LogUtil.e(TAG, "checkPayment：其他错误 errorCode = " + status.getStatusCode());
                    HmsCallBack.callback("checkPayment", HmsCallBack.StatusCode_Failure, "其他错误 errorCode = " + status.getStatusCode());
                }
            } else {
                //其它外部错误
                LogUtil.e(TAG, "checkPayment：其他外部错误 error = " + e.toString());
                // Failures that are not IapApiException are passed on with the exception's
                // toString text.
                HmsCallBack.callback("checkPayment", HmsCallBack.StatusCode_Failure, "其他外部错误 error = " + e.toString());
            }
        });
    }

    /**
     *
     * 华为支付
     */
    public static void startPay(String productId, int priceType) {
        // productId and priceType go into the purchase request unchanged. obtainProduct sets the
        // same field to 0 and checkNonConsumableProduct sets it to 1.
        PurchaseIntentReq req = new PurchaseIntentReq();
        req.setProductId(productId);
        req.setPriceType(priceType);
        Task<PurchaseIntentResult> task =  Iap.getIapClient((Activity) CurrentContext).createPurchaseIntent(req);
        task.addOnSuccessListener(result -> {
            Status status = result.getStatus();
            // The cashier opens only when the status carries a resolution; otherwise the success
            // listener sends Unity nothing.
            if (status.hasResolution()) {
                try {
                    LogUtil.i(TAG, "startPay：启动IAP返回的收银台页面");
                    // Success is reported before the cashier is launched, so it means the purchase
                    // intent was created, not that the user paid. The real outcome arrives through
                    // OPEN_CASHIER_DESK_CODE.
                    HmsCallBack.callback("startPay", HmsCallBack.StatusCode_Success, "发起支付成功，将拉起支付界面");
                    status.startResolutionForResult(UnityPlayer.currentActivity, OPEN_CASHIER_DESK_CODE);
                } catch(IntentSender.SendIntentException exp) {
                }

            }
        }).addOnFailureListener(e -> {
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException)e;
                int returnCode = apiException.getStatusCode();
                LogUtil.e(TAG, "startPay：addOnFailureListener:" + returnCode);
                HmsCallBack.callback("startPay", HmsCallBack.StatusCode_Failure, "发起支付失败 errorCode = " + returnCode);
            } else {
                //其它外部错误
                LogUtil.e(TAG, "startPay：addOnFailureListener: 其他外部错误");
                HmsCallBack.callback("startPay", HmsCallBack.StatusCode_Failure, "发起支付失败 其他外部错误 error = " + e.toString());
            }
        });
    }

    /**
     *
     * 华为的消耗型商品需要在游戏发货之后消耗
     */
    public static void notifyHuaWeiDelivery(String purchaseToken) {
        // Consumes the purchase identified by the token, normally one returned by obtainProduct
        // after the game has delivered the goods.
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        req.setPurchaseToken(purchaseToken);
        Task<ConsumeOwnedPurchaseResult> task = Iap.getIapClient((Activity) CurrentContext).consumeOwnedPurchase(req);
        task.addOnSuccessListener(result -> {
            // Consume success
            LogUtil.i(TAG, "notifyHuaWeiDelivery: onSuccess:  = " + result.getReturnCode());
            // Echoes the purchaseToken back on success so the game can match the callback to the
            // order it consumed.
            HmsCallBack.callback("notifyHuaWeiDelivery", HmsCallBack.StatusCode_Success, purchaseToken);
        }).addOnFailureListener(e -> {
            // Consume fail
            if (e instanceof IapApiException) {
                IapApiException iapApiException = (IapApiException) e;
                int returnCode = iapApiException.getStatusCode();
                LogUtil.e(TAG, "notifyHuaWeiDelivery: onFailure:  = " + returnCode);
                HmsCallBack.callback("notifyHuaWeiDelivery", HmsCallBack.StatusCode_Failure, "通知华为消耗型商品已发货失败" + returnCode);
            }
        });
    }

    /**
     *
     * 补单问题
     *
     */
    public static void obtainProduct() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Price type 0 limits the query to the purchases this method restores;
        // checkNonConsumableProduct runs the same query with 1.
        ownedPurchasesReq.setPriceType(0);
        Task<OwnedPurchasesResult> task = Iap.getIapClient((Activity) CurrentContext).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(result -> {
            // If the result or its data list is null, nothing is sent to Unity.
            if (result != null && result.getInAppPurchaseDataList() != null) {
                JSONObject res = new JSONObject();
                JSONArray a = new JSONArray();

                // Each entry is a JSON string parsed into InAppPurchaseData. Entries that fail to
                // parse are logged and skipped, and the loop continues.
                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
                        // Only entries in the PURCHASED state are kept. For example, with three
                        // entries where one fails to parse, one is in another state and one is
                        // purchased, "orders" gets exactly one element.
                        if (inAppPurchaseDataBean.getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED) {
                            // Each kept order is reduced to {"purchaseToken", "productId"}; the
                            // token is what notifyHuaWeiDelivery later consumes.
                            JSONObject order = new JSONObject();
                            order.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
                            order.put("productId", inAppPurchaseDataBean.getProductId());
                            a.put(order);
                        }
                    } catch (JSONException e) {
                        LogUtil.e(TAG, "obtainProduct: InAppPurchaseData json解析错误");
                    }
                }
                try {
                    res.put("orders", a);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty array is reported as a failure meaning there is nothing to restore. A
                // failure status therefore covers both "none owned" and real errors.
                if (a.length() > 0) {
                    LogUtil.i(TAG, "obtainProduct: res = " + res);
                    // Sends the JSONObject itself as the payload, shaped like {"orders":[{...}]}.
                    HmsCallBack.callback("obtainProduct", HmsCallBack.StatusCode_Success, res);
                } else {
                    HmsCallBack.callback("obtainProduct", HmsCallBack.StatusCode_Failure, "没有需要补单的商品");
                }
            }
        }).addOnFailureListener(e -> {
            if (e instanceof IapApiException) {
                IapApiException iapApiException = (IapApiException) e;
                int returnCode = iapApiException.getStatusCode();
                LogUtil.e(TAG, "obtainProduct: IAP API obtainOwnedPurchases return code : " + returnCode);
                HmsCallBack.callback("obtainProduct", HmsCallBack.StatusCode_Failure, "获取补单商品信息失败，returnCode = " + returnCode);
            } else {
                LogUtil.e(TAG, "obtainProduct: IAP API obtainOwnedPurchases others error.");
                HmsCallBack.callback("obtainProduct", HmsCallBack.StatusCode_Failure, "获取补单商品信息失败，其他外部错误 = " + e.toString());
            }
        });
    }

    /**
     *
     * 非消耗型商品需要做是否买过
     *
     */
    public static void checkNonConsumableProduct() {
        OwnedPurchasesReq ownedPurchasesReq = new OwnedPurchasesReq();
        // Same query and output shape as obtainProduct, but with price type 1 and its own callback
        // tag.
        ownedPurchasesReq.setPriceType(1);
        Task<OwnedPurchasesResult> task = Iap.getIapClient((Activity) CurrentContext).obtainOwnedPurchases(ownedPurchasesReq);
        task.addOnSuccessListener(result -> {
            if (result != null && result.getInAppPurchaseDataList() != null) {
                JSONObject res = new JSONObject();
                JSONArray a = new JSONArray();

                for (int i = 0; i < result.getInAppPurchaseDataList().size(); i++) {
                    String inAppPurchaseDataStr = result.getInAppPurchaseDataList().get(i);
                    try {
                        InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseDataStr);
                        if (inAppPurchaseDataBean.getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED) {
                            JSONObject order = new JSONObject();
                            order.put("purchaseToken", inAppPurchaseDataBean.getPurchaseToken());
                            order.put("productId", inAppPurchaseDataBean.getProductId());
                            a.put(order);
                        }
                    } catch (JSONException exception) {
                        LogUtil.e(TAG, "checkNonConsumableProduct: InAppPurchaseData json解析错误");
                    }
                }
                try {
                    res.put("orders", a);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty array is reported as a failure ("never bought"). A success with orders
                // means the items are owned.
                if (a.length() > 0) {
                    LogUtil.i(TAG, "checkNonConsumableProduct: res = " + res);
                    HmsCallBack.callback("checkNonConsumableProduct", HmsCallBack.StatusCode_Success, res);
                } else {
                    HmsCallBack.callback("checkNonConsumableProduct", HmsCallBack.StatusCode_Failure, "没购买过非消耗型商品");
                }
            }
        }).addOnFailureListener(e -> {
            if (e instanceof IapApiException) {
                IapApiException apiException = (IapApiException)e;
                int returnCode = apiException.getStatusCode();
                LogUtil.e(TAG, "checkNonConsumableProduct: IAP API obtainOwnedPurchases return code : " + returnCode);
                HmsCallBack.callback("checkNonConsumableProduct", HmsCallBack.StatusCode_Failure, "获取非消耗型商品信息失败，returnCode = " + returnCode);
            } else {
                LogUtil.e(TAG, "checkNonConsumableProduct: IAP API obtainOwnedPurchases others error.");
                HmsCallBack.callback("checkNonConsumableProduct", HmsCallBack.StatusCode_Failure, "获取非消耗型商品信息失败，其他外部错误 = " + e.toString());
            }
        });
    }

    public static void initAds() {
        LogUtil.i(TAG, "initAds: 初始化华为广告SDK");
        // Initializes the ads SDK with the shared context. No callback is sent, and the
        // rewarded-ad methods below rely on it having been called.
        HwAds.init(CurrentContext);
    }

    /**
     * Single rewarded ad shared by create, load and play. It is null until createRewardAd runs.
     */
    private static RewardAd rewardAd;
    /**
     * Unit id of the current rewardAd, used to decide whether the existing object can be reused.
     */
    private static String lastUnitId = "";
    /**
     * Set to true only by onRewarded and read when the ad closes; it decides whether playRewardAd
     * reports success.
     */
    private static boolean canRewarded;

    public static void createRewardAd(String unitId) {
        // Reuses the object only if one exists and the unit id matches. For example, create("a")
        // then create("a") keeps one object, while create("b") replaces it and drops any ad
        // already loaded, so loadRewardAd must run again.
        if (rewardAd != null && lastUnitId.equals(unitId)) {
            LogUtil.i(TAG, "createRewardAd: 广告位id为" + unitId + "的rewardAd对象已存在，无需创建新的rewardAd对象");
        } else {
            LogUtil.i(TAG, "createRewardAd: 创建RewardAd对象，unitId = " + unitId);
            rewardAd = new RewardAd(CurrentContext, unitId);
            lastUnitId = unitId;
        }
    }

    public static void loadRewardAd() {
        // Reports only the outcome of loading. Playback results come from the separate listener in
        // playRewardAd.
        RewardAdLoadListener rewardAdLoadListener = new RewardAdLoadListener() {
            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // Ad failed to load.
                LogUtil.e(TAG, "onRewardAdFailedToLoad: 加载激励广告失败，errorCode = " + errorCode);
                HmsCallBack.callback("loadRewardAd", HmsCallBack.StatusCode_Failure, "加载激励广告失败，errorCode = " + errorCode);
            }

            @Override
            public void onRewardedLoaded() {
                LogUtil.i(TAG, "onRewardedLoaded: 加载激励广告成功");
                HmsCallBack.callback("loadRewardAd", HmsCallBack.StatusCode_Success, "加载激励广告成功");
            }
        };
        LogUtil.i(TAG, "loadRewardAd: 加载激励广告");
        // Dereferences rewardAd, so createRewardAd must have run first. Each call starts a new
        // load with default ad parameters.
        rewardAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    public static void playRewardAd() {
        // Reset before showing, so a reward earned in an earlier play cannot count for this one.
        canRewarded = false;
        RewardAdStatusListener rewardAdStatusListener = new RewardAdStatusListener() {

            @Override
            public void onRewardAdClosed() {
                // The reward decision is made when the ad closes. If onRewarded fired first, for
                // example because the video played to the end, Unity gets success; closing early
                // without it gives failure.
                if (canRewarded) {
                    LogUtil.i(TAG, "onRewardAdClosed: 激励广告关闭（看完了），可发奖励");
                    HmsCallBack.callback("playRewardAd", HmsCallBack.StatusCode_Success, "激励广告看完了，可发奖励");
                } else {
                    LogUtil.i(TAG, "onRewardAdClosed: 激励广告关闭（没看完了），不可发奖励");
                    HmsCallBack.callback("playRewardAd", HmsCallBack.StatusCode_Failure, "激励广告没看完了，不可发奖励");
                }
                // Cleared after each close, so a later close without a new reward is reported as
                // not rewarded.
                canRewarded = false;
                // Ad closed.
            }

            @Override
            public void onRewardAdFailedToShow(int errorCode) {
                // Ad failed to display.
                LogUtil.i(TAG, "onRewardAdFailedToShow: 激励广告播放失败，errorCode = " + errorCode);
                // A display failure is reported as a playRewardAd failure carrying the SDK error
                // code.
                HmsCallBack.callback("playRewardAd", HmsCallBack.StatusCode_Failure, "激励广告播放失败，errorCode = " + errorCode);
            }

            @Override
            public void onRewardAdOpened() {
                // Ad opened.
                LogUtil.i(TAG, "onRewardAdOpened: 激励广告打开，开始播放广告");
            }

            @Override
            public void onRewarded(Reward reward) {
                LogUtil.i(TAG, "onRewarded: 激励广告奖励达成");
                // Only marks the reward as earned. Unity is told when the ad closes, not here.
                canRewarded = true;
            }
        };
        LogUtil.i(TAG, "showRewardAd: 播放激励广告");
        // If the ad has not finished loading, the method fails at once and the status listener is
        // never registered.
        if (rewardAd.isLoaded()) {
            rewardAd.show((Activity) CurrentContext, rewardAdStatusListener);
        } else {
            HmsCallBack.callback("playRewardAd", HmsCallBack.StatusCode_Failure, "激励广告尚未加载完成，无法播放");
        }

    }

}
