// Stand-in for Google Play Games AchievementsClient (not served here): keeps unlocked ids in this process; its intent lists them.
package com.google.android.gms.games;

import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.TreeSet;

public class AchievementsClient {
    private static final TreeSet<String> unlocked = new TreeSet<>();

    AchievementsClient() {}

    public static void reset() { synchronized (unlocked) { unlocked.clear(); } }

    public void unlock(String id) { synchronized (unlocked) { unlocked.add(id); } }

    public Task<Intent> getAchievementsIntent() {
        Intent i = new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        // The unlocked extra exists only in this stub; the real intent shows achievements from the
        // service.
        synchronized (unlocked) { i.putExtra("unlocked", unlocked.toArray(new String[0])); }
        return Tasks.forResult(i);
    }
}
