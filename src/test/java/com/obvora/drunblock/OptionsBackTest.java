/*
 * Robolectric tests that drive the game through GameLauncher, covering saved sound toggles, store
 * intents, the rating prompt and the back key in each game mode. Taps are in virtual units, 800
 * high and centred, scaled by 2.4 onto 1080x1920 pixels.
 */
package com.obvora.drunblock;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.games.multiplayer.MultiplayerClient;
import com.obvora.launcher.GameLauncher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class OptionsBackTest {
	static final String RATE_PAGE = "market://details?id=com.obvora.drunblock";
	GameLauncher l;
	GameScreen s;

	@Before
	public void setUp() {
		// The waiting list is static, so a client left waiting by an earlier test would pair with
		// the next one.
		MultiplayerClient.reset();
		l = new GameLauncher();
		l.start();
	}

	void load() {
		l.frames(9);
		s = l.activity.gameScreen;
	}

	String nextIntent() {
		// Takes the oldest started intent off the queue, so the checks must follow the order the
		// intents were started.
		Intent i = shadowOf(l.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		return i.getDataString();
	}

	@Test
	public void musicAndSoundTogglesAreSaved() {
		load();
		// Lands at pixel (945, 1804.8), from 168.75 × 2.4 + 540 and (352 + 400) × 2.4.
		l.tap(168.75f, 352);
		l.tap(-100, -210);
		l.tap(100, -210);
		assertFalse(GameAssets.music.isPlaying());
		// A fresh SaveData over the prefs shows the flags reached storage, not only mSaveGame.
		SaveData saved = new SaveData(l.activity.prefs, GameActivity.SAVE_KEY);
		assertTrue(saved.musicDisabled);
		assertTrue(saved.soundDisabled);
		l.step("restart");
		load();
		assertTrue(GameActivity.mSaveGame.musicDisabled);
		assertTrue(GameActivity.mSaveGame.soundDisabled);
		assertFalse(GameAssets.music.isPlaying());
		l.tap(168.75f, 352);
		l.tap(-100, -210);
		assertTrue(GameAssets.music.isPlaying());
		assertFalse(GameActivity.mSaveGame.musicDisabled);
	}

	@Test
	public void storeLinksOpenTheirPages() {
		// A tap on the loading screen searches the store for the advertised app.
		l.tap(0, 0);
		// Read before load, because the expected URI uses g_strCurApps from the loading screen.
		s = l.activity.gameScreen;
		assertEquals("market://search?q=" + Uri.encode(s.g_strCurApps), nextIntent());
		load();
		l.tap(180, 239);
		assertEquals(RATE_PAGE, nextIntent());
		l.tap(182, 50);
		assertEquals("market://search?q=pub:" + Uri.encode(GameActivity.STUDIO), nextIntent());
	}

	@Test
	public void winningStreakOfFiveAsksOnceForARating() {
		load();
		// The counters are set directly instead of playing five wins, and one frame lets the
		// screen raise the prompt.
		GameActivity.mSaveGame.iWin = 5;
		GameActivity.mSaveGame.iStreak = 5;
		s.g_bPlayedOnce = true;
		l.frames(1);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		l.step("dialog yes");
		assertEquals(RATE_PAGE, nextIntent());
		l.tap(168.75f, 352);
		l.tap(-168.75f, 352);
		l.frames(1);
		// Only one dialog was shown in total, so the prompt is not raised again.
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void backKeyInEachMode() {
		load();
		// {mode before, mode after}; the way into each mode is set up first (online ends in a resign).
		int[][] table = {{5, 9}, {9, 5}, {1, 5}, {3, 5}, {2, 2}, {4, 5}, {8, 9}, {9, 8}};
		// All rows share one screen and each starts where the row before left off, so {1, 5}
		// starts in mode 5.
		for (int[] row : table) {
			if (row[0] == 1 || row[0] == 3) l.tap(-77, -244);
			if (row[0] == 3) l.drag(-107, 31, 200, 31);
			if (row[0] == 2) {
				l.tap(-77, -120);
				l.step("peer join");
				l.frames(0.5f);
			}
			if (row[0] == 8) l.tap(168.75f, 352);
			l.frames(1);
			assertEquals(row[0], s.g_iGameMode);
			GameActivity.mSaveGame.iReset = row[0];
			l.step("back");
			assertEquals(row[1], s.g_iGameMode);
			if (row[0] == 1) assertEquals(1, new SaveData(l.activity.prefs, GameActivity.SAVE_KEY).iReset);
			if (row[0] == 2) {
				assertTrue(s.g_bOnMenu);
				l.step("back");
				assertFalse(s.g_bOnMenu);
				// These taps must leave the screen in mode 4, which the next row asserts without
				// any setup of its own.
				l.tap(-149.1f, 342);
				l.tap(-108, -350);
			}
		}
	}
}
