// Stand-in for Google Play Games GamesSignInClient (not served here): signs in the local player.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GamesSignInClient {
    GamesSignInClient() {}
    /**
     * Always succeeds at once here, whereas a real sign-in may fail.
     */
    public Task<Boolean> signIn() { return Tasks.forResult(true); }
}
