/*
 * Robolectric tests of single-player puzzles: setup launches the game and taps Offline, and
 * helpers turn board cells into drag coordinates and find the piece covering a cell. Tests check
 * moving and blocking, the move counter, undo, experience and the save written to
 * SharedPreferences.
 */
package com.obvora.drunblock;

import android.content.SharedPreferences;

import com.obvora.launcher.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OfflineTest {
	/**
	 * Cell size in virtual units; with three cells either side of 0 and the middle at y 67, cell
	 * (0,0) is centred at (-178.575, -111.575).
	 */
	static final float CELL = 71.43f;
	GameLauncher l;
	GameScreen s;

	@Before
	public void startOffline() {
		l = new GameLauncher();
		l.start();
		l.frames(9);
		s = l.activity.gameScreen;
		l.tap(-77, -244); // Offline
	}

	PuzzleBoard board() { return s.match.boards[s.match.iCurBoard]; }

	// Drags from cell (x1,y1) to cell (x2,y2) of the board.
	void drag(float x1, float y1, float x2, float y2) {
		l.drag((x1 + 0.5f - 3) * CELL, 67 + (y1 + 0.5f - 3) * CELL, (x2 + 0.5f - 3) * CELL, 67 + (y2 + 0.5f - 3) * CELL);
	}

	BoardPiece at(int x, int y) {
		// Returns the first piece whose bIsInMyZone accepts the cell, or null when none does.
		for (BoardPiece p : board().blocks) if (p.bIsInMyZone(x, y)) return p;
		return null;
	}

	static String layout(BoardPiece[] ps) {
		StringBuilder b = new StringBuilder();
		// Writes every piece's x,y in order, so two layouts can be compared as strings.
		for (BoardPiece p : ps) b.append(p.x).append(',').append(p.y).append(' ');
		return b.toString();
	}

	@Test
	public void solvedTutorialGivesSavedExpAndNextBoard() {
		assertEquals(GameScreen.GAMEMODE_OFFLINE, l.mode());
		PuzzleBoard b = board();
		assertEquals(0, b.iBoardId);
		// A new save starts at 100 experience; clearing the tutorial adds 20, and a freshly read
		// SaveData shows it was written.
		assertEquals(100f, GameActivity.mSaveGame.fExp, 0);
		// Tutorial 0: the exit row holds only red at x=1, so one drag to the right edge solves it.
		assertEquals(b.RedBlock, at(1, 2));
		assertNull(at(3, 2));
		drag(1, 2, 5, 2);
		assertEquals(GameScreen.GAMEMODE_ENDING, l.mode());
		// One drag is the best possible here, so the moves made equal iBestMove.
		assertEquals(b.iBestMove, b.iCurMove);
		assertEquals(120f, GameActivity.mSaveGame.fExp, 0);
		assertEquals(120f, new SaveData(l.activity.prefs, GameActivity.SAVE_KEY).fExp, 0);
		l.frames(2);
		l.tap(-100, 208); // Next
		assertEquals(GameScreen.GAMEMODE_OFFLINE, l.mode());
		assertEquals(1, board().iBoardId);
		assertEquals(0, board().iCurMove);
		l.step("restart");
		l.frames(9);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, l.mode());
		assertEquals(120f, GameActivity.mSaveGame.fExp, 0);
	}

	@Test
	public void blockedDragStopsAtBlockAndSameCellCountsNoMove() {
		BoardPiece red = board().RedBlock, c = at(3, 3);
		drag(3, 3, 3, 1); // c up two cells into the exit row
		drag(1, 2, 0, 2); // red to the left edge
		assertEquals(1, c.y);
		assertEquals(0, red.x);
		drag(0, 2, 5, 2); // red into c: stops next to it
		assertEquals(1, red.x);
		// Three counted moves: c up, red left, red right.
		assertEquals(3, board().iCurMove);
		drag(1, 2, 0.7f, 2); // less than half a cell: back on the same cell
		assertEquals(1, red.x);
		assertEquals(3, board().iCurMove);
	}

	@Test
	public void undoTakesBackLastMoveAndUndoAllRestoresStart() {
		PuzzleBoard b = board();
		String start = layout(b.blocks);
		BoardPiece red = b.RedBlock, c = at(3, 3);
		drag(3, 3, 3, 1);
		drag(1, 2, 0, 2);
		assertEquals(2, b.iCurMove);
		l.tap(-108.6f, 342); // Undo
		// Undo reverses only red's move; c keeps its new row.
		assertEquals(1, red.x);
		assertEquals(1, c.y);
		assertEquals(1, b.iCurMove);
		l.tap(108.6f, 342); // Undo all
		assertEquals(start, layout(b.blocks));
		assertEquals(0, b.iCurMove);
	}

	@Test
	public void exitButtonSavesAndReturnsToProfile() {
		SharedPreferences prefs = l.activity.prefs;
		// Fresh Robolectric preferences hold no save until the exit button writes one.
		assertNull(prefs.getString(GameActivity.SAVE_KEY, null));
		l.tap(-181.4f, -206.4f);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, l.mode());
		assertNotNull(prefs.getString(GameActivity.SAVE_KEY, null));
	}
}
