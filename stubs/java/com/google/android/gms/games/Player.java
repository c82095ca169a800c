// Stand-in for Google Play Games Player (not served here): the local player's name and id.
package com.google.android.gms.games;

public class Player {
    private final String name;

    Player(String name) { this.name = name; }

    public String getDisplayName() { return name; }
    /**
     * Derived from the name here, whereas real ids come from the service.
     */
    public String getPlayerId() { return "local-" + name; }
}
