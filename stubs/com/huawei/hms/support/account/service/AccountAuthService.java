// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

public class AccountAuthService {
    /** Silent sign-in's status when no account is signed in on the device. */
    public static final int SIGN_IN_REQUIRED = 2002;
    public static final String ACTION_SIGN_IN = "com.huawei.hms.account.SIGN_IN";

    public Task<AuthAccount> silentSignIn() {
        // Always fails with SIGN_IN_REQUIRED here, while HMS signs in silently when an account is
        // signed in.
        return Task.of("silentSignIn", () -> {
            throw new ApiException(new Status(SIGN_IN_REQUIRED));
        });
    }

    /** Opens the sign-in screen, which hands back HUAWEIID_SIGNIN_RESULT. */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
