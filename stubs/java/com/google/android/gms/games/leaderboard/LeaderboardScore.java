// Stand-in for Google Play Games LeaderboardScore (not served here): one ranked entry.
package com.google.android.gms.games.leaderboard;

public class LeaderboardScore {
    private final long rank, score;
    private final String name, tag;

    /**
     * Constructed directly here, whereas the real LeaderboardScore is an interface filled by the
     * service.
     */
    public LeaderboardScore(long rank, String name, String tag, long score) {
        this.rank = rank; this.name = name; this.tag = tag; this.score = score;
    }

    public long getRank() { return rank; }
    public String getScoreHolderDisplayName() { return name; }
    public String getScoreTag() { return tag; }
    public long getRawScore() { return score; }
}
