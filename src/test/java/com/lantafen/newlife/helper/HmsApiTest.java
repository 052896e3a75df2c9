package com.lantafen.newlife.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.huawei.hms.HmsScreens;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.InAppPurchaseData.PurchaseState;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class HmsApiTest extends UnityCase {

    @Test
    public void initShowsFloatWindowChecksUpdateAndSucceeds() throws Exception {
        HmsApi.init();
        // In these replies 10010 marks success.
        assertEquals(10010, code("init"));
        assertTrue(HmsStandIn.floatWindowShown);
        // The first line logged under the tag UpdateCallBack records the status that the update
        // check returned.
        assertEquals("check update status is:3", ShadowLog.getLogsForTag("UpdateCallBack").get(0).msg);
    }

    @Test
    public void initFailures() throws Exception {
        HmsStandIn.fail("init", 7002);
        HmsApi.init();
        assertEquals("因网络异常初始化失败", reply("init").getString("data"));
        // With this status init still replies 10010, unlike the other failures here.
        HmsStandIn.fail("init", 907135003);
        HmsApi.init();
        assertEquals(10010, code("init"));
        HmsStandIn.fail("init", 7005);
        HmsApi.init();
        JSONObject other = reply("init");
        assertEquals(10011, other.getInt("code"));
        // A status with no message of its own falls through to code 10011, with the status code
        // appended to data.
        assertTrue(other.getString("data").endsWith("statusCode = 7005"));
        // Each init sent exactly one reply and nothing else.
        nothingMore();
    }

    @Test
    public void floatWindowHidesAndShows() {
        HmsApi.hideFloatWindow();
        assertFalse(HmsStandIn.floatWindowShown);
        HmsApi.showFloatWindow();
        assertTrue(HmsStandIn.floatWindowShown);
    }

    @Test
    public void updateInfoOpensDialogOnlyWithUpgradeInfo() {
        UpdateCallBack callBack = new UpdateCallBack(activity);
        // An intent with only a status extra opens no dialog; only one that carries upgrade info
        // opens one.
        callBack.onUpdateInfo(new Intent().putExtra("status", 3));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        callBack.onUpdateInfo(new Intent().putExtra("updatesdk_update_info", new ApkUpgradeInfo()));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void silentSignIn() throws Exception {
        // A queued signed-in account lets silent sign-in succeed, so no screen opens.
        HmsStandIn.signIn();
        HmsApi.signIn();
        assertEquals(10010, code("login"));
    }

    @Test
    public void signInScreenResults() throws Exception {
        // The default silent sign-in fails, so the sign-in screen is started under LOGIN_CODE, and
        // Unity hears nothing until it answers.
        HmsApi.signIn();
        Intent screen = started(HmsApi.LOGIN_CODE);
        assertEquals(AccountAuthService.ACTION_SIGN_IN, screen.getAction());
        nothingMore();
        // The same screen intent is answered several times over; each result yields one login
        // reply.
        answer(screen, HmsScreens.signIn(0));
        assertEquals(10010, code("login"));
        answer(screen, HmsScreens.signIn(2012));
        assertEquals("显式登录失败 StatusCode = 2012", reply("login").getString("data"));
        // No result extra, then an extra that is not valid JSON, then null data, which sends Unity
        // nothing.
        answer(screen, new Intent());
        assertEquals("显式登录回传的jsonSignInResult为null", reply("login").getString("data"));
        answer(screen, new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", "{status"));
        assertEquals("Failed to convert json from signInResult.", reply("login").getString("data"));
        answer(screen, null);
        nothingMore();
    }

    @Test
    public void realNameState() throws Exception {
        HmsApi.getUserPlayState();
        JSONObject adult = reply("checkRealNameStatus");
        // The reply reached the OnSimbaCallback method.
        assertEquals("OnSimbaCallback", adult.getString("to"));
        assertEquals(10010, adult.getInt("code"));
        HmsStandIn.minor();
        HmsApi.getUserPlayState();
        assertEquals("玩家未成年", reply("checkRealNameStatus").getString("data"));
        HmsStandIn.fail("getUserPlayState", 7004);
        HmsApi.getUserPlayState();
        // On failure, data carries the status code itself as a number.
        assertEquals(7004, reply("checkRealNameStatus").getInt("data"));
    }

    @Test
    public void playerInfo() throws Exception {
        HmsApi.getGamePlayer();
        JSONObject player = reply("getPlayerInfo");
        assertEquals(10010, player.getInt("code"));
        assertFalse(player.getString("data").isEmpty());
        // Each status maps to its own message in data; 7006 has none and falls to the generic
        // message that includes rtnCode.
        int[] codes = {7400, 7018, 7006};
        String[] data = {"登录失败，用户未签署联运协议，需要重新初始化", "登录失败，初始化SDK失败，需要重新初始化",
                "登录失败，其他错误码 result = rtnCode:7006"};
        for (int i = 0; i < codes.length; i++) {
            HmsStandIn.fail("getGamePlayer", codes[i]);
            HmsApi.getGamePlayer();
            assertEquals(data[i], reply("getPlayerInfo").getString("data"));
        }
    }

    @Test
    public void paymentCheck() throws Exception {
        HmsApi.checkPayment();
        assertEquals(10010, code("checkPayment"));
        HmsStandIn.fail("isEnvReady", OrderStatusCode.ORDER_HWID_NOT_LOGIN);
        HmsApi.checkPayment();
        assertEquals("未登录华为账号，无法使用支付功能", reply("checkPayment").getString("data"));
        HmsStandIn.fail("isEnvReady", OrderStatusCode.ORDER_ACCOUNT_AREA_NOT_SUPPORTED);
        HmsApi.checkPayment();
        assertTrue(reply("checkPayment").getString("data").startsWith("用户当前登录的华为帐号所在的服务地"));
        HmsStandIn.fail("isEnvReady", 60001);
        HmsApi.checkPayment();
        assertEquals("其他错误 errorCode = 60001", reply("checkPayment").getString("data"));
        // An exception that is not an HMS API exception gets the generic external-error message.
        HmsStandIn.fail("isEnvReady", new IllegalStateException("no service"));
        HmsApi.checkPayment();
        assertTrue(reply("checkPayment").getString("data").startsWith("其他外部错误"));
        nothingMore();
    }

    @Test
    public void payOpensCashierAndReportsItsResult() throws Exception {
        // The queued cashier answer makes the purchase succeed and records gem_60 as owned under
        // token-1.
        HmsStandIn.cashierReturns(0, "token-1");
        HmsApi.startPay("gem_60", 0);
        // startPay replies once the purchase intent is created; the pay reply comes only after the
        // cashier answers.
        assertEquals(10010, code("startPay"));
        Intent cashier = started(HmsApi.OPEN_CASHIER_DESK_CODE);
        assertEquals(IapClient.ACTION_CASHIER, cashier.getAction());
        answer(cashier, HmsScreens.cashier(cashier));
        JSONObject paid = reply("pay");
        assertEquals(10010, paid.getInt("code"));
        assertEquals("token-1", paid.getJSONObject("data").getString("purchaseToken"));
        assertEquals("gem_60", paid.getJSONObject("data").getString("productId"));
    }

    @Test
    public void payFailuresAndUnpaidResults() throws Exception {
        HmsStandIn.fail("createPurchaseIntent", 60003);
        HmsApi.startPay("gem_60", 0);
        assertEquals("发起支付失败 errorCode = 60003", reply("startPay").getString("data"));
        // The queued failure was taken by the previous call, so this one succeeds; its reply is
        // read only to reach the pay reply.
        HmsApi.startPay("gem_60", 0);
        reply("startPay");
        Intent cashier = started(HmsApi.OPEN_CASHIER_DESK_CODE);
        // With nothing queued the cashier reports unpaid, which gives code 10011 with isRedelivery
        // false.
        answer(cashier, HmsScreens.cashier(cashier));
        JSONObject cancel = reply("pay");
        assertEquals(10011, cancel.getInt("code"));
        assertFalse(cancel.getJSONObject("data").getBoolean("isRedelivery"));
        // A cashier returnCode of 60051 makes HmsApi report isRedelivery true.
        HmsStandIn.cashierReturns(60051, null);
        answer(cashier, HmsScreens.cashier(cashier));
        assertTrue(reply("pay").getJSONObject("data").getBoolean("isRedelivery"));
    }

    @Test
    public void consumeOnlyOwnedPurchase() throws Exception {
        HmsStandIn.own("gem_60", "token-1", 0, PurchaseState.PURCHASED);
        HmsApi.notifyHuaWeiDelivery("token-1");
        JSONObject consumed = reply("notifyHuaWeiDelivery");
        assertEquals(10010, consumed.getInt("code"));
        assertEquals("token-1", consumed.getString("data"));
        // Consuming removed the purchase, so a second delivery of the same token fails with 10011.
        HmsApi.notifyHuaWeiDelivery("token-1");
        assertEquals(10011, code("notifyHuaWeiDelivery"));
    }

    @Test
    public void ownedPurchasesOfEachPriceType() throws Exception {
        // gem_60 is a purchased type-0 product, gem_300 a canceled one and vip a purchased type-1
        // product. Only gem_60 shows up in obtainProduct and only vip in
        // checkNonConsumableProduct, each reduced to purchaseToken and productId.
        HmsStandIn.own("gem_60", "token-0", 0, PurchaseState.PURCHASED);
        HmsStandIn.own("gem_300", "token-c", 0, PurchaseState.CANCELED);
        HmsStandIn.own("vip", "token-1", 1, PurchaseState.PURCHASED);
        HmsApi.obtainProduct();
        assertEquals("[{\"purchaseToken\":\"token-0\",\"productId\":\"gem_60\"}]",
                reply("obtainProduct").getJSONObject("data").getJSONArray("orders").toString());
        HmsApi.checkNonConsumableProduct();
        assertEquals("[{\"purchaseToken\":\"token-1\",\"productId\":\"vip\"}]",
                reply("checkNonConsumableProduct").getJSONObject("data").getJSONArray("orders").toString());
    }

    @Test
    public void noOwnedPurchasesOrFailure() throws Exception {
        HmsApi.obtainProduct();
        assertEquals("没有需要补单的商品", reply("obtainProduct").getString("data"));
        HmsApi.checkNonConsumableProduct();
        assertEquals("没购买过非消耗型商品", reply("checkNonConsumableProduct").getString("data"));
        HmsStandIn.fail("obtainOwnedPurchases", 60005);
        HmsApi.obtainProduct();
        assertEquals("获取补单商品信息失败，returnCode = 60005", reply("obtainProduct").getString("data"));
        // The failure is queued again because obtainProduct already took the first one.
        HmsStandIn.fail("obtainOwnedPurchases", 60005);
        HmsApi.checkNonConsumableProduct();
        assertEquals(10011, code("checkNonConsumableProduct"));
    }

    @Test
    public void rewardedAdKeptForSameUnitAndPlaysToReward() throws Exception {
        HmsApi.initAds();
        HmsApi.createRewardAd("unit-a");
        HmsApi.loadRewardAd();
        assertEquals(10010, code("loadRewardAd"));
        // The same unit id keeps the ad that has already loaded, so it can play without loading
        // again.
        HmsApi.createRewardAd("unit-a");
        HmsApi.playRewardAd();
        assertEquals(10010, code("playRewardAd"));
        // A new unit id replaces the loaded ad with one that has not loaded, so playing is
        // refused.
        HmsApi.createRewardAd("unit-b");
        HmsApi.playRewardAd();
        assertEquals("激励广告尚未加载完成，无法播放", reply("playRewardAd").getString("data"));
        // initAds and createRewardAd sent Unity nothing.
        nothingMore();
    }

    @Test
    public void rewardedAdFailures() throws Exception {
        HmsApi.createRewardAd("unit-c");
        HmsStandIn.fail("loadAd", 3);
        HmsApi.loadRewardAd();
        assertEquals("加载激励广告失败，errorCode = 3", reply("loadRewardAd").getString("data"));
        // The load failure was taken by the first load, so this one succeeds; its reply is read
        // and ignored.
        HmsApi.loadRewardAd();
        reply("loadRewardAd");
        HmsStandIn.fail("show", 2);
        HmsApi.playRewardAd();
        assertEquals("激励广告播放失败，errorCode = 2", reply("playRewardAd").getString("data"));
        // The ad closes before its reward, so no reward is granted and playRewardAd reports that.
        HmsStandIn.closeAdEarly();
        HmsApi.playRewardAd();
        assertEquals("激励广告没看完了，不可发奖励", reply("playRewardAd").getString("data"));
    }
}
