// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.jos.games;

import com.huawei.hms.HmsStandIn;

public class BuoyClient {
    public void showFloatWindow() {
        // Only sets a flag in this stub, while HMS shows its floating button.
        HmsStandIn.floatWindowShown = true;
    }

    public void hideFloatWindow() {
        HmsStandIn.floatWindowShown = false;
    }
}
