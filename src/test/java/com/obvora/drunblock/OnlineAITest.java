/*
 * Robolectric tests of online matches where the search runs out and the AI becomes the opponent,
 * with the random generator seeded to 7 so boards and opponents repeat. Tests cover search and
 * cancel, board switching and emoticons, winning, drawing and losing against the AI, a match left
 * midway and the rating rules, checking the static SaveData again after a restart where
 * persistence matters.
 */
package com.obvora.drunblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.games.multiplayer.MultiplayerClient;
import com.obvora.launcher.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OnlineAITest {
	GameLauncher l;
	GameScreen s;

	@Before
	public void launch() {
		GameActivity.rand.setSeed(7);
		// Cleared so a static rank from an earlier test does not carry over.
		GameAssets.gpMyRank = null;
		MultiplayerClient.reset();
		l = new GameLauncher();
		l.start();
		l.frames(9);
		s = l.activity.gameScreen;
	}

	static SaveData save() { return GameActivity.mSaveGame; }

	// Online, then the search runs out and the AI takes the seat.
	void startAIMatch() {
		l.tap(-77, -120);
		l.frames(12.5f);
		assertEquals(GameScreen.GAMEMODE_ONLINE, s.g_iGameMode);
		assertTrue(s.g_bAIOnlineMode);
	}

	void restart() {
		l.step("restart");
		l.frames(9);
		s = l.activity.gameScreen;
	}

	@Test
	public void searchGivesAnAIMatchAndResignIsASavedLoss() {
		int r0 = save().iGetRating();
		l.tap(-77, -120);
		assertTrue(s.g_bAutoMatching);
		assertEquals(GameScreen.kGameStateWaitingForMatch, s.gameState);
		l.frames(12.5f);
		assertEquals(GameScreen.GAMEMODE_ONLINE, s.g_iGameMode);
		assertTrue(s.g_bAIOnlineMode);
		assertFalse(s.g_bAutoMatching);
		// Boxing the four ids into a set checks that they are all different.
		assertEquals(4, new HashSet<>(Arrays.asList(Arrays.stream(s.match.iOnlineBoardInfo).boxed().toArray())).size());
		assertFalse(s.match.opp.cName.isEmpty());
		assertTrue(Math.abs(s.match.opp.iRating - r0) <= 400);
		float t = s.match.fTimeLeft;
		l.frames(1);
		// One second of frames takes one second off the clock, within 0.05.
		assertEquals(t - 1, s.match.fTimeLeft, 0.05f);
		// A tap on the third minimap switches board; an emoticon is picked in two taps from the menu.
		l.tap(53.1f, -219.1f);
		assertEquals(2, s.match.iCurBoard);
		l.tap(-149.1f, 342);
		l.tap(0, 347);
		l.tap(160, 347);
		assertTrue(s.emoticonMe.bVisible);
		assertEquals(5, s.emoticonMe.m_iValue);
		assertFalse(s.g_bOnMenu);

		l.tap(-149.1f, 342);
		l.tap(-108, -350);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		assertEquals(1, save().iLose);
		int r1 = save().iGetRating();
		assertTrue(r1 < r0);
		String opp = s.match.opp.cName;
		// The loss is written into the first notation with the opponent's name; the restart below
		// shows it was saved.
		assertEquals(opp, save().notations[0].oppName);
		assertEquals(1, save().notations[0].iWin);

		restart();
		assertEquals(1, save().iLose);
		assertEquals(r1, save().iGetRating());
		assertEquals(opp, save().notations[0].oppName);
	}

	@Test
	public void clearingAllFourBoardsWins() {
		startAIMatch();
		// Large delays keep the AI from finishing boards while the test plays.
		Arrays.fill(s.iAIDelays, 1000);
		int r0 = save().iGetRating();
		for (int b = 0; b < 4; b++) {
			assertEquals(b, s.match.iCurBoard);
			PuzzleBoard pb = s.match.boards[b];
			// Only the red block stays, so a drag takes it to the exit.
			for (BoardPiece p : pb.blocks) if (!p.bRed) p.bVisible = false;
			// Row 2 is the exit row: 67 + (2.5 - 3) * 71.43 gives 31.285.
			float y = 67 + (2.5f - 3) * 71.43f;
			// Dropping red on cell 5 clears the board, and the next board becomes current, as the
			// loop's first check expects.
			l.drag((pb.RedBlock.x + 0.5f - 3) * 71.43f, y, (5.5f - 3) * 71.43f, y);
		}
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		assertEquals(1, save().iWin);
		assertEquals(1, save().iStreak);
		assertTrue(save().iGetRating() > r0);
	}

	@Test
	public void timeUpWithNothingClearedIsADraw() {
		startAIMatch();
		Arrays.fill(s.iAIDelays, 1000);
		int r0 = save().iGetRating();
		l.frames(180);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		assertEquals(1, save().iDraw);
		assertEquals(0, save().iWin + save().iLose);
		assertEquals(r0, save().iGetRating());
	}

	@Test
	public void theAIClearingAllFourBoardsWins() {
		startAIMatch();
		Arrays.fill(s.iAIDelays, 2);
		l.frames(5);
		assertEquals(GameScreen.GAMEMODE_ONLINE, s.g_iGameMode);
		// With a delay of 2 per board the AI is on board 2 after five seconds and has cleared all
		// four by nine.
		assertEquals(2, s.match.iOppCurBoard);
		l.frames(4);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		assertEquals(1, save().iLose);
		for (PuzzleBoard b : s.match.boards) assertTrue(b.bOppClear);
	}

	@Test
	public void cancelledSearchStartsNoMatch() {
		l.tap(-77, -120);
		l.frames(6);
		l.tap(205, -290);
		assertEquals(GameScreen.kGameStateNone, s.gameState);
		assertFalse(s.g_bAutoMatching);
		l.frames(15);
		// Fifteen more seconds, longer than the 12.5 the search needs elsewhere, still bring no
		// match.
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, s.g_iGameMode);
		assertFalse(s.g_bAIOnlineMode);
	}

	@Test
	public void matchLeftMidwayCountsAsALossAtNextStart() {
		int r0 = save().iGetRating();
		startAIMatch();
		int minus = save().iMinusRating;
		// Starting a match stores a pending rating penalty, and the saved JSON already holds it
		// before any restart.
		assertTrue(minus > 0);
		assertTrue(l.activity.getSharedPreferences("game", 0).getString(GameActivity.SAVE_KEY, "").contains("\"iMinusRating\":" + minus));
		restart();
		assertEquals(1, save().iLose);
		// On the next start the pending penalty becomes a loss: the rating drops by it and it is
		// cleared.
		assertEquals(r0 - minus, save().iGetRating());
		assertEquals(0, save().iMinusRating);
	}

	// Sets both ratings, ends the running match with the code and returns my rating change.
	int result(int me, int opp, int code) {
		// Puts the mode back to online so each call to onMultiFinished ends a running match again.
		s.changeGameMode(GameScreen.GAMEMODE_ONLINE);
		save().iRating = me + GameActivity.rs;
		s.match.opp.iRating = opp;
		s.onMultiFinished(code);
		return save().iGetRating() - me;
	}

	@Test
	public void ratingRules() {
		startAIMatch();
		int win = GameScreen.GAMEOVER_GIVEUP_OPP, loss = GameScreen.GAMEOVER_GIVEUP_ME;
		assertEquals(16, result(8000, 8000, win));
		assertEquals(1, result(8000, 0, win));		// 32*(1-E) under 1
		assertEquals(-16, result(8000, 8000, loss));
		assertEquals(-1, result(5000, 5000, loss));	// fixed below 6000
		assertEquals(0, result(900, 900, loss));		// none below 1000
		int games = save().getGameCount();
		s.match.bFriendlyMatch = true;
		// A friendly match changes no rating and adds no game to the count.
		assertEquals(0, result(8000, 8000, win));
		assertEquals(0, result(8000, 8000, loss));
		assertEquals(games, save().getGameCount());
	}
}
