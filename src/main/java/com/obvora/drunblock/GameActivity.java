/*
 * Connects the game's single GLScreen to Play Games, the ad banner, saving and store links. The
 * screen raises requests by setting its g_b* flags and related fields. After each frame,
 * onDrawFrame calls processRequests on the GL thread, which clears each flag before acting on it.
 * Online play runs in one of two ways: a MultiplayerClient pairs with a human and the two sides
 * exchange the byte messages built by message, or an AI opponent with generated stats takes the
 * seat when no pair is found in time. Save data lives in the static mSaveGame and is written to
 * private preferences on pause, exit and reset.
 */
package com.obvora.drunblock;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.multiplayer.MultiplayerClient;
import com.obvora.drunblock.tool.AdStatusListener;
import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.drunblock.tool.LeaderboardLoadListener;
import com.obvora.framework.RatingCalc;
import com.obvora.framework.impl.GLGame;
import com.obvora.framework.impl.GLScreen;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The start of the program. It hosts the GameScreen and acts once per frame on the requests that
 * the screen raises in its g_b* fields: saving, matches, leaderboard, achievements and store links.
 */
public class GameActivity extends GLGame implements MultiplayerClient.Listener {
	public static final boolean bDebug = false;
	public static final Random rand = new Random();
	// In-memory offset of the rating, random once per run; SaveData adds and removes it.
	public static int rs = 1 + rand.nextInt(9999);
	public static SaveData mSaveGame;
	public static String myName = "Player";
	public static boolean bSignedIn, bConnecting, mAlreadyLoadedState, bPauseOrStop;

	static final String SAVE_KEY = "savegame";
	// Seconds of searching before the built-in AI takes the opponent's seat.
	static final float AI_MATCH_WAIT = 12f;
	static final int MAX_LEADERBOARD_ROWS = 100;
	static final String[] AI_NAMES = {"Robin", "Alex", "Sam", "Jamie", "Kim", "Lee", "Noa", "Max"};
	static final String[] AI_COUNTRIES = {"US", "KR", "JP", "DE", "FR", "GB", "BR", "IN", "ES", "CA"};

	// Message types of the online protocol.
	public static final byte MSG_INFO = 'I', MSG_RANDOM = 'R', MSG_ROUND = 'B', MSG_PROGRESS = 'P', MSG_EMOTICON = 'E',
			MSG_GAMEOVER = 'G', MSG_FINALSCORE = 'F', MSG_REMATCH = 'M';

	SharedPreferences prefs;
	GameScreen gameScreen;
	AdView adView;
	final AdStatusListener adStatusListener = new AdStatusListener();
	LeaderboardLoadListener leaderboardLoadListener;
	/**
	 * Rows asked for by the last top-score load, never below 25 once a load has started. Refreshes
	 * reuse this count and load-more grows it.
	 */
	int iLeaderboardRows = 0;
	MultiplayerClient multiplayer;
	/**
	 * Numbers drawn by each side to decide who builds the boards; iOppRandom is reset to -1 on
	 * every new draw.
	 */
	int iMyRandom, iOppRandom;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("game", MODE_PRIVATE);
		mSaveGame = new SaveData(prefs, SAVE_KEY);
		myName = getString(R.string.default_player_name);
		bSignedIn = false;
		mAlreadyLoadedState = false;
		leaderboardLoadListener = new LeaderboardLoadListener(this);
		// Before sign-in, whose leaderboard load fills what init() clears.
		GameAssets.init();

		// The banner sits under the game view; the ads stand-in loads nothing.
		adView = new AdView(this);
		adView.setAdListener(adStatusListener);
		FrameLayout root = new FrameLayout(this);
		((ViewGroup) glView.getParent()).removeView(glView);
		root.addView(glView);
		root.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(root);
		adView.loadAd(new AdRequest.Builder().build());

