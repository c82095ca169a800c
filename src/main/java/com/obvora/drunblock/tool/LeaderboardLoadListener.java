/*
 * Fills the shared GameAssets.gpLeaderboards table from a loaded page of leaderboard scores. Each
 * score is put in the slot for its rank, and the activity is told once the table is filled.
 */
package com.obvora.drunblock.tool;

import com.obvora.drunblock.GameActivity;
import com.obvora.drunblock.GameAssets;
import com.google.android.gms.games.AnnotatedData;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.tasks.OnSuccessListener;

public class LeaderboardLoadListener implements
        OnSuccessListener<AnnotatedData<LeaderboardsClient.LeaderboardScores>> {
    private GameActivity activity = null;
    public LeaderboardScoreBuffer scorebuffer = null;
    public boolean bConnecting = false;

    public LeaderboardLoadListener(GameActivity activity) {
        this.activity = activity;
        bConnecting = false;
    }

    @Override
    public void onSuccess(AnnotatedData<LeaderboardsClient.LeaderboardScores> type) {
        // bConnecting is cleared first, so it also drops when the result holds no data and the
        // activity is not called.
        bConnecting = false;

        LeaderboardsClient.LeaderboardScores sc = null;
        if(type == null) return;
        sc = type.get();
        if(sc == null) return;

        LeaderboardScoreBuffer scbuffer = sc.getScores();
        LeaderboardScore sctemp;

        int rank, nLen = scbuffer.getCount();

        for(int i = 0; i < nLen; i++) {
            sctemp = scbuffer.get(i);
            rank = (int)sctemp.getRank();
            // Ranks 1 to 100 go into slots 0 to 99, and scores outside that range are skipped. An
            // existing entry in a slot is overwritten rather than replaced.
            if(rank > 0 && rank < 101) {
                if(GameAssets.gpLeaderboards[rank-1] == null) GameAssets.gpLeaderboards[rank-1] = new LeaderboardEntry();
                GameAssets.gpLeaderboards[rank-1].setData(sctemp.getScoreHolderDisplayName(), sctemp.getScoreTag(), sctemp.getRawScore(), rank);
            }
        }

        scorebuffer = scbuffer;
        scbuffer.release();

        // This call comes only after every row of this page has been written into the table.
        activity.onLeaderboardLoaded();
    }
}
