// Part of the launcher (host stand-in): puts into words what the game screen shows in each mode.
package com.obvora.launcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.TextView;

import com.obvora.drunblock.GameActivity;
import com.obvora.drunblock.GameAssets;
import com.obvora.drunblock.PuzzleBoard;
import com.obvora.drunblock.SaveData;
import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.drunblock.tool.Notation;

import static com.obvora.launcher.GameLauncher.get;

final class Screens {
	static final String[] MODES = {"loading", "offline", "online", "ending", "online ending", "profile tab",
			"leaderboard tab", "notation tab", "options tab", "exit dialog"};

	static String describe(GameLauncher l) {
		StringBuilder b = new StringBuilder();
		int mode = l.mode();
		b.append("mode ").append(mode).append(' ').append(MODES[mode]).append('\n');
		if ((Boolean) l.screen("g_bAutoMatching")) b.append(l.activity.getString(com.obvora.drunblock.R.string.WaitingForPlayer)).append('\n');
		Object match = l.screen("match");
		SaveData save = GameActivity.mSaveGame;
		switch (mode) {
			case 0:
				b.append("advertised app: ").append(l.screen("g_strCurApps")).append('\n');
				break;
			case 1:
			case 3:
				board(b, match);
				b.append("exp ").append(save.fExp).append(" level ").append((int) (save.fExp / 100)).append('\n');
				if (mode == 3 && (Boolean) l.screen("bOfflineLevelUp")) b.append("level up\n");
				break;
			case 2:
			case 4:
				online(b, l, match);
				break;
			case 5:
				player(b, get(match, "me"), (String[]) l.screen("g_strRating"));
				b.append("rating ").append(save.iGetRating() / 10).append('\n');
				break;
			case 6:
				for (LeaderboardEntry e : GameAssets.gpLeaderboards)
					if (e != null) b.append(entry(e)).append('\n');
				if (GameAssets.gpMyRank != null) b.append("me: ").append(entry(GameAssets.gpMyRank)).append('\n');
				break;
			case 7:
				for (Notation n : save.notations)
					if (n != null) b.append(n.oppName).append(" rating ").append(n.oppRating / 10).append(" country ")
							.append(n.oppCountry).append(" result ").append(new String[] {"win", "loss", "draw", "-"}[n.iWin]).append('\n');
				b.append("selected ").append(get(l.screen("tabinfoNotation"), "index")).append('\n');
				break;
			case 8:
				b.append("music ").append(save.musicDisabled ? "off" : "on")
						.append(GameAssets.music != null && GameAssets.music.isPlaying() ? " (playing)" : " (paused)")
						.append(", sound ").append(save.soundDisabled ? "off" : "on").append('\n');
				b.append("reset stats ").append(pad(l, "g_spResetIdx") ? "shown" : "hidden").append('\n');
				break;
			case 9:
				b.append(l.activity.getString(com.obvora.drunblock.R.string.AreYouSureToExit)).append(" [Yes] [No]\n");
				break;
		}
		return b.toString();
	}

	static boolean pad(GameLauncher l, String idx) {
		Object pads = l.screen("g_pad");
		Object[] all = (Object[]) get(pads, "m_ScreenPad");
		return (Boolean) get(all[(Integer) l.screen(idx)], "isActive");
	}

	static String entry(LeaderboardEntry e) {
		return "#" + e.rank + " " + e.name + " " + e.score / 10 + " (" + e.win + "W " + e.lose + "L " + e.draw + "D) country " + e.country;
	}

	static void player(StringBuilder b, Object p, String[] classes) {
		int rating = (Integer) get(p, "iRating"), rank = (Integer) get(p, "iRank");
		b.append("name ").append(get(p, "cName")).append(", class ")
				.append(classes[Math.min(12, Math.max(0, rating / 2000))])
				.append(", country ").append(get(p, "iCountry")).append(", rank ").append(rank > 0 ? "" + rank : "-").append('\n');
		b.append("streak: ").append(get(p, "strStatStreak")).append("\nlatest: ").append(get(p, "strStatLast"))
				.append("\noverall: ").append(get(p, "strStatAll")).append('\n');
	}