		signIn();
	}

	void signIn() {
		bConnecting = true;
		PlayGames.getGamesSignInClient(this).signIn().addOnCompleteListener(t -> {
			// Both stages must succeed before bSignedIn is set. Any failure only clears
			// bConnecting, which leaves the default name and offline play.
			if (!t.isSuccessful() || !Boolean.TRUE.equals(t.getResult())) {
				bConnecting = false;
				return;
			}
			PlayGames.getPlayersClient(this).getCurrentPlayer().addOnCompleteListener(p -> {
				if (p.isSuccessful()) {
					myName = p.getResult().getDisplayName();
					mSaveGame.myID = p.getResult().getPlayerId();
					bSignedIn = true;
					mAlreadyLoadedState = true;
					// The screen is null if sign-in finishes before the first surface, because
					// getStartScreen creates it later on the GL thread.
					if (gameScreen != null) gameScreen.convertFromSaveGameToMe();
					loadMyRank();
					loadTopScores(25);
				}
				bConnecting = false;
			});
		});
	}

	@Override
	public GLScreen getStartScreen() {
		// Called from GLGame.onSurfaceCreated on the GL thread, so preload runs while the new GL
		// context is current.
		GameAssets.preload(this);
		gameScreen = new GameScreen(this);
		gameScreen.SetTouchListener(glView);
		return gameScreen;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Read before super, which sets screen on the first surface. Only a later surface needs
		// reload, because its new GL context does not hold the objects the old context made.
		boolean bAgain = screen != null;
		super.onSurfaceCreated(gl, config);
		if (bAgain) GameAssets.reload();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		super.onSurfaceChanged(gl, width, height);
		if (gameScreen != null) gameScreen.onSurfaceChanged();
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		super.onDrawFrame(gl);
		// Runs after the screen's update and present in the same GL-thread call, so requests
		// raised during this frame are handled before the next frame starts.
		if (gameScreen != null) processRequests(gameScreen);
	}

	@Override
	public void onPause() {
		bPauseOrStop = true;
		if (GameAssets.music != null) GameAssets.music.pause();
		// Saved on every pause, because the process can be killed while paused.
		if (mSaveGame != null) mSaveGame.save(prefs, SAVE_KEY);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		bPauseOrStop = false;
	}

	@Override
	public void onDestroy() {
		if (multiplayer != null) multiplayer.leave();
		super.onDestroy();
	}

	// Reads each request that the screen raised in this frame, clears it and acts on it.
	void processRequests(GameScreen s) {
		if (s.g_bNeedBackUp || s.g_bNeedBackUpNow) {
			s.g_bNeedBackUp = s.g_bNeedBackUpNow = false;
			mSaveGame.save(prefs, SAVE_KEY);
		}
		s.g_bNeedToSignInAfterInitApp = false;

		if (s.g_bStartOnlineMatch) {
			s.g_bStartOnlineMatch = false;
			// Waiting starts even when signed out. With no client, no pairing can come, so only
			// the AI takeover below can start the match.
			s.g_bAutoMatching = true;
			s.g_fSandWatchTime = 0;
			s.gameState = GameScreen.kGameStateWaitingForMatch;
			if (bSignedIn) {
				multiplayer = new MultiplayerClient(this);
				multiplayer.findOpponent();
			}
		}
		if (s.g_bCancelAutomatch) {
			s.g_bCancelAutomatch = false;
			leaveRoom();
			s.gameState = GameScreen.kGameStateNone;
		}
		// Fires only while still waiting. onPaired moves gameState on through sendRandomNumber, so
		// a paired match is never replaced by the AI.
		if (s.g_bAutoMatching && s.gameState == GameScreen.kGameStateWaitingForMatch && s.g_fSandWatchTime > AI_MATCH_WAIT) {
			leaveRoom();
			startAIMatch(s);
		}

		if (s.g_bAIOnlineMode) {
			// An AI match has no peer, so every send request is dropped. A rematch starts a new AI
			// round at once.
			s.g_iInfoToSend = 0;
			s.g_bSendPickBoard = s.g_bSendMyInfo = s.g_bSendFinalScore = s.g_bSendGameOver = false;
			s.g_iEmoticonToSend = 0;
			if (s.g_bWantToRematch) {
				s.g_bWantToRematch = false;
				startAIRound(s);
			}
		} else {
			sendRequests(s);
		}

		if (s.g_bWantToExit) {
			s.g_bWantToExit = false;
			leaveRoom();
			s.g_bAIOnlineMode = false;
			s.gameState = GameScreen.kGameStateNone;
			s.changeGameMode(GameScreen.GAMEMODE_TAB_PROFILE);
			mSaveGame.save(prefs, SAVE_KEY);
		}
		if (s.g_bWantToNextLevel) {
			s.g_bWantToNextLevel = false;
			s.goToNextLevel();
		}
		// g_strSubmitHighScore carries the score tag and also serves as the request flag. It is
		// cleared even when signed out, so a score raised offline is not submitted later.
		if (s.g_strSubmitHighScore != null) {
			if (bSignedIn) {
				PlayGames.getLeaderboardsClient(this).submitScore(getString(R.string.leaderboard_rating),
						s.g_lSubmitHighScore, s.g_strSubmitHighScore);
				// Rank and the same number of top rows are reloaded so the new score shows.
				loadMyRank();
				loadTopScores(iLeaderboardRows);
			}
			s.g_strSubmitHighScore = null;
		}
		if (s.g_bWantToRefreshHighScore) {
			s.g_bWantToRefreshHighScore = false;
			loadTopScores(iLeaderboardRows);
		}
		if (s.g_bLoadMoreLeaderboard) {
			s.g_bLoadMoreLeaderboard = false;
			// Grows by 25 rows up to MAX_LEADERBOARD_ROWS: 25 becomes 50, 90 becomes 100, and 100
			// stays 100.
			loadTopScores(Math.min(iLeaderboardRows + 25, MAX_LEADERBOARD_ROWS));
		}
		if (s.g_bUnlockAchievement) {
			s.g_bUnlockAchievement = false;
			unlockAchievements();
		}
		if (s.g_bShowAchievements) {
			s.g_bShowAchievements = false;
			if (bSignedIn) PlayGames.getAchievementsClient(this).getAchievementsIntent()
					.addOnSuccessListener(intent -> startActivityForResult(intent, 9003));
		}
		if (s.g_bWantToRate) {
			s.g_bWantToRate = false;
			// Dialogs and activity starts are posted to the main thread because this method runs
			// on the GL thread.
			runOnUiThread(this::openRatePage);
		}
		if (s.g_bGoToRate) {
			s.g_bGoToRate = false;
			runOnUiThread(() -> new AlertDialog.Builder(this).setTitle(R.string.rate_title)
					.setMessage(R.string.rate_message)
					.setPositiveButton(R.string.yes, (d, w) -> openRatePage())
					.setNegativeButton(R.string.no, null).show());
		}
		if (s.g_bWantToChannel) {
			s.g_bWantToChannel = false;
			runOnUiThread(() -> openStore("search?q=pub:" + Uri.encode(STUDIO),
					"https://play.google.com/store/apps/developer?id=" + Uri.encode(STUDIO)));
		}
		if (s.g_bShowMoreApps) {
			s.g_bShowMoreApps = false;
			final String q = Uri.encode(s.g_strCurApps);
			runOnUiThread(() -> openStore("search?q=" + q, "https://play.google.com/store/search?q=" + q));
		}
		if (s.g_bWantToReset) {
			s.g_bWantToReset = false;
			// The order is reset, save at once, then copy the cleared values back into the screen
			// so it shows them.
			mSaveGame.reset();
			mSaveGame.save(prefs, SAVE_KEY);
			s.convertFromSaveGameToMe();
		}
		if (s.g_bWantToFinish) {
			s.g_bWantToFinish = false;
			runOnUiThread(this::finish);
		}
	}

	// The studio that the loading screen names above its other apps (renderLoading).
	static final String STUDIO = "Bluefin Studio";

	void openRatePage() {
		openStore("details?id=" + getPackageName(), "https://play.google.com/store/apps/details?id=" + getPackageName());
	}

	// Opens the store app, or its web page when no store app answers.
	void openStore(String marketPath, String webUrl) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + marketPath)));
		} catch (ActivityNotFoundException e) {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)));
		}
	}

	/**
	 * Fills the opponent seat with random stats near the player's own and starts the first round.
	 * convertFromSaveGameToMe runs first so the rating read below is current.
	 */
	void startAIMatch(GameScreen s) {
		s.g_bAutoMatching = false;
		s.g_bAIOnlineMode = true;
		s.convertFromSaveGameToMe();
		PlayerStats opp = s.match.opp;
		opp.cName = AI_NAMES[rand.nextInt(AI_NAMES.length)];
		opp.iCountry = RatingCalc.getCountryCode(AI_COUNTRIES[rand.nextInt(AI_COUNTRIES.length)]);
		// The opponent is within 400 stored points (40 shown) of the player and never below 0. A
		// player at 8000 meets someone from 7600 to 8400.
		opp.iRating = Math.max(0, s.match.me.iRating + rand.nextInt(801) - 400);
		opp.iWin = rand.nextInt(300);
		opp.iLose = rand.nextInt(300);
		opp.iDraw = rand.nextInt(30);
		opp.iStreak = rand.nextInt(7) - 3;
		opp.iLastWin = rand.nextInt(8);
		// The last-ten record always sums to 10. Wins are 0 to 7, losses are 10 minus wins minus 0
		// to 2, and draws take the rest. For example, 5 wins with 1 drawn from the range gives 4
		// losses and 1 draw.
		opp.iLastLose = 10 - opp.iLastWin - rand.nextInt(3);
		opp.iLastDraw = 10 - opp.iLastWin - opp.iLastLose;
		opp.iRank = 0;
		opp.setDisplayString(getResources());
		startAIRound(s);
	}

	void startAIRound(GameScreen s) {
		// Every AI round, rematches included, builds its boards locally, because no peer sends
		// MSG_ROUND.
		s.match.generateOnlineQuiz(0, isTutorialMatch(s));
		s.gameState = GameScreen.kGameStateActive;
		s.startOnlineGame();
	}

	// MatchState.init plays board 0 from the tutorial set when either rating is below 8010.
	static boolean isTutorialMatch(GameScreen s) {
		return s.match.me.iRating < 8010 || s.match.opp.iRating < 8010;
	}

	/**
	 * Does nothing to a null client. Clearing the field also makes onPaired ignore a late callback
	 * from the old client.
	 */
	void leaveRoom() {
		if (multiplayer != null) multiplayer.leave();
		multiplayer = null;
	}

	void loadMyRank() {
		if (!bSignedIn) return;
		PlayGames.getLeaderboardsClient(this).loadCurrentPlayerLeaderboardScore(getString(R.string.leaderboard_rating),
				LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC).addOnSuccessListener(data -> {
			if (data == null || data.get() == null) return;
			// The previous rank is read before it is replaced so that a change can be detected; 0
			// stands for no rank loaded yet.
			int iOldRank = GameAssets.gpMyRank != null ? GameAssets.gpMyRank.rank : 0;
			LeaderboardEntry me = new LeaderboardEntry();
			me.setData(data.get().getScoreHolderDisplayName(), data.get().getScoreTag(), data.get().getRawScore(),
					(int) data.get().getRank());
			GameAssets.gpMyRank = me;
			if (gameScreen == null) return;
			gameScreen.convertFromSaveGameToMe();
			// The rank-change toast is shown only on the online end screen.
			if (iOldRank != me.rank && gameScreen.g_iGameMode == GameScreen.GAMEMODE_MULTIENDING)
				gameScreen.toast.generate(iOldRank, me.rank);
		});
	}

	void loadTopScores(int rows) {
		// While a load is marked in flight, new requests are dropped, not queued. The row count
		// changes only for a request that goes through.
		if (!bSignedIn || leaderboardLoadListener.bConnecting) return;
		// Never fewer than 25 rows, so a refresh with a count of 0 still asks for 25.
		iLeaderboardRows = Math.max(rows, 25);
		leaderboardLoadListener.bConnecting = true;
		LeaderboardsClient lc = PlayGames.getLeaderboardsClient(this);
		lc.loadTopScores(getString(R.string.leaderboard_rating), LeaderboardVariant.TIME_SPAN_ALL_TIME,
				LeaderboardVariant.COLLECTION_PUBLIC, iLeaderboardRows, true).addOnSuccessListener(leaderboardLoadListener);
	}

	public void onLeaderboardLoaded() {
		if (gameScreen != null && gameScreen.tabinfoLeaderboard != null) gameScreen.tabinfoLeaderboard.refreshMaxIndex();
	}

	/**
	 * Checks every threshold against the save each time, so each earned achievement is sent again
	 * on every request; fExp of 500 maps to the level-5 one.
	 */
	void unlockAchievements() {
		if (!bSignedIn) return;
		ArrayList<Integer> ids = new ArrayList<>();
		if (mSaveGame.iWin >= 1) ids.add(R.string.achievement_first_win);
		if (mSaveGame.iWin >= 5) ids.add(R.string.achievement_5_wins);
		if (mSaveGame.iWin >= 20) ids.add(R.string.achievement_20_wins);
		if (mSaveGame.iBestStreak >= 3) ids.add(R.string.achievement_win_streak_3);
		if (mSaveGame.fExp >= 500) ids.add(R.string.achievement_level_5);
		for (int id : ids) PlayGames.getAchievementsClient(this).unlock(getString(id));
	}

	@Override
	public void onBackPressed() {
		GameScreen s = gameScreen;
		// Back is ignored until loading reaches 100. Modes not listed below do nothing, and super
		// is never called, so back never finishes the activity.
		if (s == null || s.g_iLoadingState < 100) return;
		switch (s.g_iGameMode) {
			case GameScreen.GAMEMODE_TAB_PROFILE:
			case GameScreen.GAMEMODE_TAB_LEADERBOARD:
			case GameScreen.GAMEMODE_TAB_NOTATION:
			case GameScreen.GAMEMODE_TAB_OPTIONS:
				s.changeGameMode(GameScreen.GAMEMODE_EXIT);
				break;
			case GameScreen.GAMEMODE_EXIT:
				s.changeGameMode(s.g_iLastGameMode);
				s.g_fModeTime = 1;
				break;
			case GameScreen.GAMEMODE_OFFLINE:
				// Offline games also request a save before exiting; processRequests handles both
				// flags on the next frame.
				s.g_bNeedBackUp = true;
				s.g_bWantToExit = true;
				break;
			case GameScreen.GAMEMODE_ENDING:
			case GameScreen.GAMEMODE_MULTIENDING:
				s.g_bWantToExit = true;
				break;
			case GameScreen.GAMEMODE_ONLINE:
				s.toggleMenu();
				break;
		}
	}

	// ---- Online match with a human: one message = type, text, then ints ----

	public static byte[] message(byte type, String text, int... values) {
		// Packs one message with DataOutputStream: a type byte, then the text through writeUTF (a
		// two-byte length and modified UTF-8), then each int as four big-endian bytes. For
		// example, message(MSG_EMOTICON, "", 3) is 1 + 2 + 4 = 7 bytes.
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeByte(type);
			out.writeUTF(text);
			for (int v : values) out.writeInt(v);
			return bytes.toByteArray();
		} catch (IOException e) {
			// Writes to a ByteArrayOutputStream do not throw IOException, so this path is not
			// expected to run.
			throw new IllegalStateException(e);
		}
	}

	public static String messageText(byte[] data) {
		try {
			// Skips the type byte at offset 0 and reads the writeUTF text that follows; a
			// malformed body gives an empty string.
			return new DataInputStream(new ByteArrayInputStream(data, 1, data.length - 1)).readUTF();
		} catch (IOException e) {
			return "";
		}
	}

	public static int[] messageValues(byte[] data) {
		try {
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(data, 1, data.length - 1));
			in.readUTF();
			// Every byte left after the text is read as ints, four bytes each. In the 7-byte
			// emoticon message, 4 bytes remain, so one value is read.
			int[] values = new int[in.available() / 4];
			for (int i = 0; i < values.length; i++) values[i] = in.readInt();
			return values;
		} catch (IOException e) {
			return new int[0];
		}
	}

	void send(byte type, String text, int... values) {
		if (multiplayer != null) multiplayer.send(message(type, text, values));
	}

	static int clearedCount(MatchState m) {
		int count = 0;
		for (PuzzleBoard b : m.boards) if (b.bMeClear) count++;
		return count;
	}

	/**
	 * Packs the cleared flags of the first DEF_ONLINE_BOARD boards as decimal digits, with the
	 * first board as the highest digit: cleared, not cleared, cleared gives 101.
	 */
	static int clearedDigits(MatchState m) {
		int digits = 0;
		for (int i = 0; i < MatchState.DEF_ONLINE_BOARD; i++) digits = digits * 10 + (m.boards[i].bMeClear ? 1 : 0);
		return digits;
	}

	/**
	 * The field order must match the v[0] to v[9] reads in the MSG_INFO case of onMessage.
	 */
	void sendMyInfo() {
		PlayerStats me = gameScreen.match.me;
		send(MSG_INFO, me.cName, me.iRating, me.iCountry, me.iWin, me.iLose, me.iDraw, me.iStreak, me.iRank,
				me.iLastWin, me.iLastLose, me.iLastDraw);
	}

	void sendRandomNumber() {
		// A fresh draw each exchange. If both sides draw the same number, onMessage calls this
		// again on each side.
		iMyRandom = rand.nextInt(Integer.MAX_VALUE);
		iOppRandom = -1;
		gameScreen.gameState = GameScreen.kGameStateWaitingForRandomNumber;
		send(MSG_RANDOM, "", iMyRandom);
	}

	// Sends what the screen asked to send in this frame (a match with a human).
	void sendRequests(GameScreen s) {
		// g_iInfoToSend only triggers the send; the payload is g_iInfoToSend2 and g_iInfoToSend3.
		if (s.g_iInfoToSend != 0) {
			s.g_iInfoToSend = 0;
			send(MSG_PROGRESS, "", s.g_iInfoToSend2, s.g_iInfoToSend3);
		}
		if (s.g_bSendPickBoard) {
			s.g_bSendPickBoard = false;
			send(MSG_PROGRESS, "", s.match.iCurBoard, clearedDigits(s.match));
		}
		if (s.g_iEmoticonToSend != 0) {
			send(MSG_EMOTICON, "", s.g_iEmoticonToSend);
			s.g_iEmoticonToSend = 0;
		}
		if (s.g_bSendMyInfo) {
			s.g_bSendMyInfo = false;
			sendMyInfo();
		}
		if (s.g_bSendFinalScore) {
			s.g_bSendFinalScore = false;
			send(MSG_FINALSCORE, "", clearedCount(s.match));
		}
		if (s.g_bSendGameOver) {
			s.g_bSendGameOver = false;
			send(MSG_GAMEOVER, "", s.g_iGameOverReason);
		}
		// Rematch handshake: the first side to ask sends MSG_REMATCH and waits in
		// kGameStateRequestingForRematch, and the other side's onMessage marks it
		// kGameStateRematchOffered. When that second side also asks, it sends MSG_REMATCH and
		// starts the number draw. The first side starts its own draw when that message arrives.
		if (s.g_bWantToRematch) {
			s.g_bWantToRematch = false;
			send(MSG_REMATCH, "");
			if (s.gameState == GameScreen.kGameStateRematchOffered) sendRandomNumber();
			else s.gameState = GameScreen.kGameStateRequestingForRematch;
		}
	}

	@Override
	public void onPaired(MultiplayerClient self) {
		// Ignores callbacks from a client that leaveRoom has already dropped or replaced.
		if (gameScreen == null || self != multiplayer) return;
		gameScreen.g_bAIOnlineMode = false;
		gameScreen.match.bFriendlyMatch = false;
		gameScreen.convertFromSaveGameToMe();
		// Info is sent before the number draw that leads to the round start.
		sendMyInfo();
		sendRandomNumber();
	}

	@Override
	public void onMessage(byte[] data) {
		GameScreen s = gameScreen;
		if (s == null || data.length == 0) return;
		// Values are parsed once for every type; a message that carries no ints gives an empty
		// array.
		int[] v = messageValues(data);
		switch (data[0]) {
			case MSG_INFO: {
				PlayerStats opp = s.match.opp;
				opp.cName = messageText(data);
				opp.iRating = v[0];
				opp.iCountry = v[1];
				opp.iWin = v[2];
				opp.iLose = v[3];
				opp.iDraw = v[4];
				opp.iStreak = v[5];
				opp.iRank = v[6];
				opp.iLastWin = v[7];
				opp.iLastLose = v[8];
				opp.iLastDraw = v[9];
				opp.setDisplayString(getResources());
				break;
			}
			case MSG_RANDOM:
				iOppRandom = v[0];
				// A tie would leave both sides building or neither, so both draw again. The lower
				// side waits for MSG_ROUND.
				if (iOppRandom == iMyRandom) sendRandomNumber();
				else if (iMyRandom > iOppRandom) {
					// The higher number makes the boards.
					s.match.generateOnlineQuiz(0, isTutorialMatch(s));
					int[] b = s.match.iOnlineBoardInfo;
					// Sends b[0] to b[3]. The receiving side copies DEF_ONLINE_BOARD of these
					// values into its own iOnlineBoardInfo, so both sides play the same boards.
					send(MSG_ROUND, "", b[0], b[1], b[2], b[3]);
					s.gameState = GameScreen.kGameStateActive;
					s.startOnlineGame();
				} else s.gameState = GameScreen.kGameStateWaitingForRoundInfo;
				break;
			case MSG_ROUND:
				System.arraycopy(v, 0, s.match.iOnlineBoardInfo, 0, MatchState.DEF_ONLINE_BOARD);
				s.gameState = GameScreen.kGameStateActive;
				s.startOnlineGame();
				break;
			case MSG_PROGRESS:
				// Progress that arrives outside the match screen is dropped, and the board value
				// is narrowed to a byte.
				if (s.g_iGameMode == GameScreen.GAMEMODE_ONLINE) s.onOpponentProgress((byte) v[0], v[1]);
				break;
			case MSG_EMOTICON:
				s.emoticonOpp.generate(v[0]);
				break;
			case MSG_GAMEOVER:
				s.onMultiFinished(v[0]);
				break;
			case MSG_FINALSCORE: {
				int iMe = clearedCount(s.match);
				// The peer's clock ran out first: answer now, as this side will not reach time-up.
				if (s.g_iGameMode == GameScreen.GAMEMODE_ONLINE && s.match.fTimeLeft > 0) send(MSG_FINALSCORE, "", iMe);
				// Clearing more boards than the peer ends as GAMEOVER_GIVEUP_OPP for this side,
				// fewer as GAMEOVER_GIVEUP_ME, and equal as a draw. For example, 3 against 2 gives
				// GAMEOVER_GIVEUP_OPP.
				if (iMe > v[0]) s.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_OPP);
				else if (iMe < v[0]) s.onMultiFinished(GameScreen.GAMEOVER_GIVEUP_ME);
				else s.onMultiFinished(GameScreen.GAMEOVER_DRAW_GAME);
				break;
			}
			case MSG_REMATCH:
				if (s.gameState == GameScreen.kGameStateRequestingForRematch) sendRandomNumber();
				else s.gameState = GameScreen.kGameStateRematchOffered;
				break;
		}
	}

	@Override
	public void onPeerLeft() {
		GameScreen s = gameScreen;
		// Cleared first so a later leaveRoom does not call leave on a finished client; an AI match
		// goes on untouched.
		multiplayer = null;
		if (s == null || s.g_bAIOnlineMode) return;
		s.gameState = GameScreen.kGameStateDisconnected;
		s.onMultiFinished(GameScreen.GAMEOVER_GAME_CANCEL);
	}
}
