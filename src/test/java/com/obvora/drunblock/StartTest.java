/*
 * Robolectric tests of the first seconds after launch, which end on the signed-in player's
 * profile, and of the exit dialog that the back key opens.
 */
package com.obvora.drunblock;

import com.obvora.launcher.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartTest {
	GameLauncher l;

	@Before
	public void launch() {
		l = new GameLauncher();
		l.start();
	}

	@Test
	public void launchLoadsToProfileOfSignedInPlayer() {
		l.frames(2 / 60f); // assets load on the third frame
		assertEquals(GameScreen.GAMEMODE_LOADING, l.mode());
		l.frames(9);
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, l.mode());
		GameScreen s = l.activity.gameScreen;
		// This matches the PlayersClient stub's default name when playgames.player is unset.
		assertEquals("Player 1", s.match.me.cName);
		// iRating is kept times ten, so the integer division accepts 8000 to 8009.
		assertEquals(800, s.match.me.iRating / 10);
		assertEquals("Class F", s.g_strRating[s.iGetLabel(s.match.me.iRating)]);
	}

	@Test
	public void backOpensExitDialogWhereNoReturnsAndYesFinishes() {
		l.frames(9);
		l.step("back");
		assertEquals(GameScreen.GAMEMODE_EXIT, l.mode());
		l.tap(100, 150); // No
		assertEquals(GameScreen.GAMEMODE_TAB_PROFILE, l.mode());
		// The activity is still running, so No only closed the dialog.
		assertFalse(l.activity.isFinishing());
		l.step("back");
		assertEquals(GameScreen.GAMEMODE_EXIT, l.mode());
		// Yes sits left of No, at pixel x 300 against 780.
		l.tap(-100, 150); // Yes
		assertTrue(l.activity.isFinishing());
	}
}
