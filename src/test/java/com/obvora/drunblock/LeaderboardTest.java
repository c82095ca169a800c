/*
 * Robolectric tests of the leaderboard, rank toast, achievements and stats reset, with the Play
 * Games clients reset and the random generator seeded so each run matches. The launcher's score
 * step puts other players on the board, and restart plus nine seconds gives a fresh activity that
 * loads it again. Taps at y 352 and x ±56.25 or ±168.75 hit the centres of four quarters of the
 * 450-unit width a 9:16 screen gets.
 */
package com.obvora.drunblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.multiplayer.MultiplayerClient;
import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.launcher.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LeaderboardTest {
	GameLauncher l;
	GameScreen s;

	@Before
	public void launch() {
		LeaderboardsClient.reset();
		AchievementsClient.reset();
		MultiplayerClient.reset();
		GameAssets.gpMyRank = null;
		GameActivity.rand.setSeed(3);
		l = new GameLauncher();
		l.start();
		l.frames(9);
		s = l.activity.gameScreen;
	}

	static SaveData save() { return GameActivity.mSaveGame; }

	// Online, the AI takes the seat, then Menu and Resign.
	void playAndResign() {
		l.tap(-77, -120);
		l.frames(12.5f);
		l.tap(-149.1f, 342);
		l.tap(-108, -350);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
	}

	void exitEnding() {
		l.frames(2);
		l.tap(100, 208);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, s.g_iGameMode);
	}

	@Test
	public void resultIsSubmittedAndRankedOnTheLeaderboard() {
		playAndResign();
		exitEnding();
		l.tap(-56.25f, 352);
		assertEquals(GameScreen.GAMEMODE_TAB_LEADERBOARD, s.g_iGameMode);
		LeaderboardEntry top = GameAssets.gpLeaderboards[0];
		assertEquals(GameActivity.myName, top.name);
		// The submitted score is the saved rating, and the win, lose and draw columns show the
		// single resignation.
		assertEquals(save().iGetRating(), top.score);
		assertEquals(0, top.win);
		assertEquals(1, top.lose);
		assertEquals(0, top.draw);
		assertEquals(s.match.me.iCountry, top.country);
		assertEquals(1, GameAssets.gpMyRank.rank);
		l.tap(-168.75f, 352);
		assertEquals(1, s.match.me.iRank);
		// A new start loads the board again after sign-in.
		GameAssets.gpLeaderboards[0] = null;
		l.step("restart");
		l.frames(9);
		assertEquals(GameActivity.myName, GameAssets.gpLeaderboards[0].name);
	}

	@Test
	public void changedRankShowsTheToast() {
		// Another player already rated far above.
		l.score("Rival", 20000, "9-0-0-1");
		playAndResign();
		// Rival's 20000 puts the player second, a change from having no rank, so the toast shows
		// new rank 2.
		assertEquals(2, GameAssets.gpMyRank.rank);
		assertTrue(s.toast.bVisible);
		assertEquals(2, s.toast.iRankNew);
		exitEnding();
		// The same rank again: no toast.
		playAndResign();
		assertFalse(s.toast.bVisible);
	}

	@Test
	public void dragPastTheEndLoadsMoreRowsAndPullPastTheTopReloads() {
		for (int i = 1; i <= 30; i++) l.score("P" + i, 7000 + 100 * i, i + "-1-0-80");
		l.step("restart");
		l.frames(9);
		s = l.activity.gameScreen;
		l.tap(-56.25f, 352);
		assertEquals("P30", GameAssets.gpLeaderboards[0].name);
		// The first load fills rows 0 to 24 only, so row 25 is still empty.
		assertNull(GameAssets.gpLeaderboards[25]);
		// Seven upward drags scroll past the end and load the remaining rows, putting P1, the
		// lowest score at 7100, in row 29.
		for (int i = 0; i < 7; i++) l.drag(0, 250, 0, -150);
		assertEquals("P1", GameAssets.gpLeaderboards[29].name);
		l.score("Top", 20000, "9-0-0-1");
		// Dragging down past the top reloads from the start, so Top now leads and the 31 entries
		// push P1 to row 30.
		for (int i = 0; i < 8; i++) l.drag(0, -150, 0, 250);
		assertEquals("Top", GameAssets.gpLeaderboards[0].name);
		assertEquals("P1", GameAssets.gpLeaderboards[30].name);
	}

	@Test
	public void achievementsListWhatTheWinUnlocked() {
		l.tap(-77, -120);
		l.frames(12.5f);
		s.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_OPP);	// the opponent gives up
		l.frames(0.1f);
		exitEnding();
		l.tap(182, 157);
		// The achievements screen is checked through the intent it was started with, whose
		// "unlocked" extra lists the ids.
		Intent i = shadowOf(l.activity).getNextStartedActivity();
		List<String> ids = Arrays.asList(i.getStringArrayExtra("unlocked"));
		assertTrue(ids.contains(l.activity.getString(R.string.achievement_first_win)));
		assertFalse(ids.contains(l.activity.getString(R.string.achievement_5_wins)));
	}

	boolean resetShown() {
		l.frames(0.1f);
		// Lets a tenth of a second pass so the pad is refreshed, then reads whether the reset
		// button is active.
		return s.g_pad.m_ScreenPad[s.g_spResetIdx].isActive;
	}

	@Test
	public void resetStatsRules() {
		save().iWin = 2;
		save().iLose = 1;
		save().iDraw = 1;
		l.tap(168.75f, 352);
		assertTrue(resetShown());
		l.tap(0, 0);
		assertEquals(0, save().getGameCount());
		assertEquals(1, save().iReset);
		l.step("restart");
		l.frames(9);
		s = l.activity.gameScreen;
		assertEquals(0, save().getGameCount());
		assertEquals(1, save().iReset);
		l.tap(168.75f, 352);
		assertTrue(resetShown());

		// Each change below breaks one condition in turn: iRating of 10000 plus GameActivity.rs,
		// iReset 3, state not loaded, not signed in; restoring the last one shows the button
		// again.
		save().iRating = 10000 + GameActivity.rs;
		assertFalse(resetShown());
		save().iRating = 9999 + GameActivity.rs;
		save().iReset = 3;
		assertFalse(resetShown());
		save().iReset = 2;
		GameActivity.mAlreadyLoadedState = false;
		assertFalse(resetShown());
		GameActivity.mAlreadyLoadedState = true;
		GameActivity.bSignedIn = false;
		assertFalse(resetShown());
		GameActivity.bSignedIn = true;
		assertTrue(resetShown());
	}
}
