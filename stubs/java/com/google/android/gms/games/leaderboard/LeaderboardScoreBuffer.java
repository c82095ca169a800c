// Stand-in for Google Play Games LeaderboardScoreBuffer (not served here): a list of entries.
package com.google.android.gms.games.leaderboard;

import java.util.List;

public class LeaderboardScoreBuffer {
    private final List<LeaderboardScore> scores;

    public LeaderboardScoreBuffer(List<LeaderboardScore> scores) { this.scores = scores; }

    public int getCount() { return scores.size(); }
    public LeaderboardScore get(int i) { return scores.get(i); }
    /**
     * Does nothing here, whereas the real buffer frees its data.
     */
    public void release() {}
}
