// Part of the launcher (host stand-in): plays the other client of an online match with the game's own messages.
package com.obvora.launcher;

import com.obvora.drunblock.GameActivity;
import com.obvora.drunblock.GameScreen;
import com.obvora.framework.RatingCalc;

final class Peer {
	static final int[] BOARDS = {11, 222, 3333, 4004};
	static boolean high, requested;

	static void send(GameLauncher l, byte type, String text, int... v) {
		l.peer.send(GameActivity.message(type, text, v));
	}

	static void hello(GameLauncher l) {
		send(l, GameActivity.MSG_INFO, "Peer", 8000, RatingCalc.getCountryCode("FR"), 3, 2, 1, 1, 0, 3, 2, 1);
		send(l, GameActivity.MSG_RANDOM, "", high ? Integer.MAX_VALUE : 0);
	}

	/** What the peer answers by itself, as the other game would. */
	static void answer(GameLauncher l, byte[] data) {
		switch (data[0]) {
			case GameActivity.MSG_RANDOM:
				if (high) send(l, GameActivity.MSG_ROUND, "", BOARDS);
				break;
			case GameActivity.MSG_REMATCH:
				if (requested) send(l, GameActivity.MSG_RANDOM, "", high ? Integer.MAX_VALUE : 0);
				requested = !requested;
				break;
		}
	}

	static void act(GameLauncher l, String[] a) {
		switch (a[1]) {
			case "high": high = true; break;
			case "progress": send(l, GameActivity.MSG_PROGRESS, "", Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
			case "emoticon": send(l, GameActivity.MSG_EMOTICON, "", Integer.parseInt(a[2])); break;
			case "resign": send(l, GameActivity.MSG_GAMEOVER, "", GameScreen.GAMEOVER_GIVEUP_OPP); break;
			case "final": send(l, GameActivity.MSG_FINALSCORE, "", Integer.parseInt(a[2])); break;
			case "rematch":
				send(l, GameActivity.MSG_REMATCH, "");
				if (requested) send(l, GameActivity.MSG_RANDOM, "", high ? Integer.MAX_VALUE : 0);
				requested = !requested;
				break;
			case "leave": l.peer.leave(); break;
			default: throw new IllegalArgumentException("unknown peer step: " + a[1]);
		}
	}
}
