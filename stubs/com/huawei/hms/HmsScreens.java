// Stand-in for HMS Core's own screens, which run outside the app: the results that the sign-in
// screen and the cashier hand back to the activity that started them.
package com.huawei.hms;

import android.content.Intent;

import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.OrderStatusCode;

import org.json.JSONException;
import org.json.JSONObject;

public final class HmsScreens {
    private HmsScreens() {
    }

    /** The sign-in screen's result once the user finished with this status (0: signed in). */
    public static Intent signIn(int statusCode) throws JSONException {
        JSONObject status = new JSONObject().put("statusCode", statusCode);
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", new JSONObject().put("status", status).toString());
    }

    /** The cashier's result for the intent that opened it: unpaid (cancel) unless a test set it. */
    public static Intent cashier(Intent cashierIntent) {
        Object[] answer = (Object[]) HmsStandIn.take("cashier");
        int code = answer == null ? OrderStatusCode.ORDER_STATE_CANCEL : (int) answer[0];
        Intent result = new Intent().putExtra("returnCode", code);
        if (code == OrderStatusCode.ORDER_STATE_SUCCESS) {
            String token = (String) answer[1];
            HmsStandIn.own(cashierIntent.getStringExtra("productId"), token,
                    cashierIntent.getIntExtra("priceType", 0), InAppPurchaseData.PurchaseState.PURCHASED);
            result.putExtra("inAppPurchaseData", HmsStandIn.purchase(token));
        }
        return result;
    }
}
