// Stand-in for Google Play Games multiplayer (not served here): pairs two clients waiting in this process and passes their messages on the main looper.
package com.google.android.gms.games.multiplayer;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;

public class MultiplayerClient {
    public interface Listener {
        void onPaired(MultiplayerClient self);
        void onMessage(byte[] data);
        void onPeerLeft();
    }

    private static final List<MultiplayerClient> waiting = new ArrayList<>();
    private final Listener listener;
    private MultiplayerClient peer;

    public MultiplayerClient(Listener l) { listener = l; }

    private static void post(Runnable r) { new Handler(Looper.getMainLooper()).post(r); }

    // Pairs with a waiting client if there is one; alone it waits.
    public void findOpponent() {
        if (peer != null) return;
        MultiplayerClient other = null;
        synchronized (waiting) {
            waiting.remove(this);
            if (waiting.isEmpty()) waiting.add(this);
            else other = waiting.remove(0);
        }
        if (other == null) return;
        peer = other;
        other.peer = this;
        MultiplayerClient o = other;
        post(() -> listener.onPaired(this));
        post(() -> o.listener.onPaired(o));
    }

    public void cancel() { synchronized (waiting) { waiting.remove(this); } }

    public void send(byte[] data) {
        MultiplayerClient p = peer;
        if (p == null) return;
        byte[] copy = data.clone();
        post(() -> p.listener.onMessage(copy));
    }

    public void leave() {
        cancel();
        MultiplayerClient p = peer;
        if (p == null) return;
        peer = null;
        p.peer = null;
        post(p.listener::onPeerLeft);
    }

    public boolean isPaired() { return peer != null; }

    public static void reset() { synchronized (waiting) { waiting.clear(); } }
}
