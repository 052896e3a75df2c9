// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.jos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {
    /** The "status" of an update check that found no newer version. */
    public static final int NO_UPGRADE_INFO = 3;

    /** The store has no newer version of the app. */
    public void checkAppUpdate(Context context, CheckUpdateCallBack callBack) {
        // This stub always reports no update before returning, while HMS asks the store and calls
        // back later.
        callBack.onUpdateInfo(new Intent().putExtra("status", NO_UPGRADE_INFO));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        new AlertDialog.Builder(context)
                .setTitle("Update available")
                .setPositiveButton("Update", null)
                .setCancelable(!forceUpdate)
                .show();
    }
}
