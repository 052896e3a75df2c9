// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * Both arguments are dropped in this stub, so onExit never runs, unlike HMS, which calls it
     * when play must stop.
     */
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
