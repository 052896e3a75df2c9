// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
    public static IapClient getIapClient(Activity activity) {
        return new IapClient();
    }
}
