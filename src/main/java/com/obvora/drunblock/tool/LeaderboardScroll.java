/*
 * Tracks the scroll state of the leaderboard list and how many rows it can show.
 */
package com.obvora.drunblock.tool;

import com.obvora.drunblock.GameAssets;

public class LeaderboardScroll {
    public float scroll;
    public float scrollLast;
    public int maxindex;

    /**
     * maxindex is the count of filled slots before the first null in gpLeaderboards, or 100 if all
     * are filled; for example, slots 0 to 41 filled give 42.
     */
    public void init() {
        scroll = 0;
        scrollLast = 0;
        maxindex = 0;
        for(int i = 0; i < 100; i++) {
            if(GameAssets.gpLeaderboards[i] == null) {
                maxindex = i;
                return;
            }
        }
        maxindex = 100;
    }

    /**
     * Recounts rows the same way as init but keeps the current scroll position.
     */
    public void refreshMaxIndex() {
        for(int i = 0; i < 100; i++) {
            if(GameAssets.gpLeaderboards[i] == null) {
                maxindex = i;
                return;
            }
        }
        maxindex = 100;
    }
}
