// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.jos.games.player;

public class Player {
    private final String openId;
    private final String accessToken;

    public Player(String openId, String accessToken) {
        this.openId = openId;
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getDisplayName() {
        // Built from openId in this stub, as "Player 1a2b3c4d", while HMS gives the account's
        // name.
        return "Player " + openId.substring(0, 8);
    }

    public String getUnionId() {
        return "union-" + openId;
    }

    public String getOpenId() {
        return openId;
    }
}
