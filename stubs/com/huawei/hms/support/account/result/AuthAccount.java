// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.support.account.result;

/** A signed-in Huawei account. */
public class AuthAccount {
}
