// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.HmsStandIn;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.common.ApiException;

/** An ad loads when asked, and plays once: opened, rewarded, closed. */
public class RewardAd {
    private boolean loaded;

    public RewardAd(Context context, String unitId) {
    }

    public void loadAd(AdParam adParam, RewardAdLoadListener listener) {
        Object failure = HmsStandIn.take("loadAd");
        loaded = failure == null;
        if (loaded) {
            listener.onRewardedLoaded();
        } else {
            listener.onRewardAdFailedToLoad(((ApiException) failure).getStatusCode());
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Here loading and playing call back before returning and show no screen, while HMS works
     * asynchronously and shows the ad.
     */
    public void show(Activity activity, RewardAdStatusListener listener) {
        Object failure = HmsStandIn.take("show");
        if (failure != null) {
            listener.onRewardAdFailedToShow(((ApiException) failure).getStatusCode());
            return;
        }
        loaded = false;
        listener.onRewardAdOpened();
        if (HmsStandIn.take("rewarded") == null) {
            listener.onRewarded(new Reward());
        }
        listener.onRewardAdClosed();
    }
}
