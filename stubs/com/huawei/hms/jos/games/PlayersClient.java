// Stand-in for the Huawei HMS Core SDK (not served by any registry here): only the members this
// plug-in calls. Its answers come from com.huawei.hms.HmsStandIn.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;

import java.util.UUID;

public class PlayersClient {
    /** The device's player; each query issues a new access token. */
    private static final String OPEN_ID = UUID.randomUUID().toString();

    /** 1: an adult who may play. */
    public Task<Integer> getUserPlayState() {
        return Task.of("getUserPlayState", () -> 1);
    }

    public Task<Player> getGamePlayer() {
        // OPEN_ID is new on each run here, unlike HMS's fixed openId per player.
        return Task.of("getGamePlayer", () -> new Player(OPEN_ID, UUID.randomUUID().toString()));
    }
}
