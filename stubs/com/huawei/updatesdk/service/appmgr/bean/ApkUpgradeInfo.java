// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/** A newer version in the store, handed to the update callback as "updatesdk_update_info". */
public class ApkUpgradeInfo implements Serializable {
}
