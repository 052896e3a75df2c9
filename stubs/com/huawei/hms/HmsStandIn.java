// Stand-in for HMS Core itself (the services behind the Huawei SDK), with the one place where a
// test sets its next answers. By default it answers as a device with HMS Core and no Huawei
// account signed in; billing answers unpaid. Nothing but a test calls the setters below.
package com.huawei.hms;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class HmsStandIn {
    private static final List<String> IAP_CALLS = Arrays.asList(
            "isEnvReady", "createPurchaseIntent", "consumeOwnedPurchase", "obtainOwnedPurchases");
    /** One-shot answers by call name; each is taken by the call it is for. */
    private static final Map<String, Object> next = new HashMap<>();
    /** Purchases the account owns: purchase token to InAppPurchaseData JSON. */
    private static final Map<String, String> owned = new LinkedHashMap<>();

    /** Whether the buoy client shows the float window. */
    public static volatile boolean floatWindowShown;

    private HmsStandIn() {
    }

    // ---- for tests only ----

    public static synchronized void reset() {
        next.clear();
        owned.clear();
        floatWindowShown = false;
    }

    /** The next named call fails with the status code (IapApiException for billing calls). */
    public static void fail(String call, int statusCode) {
        Status status = new Status(statusCode);
        fail(call, IAP_CALLS.contains(call) ? new IapApiException(status) : new ApiException(status));
    }

    public static synchronized void fail(String call, Exception e) {
        next.put(call, e);
    }

    /** The next silent sign-in finds a signed-in account. */
    public static synchronized void signIn() {
        next.put("silentSignIn", new AuthAccount());
    }

    /** The next play-state query answers that the player is a minor. */
    public static synchronized void minor() {
        next.put("getUserPlayState", 0);
    }

    /** The next rewarded ad is closed before its reward. */
    public static synchronized void closeAdEarly() {
        next.put("rewarded", false);
    }

    /** The next cashier returns this code; with 0 the product is bought under this token. */
    public static synchronized void cashierReturns(int code, String purchaseToken) {
        next.put("cashier", new Object[]{code, purchaseToken});
    }

    public static synchronized void own(String productId, String purchaseToken, int priceType, int state) {
        try {
            JSONObject data = new JSONObject();
            data.put("productId", productId);
            data.put("purchaseToken", purchaseToken);
            data.put("kind", priceType);
            data.put("purchaseState", state);
            owned.put(purchaseToken, data.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    // ---- read by the stand-in's classes ----

    public static synchronized Object take(String call) {
        return next.remove(call);
    }

    /** Whether the account holds this token as a purchase in PURCHASED state. */
    public static synchronized boolean isPurchased(String purchaseToken) {
        String data = owned.get(purchaseToken);
        try {
            return data != null && new InAppPurchaseData(data).getPurchaseState() == InAppPurchaseData.PurchaseState.PURCHASED;
        } catch (JSONException e) {
            return false;
        }
    }

    public static synchronized String purchase(String purchaseToken) {
        return owned.get(purchaseToken);
    }

    public static synchronized List<String> ownedPurchases(int priceType) throws JSONException {
        List<String> list = new ArrayList<>();
        for (String data : owned.values()) {
            if (new InAppPurchaseData(data).getKind() == priceType) {
                list.add(data);
            }
        }
        return list;
    }

    public static synchronized boolean consume(String purchaseToken) {
        return owned.remove(purchaseToken) != null;
    }
}