	static void board(StringBuilder b, Object match) {
		PuzzleBoard pb = ((PuzzleBoard[]) get(match, "boards"))[(Integer) get(match, "iCurBoard")];
		char[][] cells = new char[6][6];
		for (char[] row : cells) java.util.Arrays.fill(row, '.');
		for (int i = 0; i < PuzzleBoard.DEF_MAX_BLOCK; i++) {
			Object p = pb.blocks[i];
			if (!(Boolean) get(p, "bVisible")) continue;
			int x = (Integer) get(p, "x"), y = (Integer) get(p, "y"), tx = (Integer) get(p, "tx"), ty = (Integer) get(p, "ty");
			for (int cx = x; cx <= x + tx; cx++)
				for (int cy = y; cy <= y + ty; cy++)
					if (cx >= 0 && cx < 6 && cy >= 0 && cy < 6) cells[cy][cx] = (Boolean) get(p, "bRed") ? 'R' : (char) ('a' + i);
		}
		for (int y = 0; y < 6; y++) b.append(new String(cells[y])).append(y == 2 ? " <exit\n" : "\n");
		b.append("board ").append(pb.iBoardId).append(" moves ").append(pb.iCurMove).append(" best ").append(pb.iBestMove).append('\n');
	}

	static void online(StringBuilder b, GameLauncher l, Object match) {
		float t = (Float) get(match, "fTimeLeft");
		PuzzleBoard[] boards = (PuzzleBoard[]) get(match, "boards");
		StringBuilder me = new StringBuilder(), opp = new StringBuilder();
		for (PuzzleBoard pb : boards) {
			me.append(pb.bMeClear ? '1' : '0');
			opp.append(pb.bOppClear ? '1' : '0');
		}
		b.append("time ").append((int) t / 60).append(':').append(String.format("%02d", (int) t % 60))
				.append(", state ").append(l.screen("gameState")).append(l.screen("g_bAIOnlineMode").equals(true) ? ", AI opponent" : "").append('\n');
		b.append("me: board ").append(get(match, "iCurBoard")).append(" cleared ").append(me)
				.append(" | opponent: board ").append(get(match, "iOppCurBoard")).append(" cleared ").append(opp).append('\n');
		b.append("boards ").append(java.util.Arrays.toString((int[]) get(match, "iOnlineBoardInfo"))).append('\n');
		Object o = get(match, "opp");
		b.append("opponent ").append(get(o, "cName")).append(" rating ").append((Integer) get(o, "iRating") / 10)
				.append(" country ").append(get(o, "iCountry")).append('\n');
		if (l.mode() == 4) {
			Object m = get(match, "me");
			b.append("result ").append(new String[] {"win", "loss", "draw", "cancelled"}[(Integer) get(m, "iResult")])
					.append((Integer) get(m, "iRatingAcquired") != 0 ? ", " + get(m, "strRatingAcquired") : "").append('\n');
		} else board(b, match);
		if ((Boolean) get(l.screen("emoticonOpp"), "bVisible"))
			b.append("opponent says: ").append(((String[]) l.screen("g_strEmoticon"))[(Integer) get(l.screen("emoticonOpp"), "m_iValue")]).append('\n');
		if ((Boolean) get(l.screen("emoticonMe"), "bVisible"))
			b.append("I say: ").append(((String[]) l.screen("g_strEmoticon"))[(Integer) get(l.screen("emoticonMe"), "m_iValue")]).append('\n');
		if ((Boolean) l.screen("g_bOnMenu")) b.append("menu open\n");
		int state = (Integer) l.screen("gameState");
		if (state >= 7) b.append(new String[] {"Requesting for rematch", "Opponent wants rematch", "You are disconnected"}[state - 7]).append('\n');
		Object toast = l.screen("toast");
		if ((Boolean) get(toast, "bVisible")) b.append("rank toast ").append(get(toast, "iRankLast")).append(" -> ").append(get(toast, "iRankNew")).append('\n');
	}

	static String dialogText(Dialog d) {
		TextView message = d.findViewById(android.R.id.message);
		return (d instanceof AlertDialog && message != null ? message.getText() : d.getClass().getSimpleName()) + (d.isShowing() ? "" : " (closed)");
	}
}
