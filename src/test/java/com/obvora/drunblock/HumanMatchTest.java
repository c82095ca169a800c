/*
 * Robolectric tests that play online matches against a scripted peer through GameLauncher, with
 * taps in virtual-screen units, launcher steps named "peer …" making the other side act, and
 * frames advancing game time by the given seconds. peerReceived records every message the game
 * sent, its first character naming the type. Each test pairs first, passing true when the peer
 * should own the board list.
 */
package com.obvora.drunblock;

import static org.junit.Assert.*;

import com.google.android.gms.games.multiplayer.MultiplayerClient;
import com.obvora.framework.RatingCalc;
import com.obvora.launcher.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class HumanMatchTest {
	/**
	 * The board ids the game must adopt when the peer draws the higher number; board 0 becomes 11.
	 */
	static final int[] PEER_BOARDS = {11, 222, 3333, 4004};
	GameLauncher l;
	GameScreen s;

	@Before
	public void setUp() {
		MultiplayerClient.reset();
		l = new GameLauncher();
		l.start();
		l.frames(9);
		s = l.activity.gameScreen;
	}

	// Taps Online and lets the peer join; with peerHigh the peer draws the higher number.
	void pair(boolean peerHigh) {
		l.tap(-77, -120);
		if (peerHigh) l.step("peer high");
		l.step("peer join");
		l.frames(0.5f);
	}

	// Values of the last message of this type that the peer got, or null.
	int[] lastSent(char type) {
		// Searching from the end returns the newest message of the type, so a later round's
		// message wins over an earlier one.
		for (int i = l.peerReceived.size() - 1; i >= 0; i--)
			if (l.peerReceived.get(i)[0] == type) return GameActivity.messageValues(l.peerReceived.get(i));
		return null;
	}

	// Drags the piece on cell (cx,cy) by (dx,dy) cells.
	void move(int cx, int cy, int dx, int dy) {
		l.drag(x(cx), y(cy), x(cx + dx), y(cy + dy));
	}

	/**
	 * x and y give the centre of a cell of the 6x6 grid in virtual units, 71.43 per cell around x
	 * 0 and y 67; x(0) is -178.575 and y(0) is -111.575.
	 */
	static float x(int cx) { return (cx + 0.5f - 3) * 71.43f; }

	static float y(int cy) { return 67 + (cy + 0.5f - 3) * 71.43f; }

	void assertSameBoards() {
		assertEquals(GameScreen.GAMEMODE_ONLINE, s.g_iGameMode);
		assertEquals(GameScreen.kGameStateActive, s.gameState);
		// When the game made the boards, it must have sent them in a 'B' message equal to its own
		// list.
		assertArrayEquals(s.match.iOnlineBoardInfo, lastSent('B'));
	}

	@Test
	public void pairingShowsPeerAndSharesTheBoards() {
		pair(false);
		assertFalse(s.g_bAIOnlineMode);
		assertEquals("Peer", s.match.opp.cName);
		assertEquals(8000, s.match.opp.iRating);
		assertEquals(RatingCalc.getCountryCode("FR"), s.match.opp.iCountry);
		assertSameBoards();
		// The first message the peer gets carries the player's name.
		assertEquals(GameActivity.myName, GameActivity.messageText(l.peerReceived.get(0)));
	}

	@Test
	public void higherPeerNumberMakesTheBoards() {
		pair(true);
		assertEquals(GameScreen.kGameStateActive, s.gameState);
		assertArrayEquals(PEER_BOARDS, s.match.iOnlineBoardInfo);
		assertEquals(11, s.match.boards[0].iBoardId);
		assertNull(lastSent('B'));
	}

	@Test
	public void progressAndEmoticonsGoBothWays() {
		pair(true);
		l.step("peer progress 1 1000");
		assertEquals(1, s.match.iOppCurBoard);
		// Peer progress to board 1 marks board 0 as cleared by the opponent.
		assertTrue(s.match.boards[0].bOppClear);
		l.step("peer emoticon 1");
		assertTrue(s.emoticonOpp.bVisible);
		// Solves board 11 by hand: c right, h up, f left, i down, j down, the red block out.
		move(2, 0, 1, 0);
		move(2, 1, 0, -1);
		move(2, 5, -2, 0);
		move(3, 1, 0, 2);
		move(5, 0, 0, 3);
		move(1, 2, 4, 0);
		l.frames(2);
		assertTrue(s.match.boards[0].bMeClear);
		// Clearing board 0 sends progress with the same two values the peer's progress step used.
		assertArrayEquals(new int[] {1, 1000}, lastSent('P'));
	}

	@Test
	public void peerResignIsAWin() {
		pair(false);
		l.step("peer resign");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		// iResult 0 is the win here; 1 is the loss in myResign, 2 the tie of equal final counts
		// and 3 the cancelled match below.
		assertEquals(0, s.match.me.iResult);
		assertEquals(1, GameActivity.mSaveGame.iWin);
	}

	@Test
	public void myResignTellsThePeerAndIsALoss() {
		pair(false);
		l.tap(-149.1f, 342);
		l.tap(-108, -350);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		// GAMEOVER_GIVEUP_OPP is sent because, seen from the peer, its opponent gave up.
		assertArrayEquals(new int[] {GameScreen.GAMEOVER_GIVEUP_OPP}, lastSent('G'));
		assertEquals(1, s.match.me.iResult);
		assertEquals(1, GameActivity.mSaveGame.iLose);
	}

	@Test
	public void rematchStartsANewRoundForBoth() {
		pair(false);
		l.step("peer resign");
		// The peer asks first.
		l.step("peer rematch");
		assertEquals(GameScreen.kGameStateRematchOffered, s.gameState);
		// Two seconds on the ending screen pass before the rematch button at (-100,208) is tapped.
		l.frames(2);
		l.tap(-100, 208);
		l.frames(0.5f);
		assertSameBoards();
		// The player asks first.
		l.step("peer resign");
		l.frames(2);
		l.tap(-100, 208);
		assertEquals(GameScreen.kGameStateRequestingForRematch, s.gameState);
		l.step("peer rematch");
		l.frames(0.5f);
		assertSameBoards();
	}

	@Test
	public void finalScoresDecideAtTimeUp() {
		pair(false);
		// The game's clock runs out first: it sends its count and waits for the peer's.
		s.match.fTimeLeft = 0.5f;
		l.frames(1);
		assertArrayEquals(new int[] {0}, lastSent('F'));
		assertEquals(GameScreen.GAMEMODE_ONLINE, s.g_iGameMode);
		l.step("peer final 1");
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		assertEquals(1, s.match.me.iResult);
		// Next round the peer's clock runs out first: the game answers with its own count.
		l.step("peer rematch");
		l.frames(2);
		l.tap(-100, 208);
		l.frames(0.5f);
		// Clearing the record makes lastSent('F') see only this round's reply, not the count sent
		// in the first round.
		l.peerReceived.clear();
		l.step("peer final 0");
		assertEquals(2, s.match.me.iResult);
		assertArrayEquals(new int[] {0}, lastSent('F'));
	}

	@Test
	public void peerLeavingCancelsTheMatch() {
		pair(false);
		l.step("peer leave");
		assertEquals(GameScreen.kGameStateDisconnected, s.gameState);
		assertEquals(GameScreen.GAMEMODE_MULTIENDING, s.g_iGameMode);
		assertEquals(3, s.match.me.iResult);
		assertEquals(0, GameActivity.mSaveGame.getGameCount());
	}
}
