// Stand-in for Google Play Games PlayGames (not served here): hands out the local clients.
package com.google.android.gms.games;

import android.app.Activity;

public final class PlayGames {
    private PlayGames() {}
    public static GamesSignInClient getGamesSignInClient(Activity a) { return new GamesSignInClient(); }
    public static PlayersClient getPlayersClient(Activity a) { return new PlayersClient(); }
    public static LeaderboardsClient getLeaderboardsClient(Activity a) { return new LeaderboardsClient(); }
    public static AchievementsClient getAchievementsClient(Activity a) { return new AchievementsClient(); }
}
