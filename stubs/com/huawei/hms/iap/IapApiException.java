// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.iap;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class IapApiException extends ApiException {
    public IapApiException(Status status) {
        super(status);
    }
}
