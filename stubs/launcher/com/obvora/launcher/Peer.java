// Part of the launcher (host stand-in): plays the other client of an online match with the game's own messages.
package com.obvora.launcher;

import com.obvora.drunblock.GameActivity;
import com.obvora.framework.RatingCalc;

final class Peer {
	static final byte INFO = 'I', RANDOM = 'R', ROUND = 'B', PROGRESS = 'P', EMOTICON = 'E', GAMEOVER = 'G',
			FINALSCORE = 'F', REMATCH = 'M';
	static final int[] BOARDS = {11, 222, 3333, 4004};
	static boolean high, requested;

	static void send(GameLauncher l, byte type, String text, int... v) {
		l.peer.send(GameActivity.message(type, text, v));
	}

	static void hello(GameLauncher l) {
		send(l, INFO, "Peer", 8000, RatingCalc.getCountryCode("FR"), 3, 2, 1, 1, 0, 3, 2, 1);
		send(l, RANDOM, "", high ? Integer.MAX_VALUE : 0);
	}

	/** What the peer answers by itself, as the other game would. */
	static void answer(GameLauncher l, byte[] data) {
		switch (data[0]) {
			case RANDOM:
				if (high) send(l, ROUND, "", BOARDS);
				break;
			case REMATCH:
				if (requested) send(l, RANDOM, "", high ? Integer.MAX_VALUE : 0);
				requested = !requested;
				break;
		}
	}

	static void act(GameLauncher l, String[] a) {
		switch (a[1]) {
			case "high": high = true; break;
			case "progress": send(l, PROGRESS, "", Integer.parseInt(a[2]), Integer.parseInt(a[3])); break;
			case "emoticon": send(l, EMOTICON, "", Integer.parseInt(a[2])); break;
			case "resign": send(l, GAMEOVER, "", 3); break;
			case "final": send(l, FINALSCORE, "", Integer.parseInt(a[2])); break;
			case "rematch":
				send(l, REMATCH, "");
				if (requested) send(l, RANDOM, "", high ? Integer.MAX_VALUE : 0);
				requested = !requested;
				break;
			case "leave": l.peer.leave(); break;
			default: throw new IllegalArgumentException("unknown peer step: " + a[1]);
		}
	}
}
