// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super("status code " + status.getStatusCode());
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public int getStatusCode() {
        return status.getStatusCode();
    }
}
