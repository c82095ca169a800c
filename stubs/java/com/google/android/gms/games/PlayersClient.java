// Stand-in for Google Play Games PlayersClient (not served here): the local player, named by "playgames.player" or "Player 1".
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class PlayersClient {
    PlayersClient() {}

    /**
     * Read from a system property on each call rather than from the service.
     */
    static Player current() { return new Player(System.getProperty("playgames.player", "Player 1")); }

    public Task<Player> getCurrentPlayer() { return Tasks.forResult(current()); }
}
