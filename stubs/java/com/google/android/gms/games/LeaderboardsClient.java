// Stand-in for Google Play Games LeaderboardsClient (not served here): keeps each player's best score per leaderboard in this process, ranked highest first.
package com.google.android.gms.games;

import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    // leaderboard id -> player id -> kept score (rank 0)
    private static final Map<String, Map<String, LeaderboardScore>> boards = new HashMap<>();

    public static class LeaderboardScores {
        private final LeaderboardScoreBuffer scores;
        LeaderboardScores(LeaderboardScoreBuffer scores) { this.scores = scores; }
        public LeaderboardScoreBuffer getScores() { return scores; }
    }

    LeaderboardsClient() {}

    public static void reset() { synchronized (boards) { boards.clear(); } }

    public void submitScore(String leaderboardId, long score, String scoreTag) {
        Player p = PlayersClient.current();
        synchronized (boards) {
            Map<String, LeaderboardScore> b = boards.computeIfAbsent(leaderboardId, k -> new LinkedHashMap<>());
            LeaderboardScore old = b.get(p.getPlayerId());
            if (old == null || score >= old.getRawScore())
                b.put(p.getPlayerId(), new LeaderboardScore(0, p.getDisplayName(), scoreTag, score));
        }
    }

    // Entries by score, highest first, ranked 1.. in that order.
    private static List<LeaderboardScore> ranked(String leaderboardId) {
        List<LeaderboardScore> out = new ArrayList<>();
        synchronized (boards) {
            Map<String, LeaderboardScore> b = boards.get(leaderboardId);
            if (b != null) out.addAll(b.values());
        }
        out.sort((x, y) -> Long.compare(y.getRawScore(), x.getRawScore()));
        for (int i = 0; i < out.size(); i++) {
            LeaderboardScore s = out.get(i);
            out.set(i, new LeaderboardScore(i + 1, s.getScoreHolderDisplayName(), s.getScoreTag(), s.getRawScore()));
        }
        return out;
    }

    public Task<AnnotatedData<LeaderboardScores>> loadTopScores(String leaderboardId, int timeSpan,
            int collection, int maxResults, boolean forceReload) {
        // timeSpan, collection and forceReload are ignored here, whereas the real client filters
        // by time span and collection.
        List<LeaderboardScore> all = ranked(leaderboardId);
        List<LeaderboardScore> top = new ArrayList<>(all.subList(0, Math.min(Math.max(maxResults, 0), all.size())));
        return Tasks.forResult(new AnnotatedData<>(new LeaderboardScores(new LeaderboardScoreBuffer(top))));
    }

    public Task<AnnotatedData<LeaderboardScore>> loadCurrentPlayerLeaderboardScore(String leaderboardId,
            int timeSpan, int collection) {
        String name = PlayersClient.current().getDisplayName();
        LeaderboardScore mine = null;
        // Matched by display name here, whereas the real client uses the signed-in player.
        for (LeaderboardScore s : ranked(leaderboardId))
            if (s.getScoreHolderDisplayName().equals(name)) { mine = s; break; }
        return Tasks.forResult(new AnnotatedData<>(mine));
    }
}
