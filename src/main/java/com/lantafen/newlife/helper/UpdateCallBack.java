/*
 * Receives the result of an app update check from the Huawei update SDK and shows the SDK's update
 * dialog when the result carries upgrade info. It ends the process when the result reports that a
 * compulsory update was cancelled. The other callbacks only log their response code or do nothing.
 */
package com.lantafen.newlife.helper;

import android.content.Context;
import android.content.Intent;

import com.lantafen.newlife.utils.LogUtil;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosApps;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class UpdateCallBack implements CheckUpdateCallBack {
    private static final String TAG = "UpdateCallBack";
    /**
     * Held weakly so a pending update check does not keep the context alive; if it has been
     * collected, the dialog is skipped but the isExit check still runs.
     */
    private WeakReference<Context> mContextWeakReference;

    public UpdateCallBack(Context context) {
        mContextWeakReference = new WeakReference<Context>(context);
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        if (intent != null) {
            // -99 is what gets logged when the status extra is absent; failcause uses the same
            // default.
            LogUtil.i(TAG, "check update status is:" + intent.getIntExtra("status", -99));
            int rtnCode = intent.getIntExtra("failcause", -99);
            String rtnMessage = intent.getStringExtra("failreason");
            boolean isExit = intent.getBooleanExtra("compulsoryUpdateCancel", false);
            LogUtil.i(TAG, "rtnCode = " + rtnCode + "rtnMessage = " + rtnMessage);
            Serializable info = intent.getSerializableExtra("updatesdk_update_info");
            // The dialog is shown only when the extra is an ApkUpgradeInfo; a null or other type
            // skips it and only the logging and exit check run.
            if (info instanceof ApkUpgradeInfo) {
                ApkUpgradeInfo upgradeInfo = (ApkUpgradeInfo) info;
                Context context = mContextWeakReference.get();
                if (context != null) {
                    AppUpdateClient appUpdateClient = JosApps.getAppUpdateClient(context);
                    appUpdateClient.showUpdateDialog(context, upgradeInfo, true);
                }
                LogUtil.i(TAG, "check update success and there is a new update");
            }
            LogUtil.i(TAG, "check update isExit=" + isExit);

            //应用更新用户如果选择了强制更新选项，在弹出的版本选择页也没有手动跳转，APP需要强制退出
            if (isExit) {
                // System.exit(0) ends the whole process at once, without finishing activities or
                // running lifecycle callbacks.
                System.exit(0);
            }
        }
    }

    @Override
    public void onMarketStoreError(int responseCode) {
        LogUtil.d(TAG, "onMarketStoreError=" + responseCode);
    }

    @Override
    public void onUpdateStoreError(int responseCode) {
        LogUtil.d(TAG, "onUpdateStoreError=" + responseCode);
    }

    @Override
    public void onMarketInstallInfo(Intent intent) {
    }
}
