// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.HmsStandIn;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OrderStatusCode;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

public class IapClient {
    public static final String ACTION_CASHIER = "com.huawei.hms.iap.CASHIER";

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.of("isEnvReady", IsEnvReadyResult::new);
    }

    /** The result's status resolves by opening the cashier for this product. */
    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        // This stub builds the cashier intent locally, while HMS asks its server to create the
        // order first.
        Intent cashier = new Intent(ACTION_CASHIER)
                .putExtra("productId", req.getProductId())
                .putExtra("priceType", req.getPriceType());
        return Task.of("createPurchaseIntent", () -> new PurchaseIntentResult(new Status(0, cashier)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        return Task.of("consumeOwnedPurchase", () -> {
            if (!HmsStandIn.consume(req.getPurchaseToken())) {
                throw new IapApiException(new Status(OrderStatusCode.ORDER_PRODUCT_NOT_OWNED));
            }
            return new ConsumeOwnedPurchaseResult();
        });
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.of("obtainOwnedPurchases",
                () -> new OwnedPurchasesResult(HmsStandIn.ownedPurchases(req.getPriceType())));
    }

    /** Reads the cashier's result: "returnCode" and, when paid, "inAppPurchaseData". */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        return new PurchaseResultInfo(data.getIntExtra("returnCode", -1), data.getStringExtra("inAppPurchaseData"));
    }
}
