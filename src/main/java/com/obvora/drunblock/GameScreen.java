/*
 * Runs one OpenGL screen of a sliding-block puzzle game with these modes: loading, four menu tabs
 * (profile, leaderboard, records, options), offline play, online play against a person or an AI,
 * two ending screens and an exit prompt. Each frame, present clamps the time step, calls the
 * current mode's process method to handle input and state, then calls its render method to draw,
 * and afterwards handles the tab buttons, the match-search overlay and a deferred online start.
 * changeGameMode is where the set of active touch pads changes for each mode, so every mode except
 * loading needs the pad indices that initApp assigns. onTouch maps touches into a virtual space
 * 800 units high, centred on the origin with y growing downward, and stores them in the
 * TouchPadSet that the process methods poll. Requests for saving, sending, signing in and similar
 * work are left in flag fields rather than carried out here.
 */
package com.obvora.drunblock;

import android.content.res.Resources;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drunblock.tool.BounceEffect;
import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.drunblock.tool.LeaderboardScroll;
import com.obvora.drunblock.tool.Notation;
import com.obvora.drunblock.tool.NotationScroll;
import com.obvora.drunblock.tool.Oscillator;
import com.obvora.drunblock.tool.RankChangeEffect;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.Game;
import com.obvora.framework.RatingCalc;
import com.obvora.framework.impl.GLScreen;

import gl.TextureRegion;
import graphics.BitmapFont;
import graphics.FpsCounter;
import graphics.GLCamera;
import graphics.GLText;
import graphics.SpriteBatcher;
import graphics.WhiteFont;
import graphics.YellowFont;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener, GestureDetector.OnGestureListener  {
	/**
	 * The Game passed to the constructor is cast to GameActivity, so this screen can only be built
	 * by that activity.
	 */
	GameActivity activity;
	public TouchPadSet g_pad;
	GLCamera guiCam;
	SpriteBatcher batcher;
	BitmapFont fontWhite;
	BitmapFont fontYellow;
	/**
	 * Total clamped frame time since construction; the emoticon rate limit compares it with
	 * g_fLastEmoticonTime.
	 */
	float g_fAppTime;
	// g_fDT -- 지난프레임으로부터 지난 시간
	// g_fSW,g_fSH -- 높이를 800으로 맞췄을 때의 화면 크기, g_fCW,g_fCH -- 그 절반
	float g_fSW;
	float g_fSH;
	float g_fCW;
	float g_fCH;
	float g_fDT;
	/**
	 * Vertical fling velocity stored by onFling; the leaderboard and record tabs decay it each
	 * frame and turn it into scrolling once the finger is lifted.
	 */
	float g_fFlingY;
	/**
	 * True when the new mode number is higher than the old one, so tab panels slide in from the
	 * right (+600) instead of the left; the tab modes 5 to 8 run in the same left-to-right order
	 * as their buttons.
	 */
	boolean g_bLeftToRight;
	/**
	 * Experience value shown on screen, which eases toward the saved fExp; addExp also reads it to
	 * choose the level bracket.
	 */
	float g_fRenderExp;
	/**
	 * Vertical offset of the floating rating-change text on the online ending popup;
	 * initAnimationVal sets it to 1, and it then moves toward -80 after a win or +80 otherwise.
	 */
	float g_fRatingShift;
	/**
	 * Fraction from 1 to 0 of the ending popup's slide-in distance; 0 means the popup is in its
	 * final place.
	 */
	float g_fEndingPopupShift;
	/**
	 * Scale of the puzzle board relative to its full-size art: g_fSW/630 on narrow screens, capped
	 * at 552/630 once g_fSW is above 552, so the value changes smoothly at the threshold.
	 */
	float g_fBoardRatio;
	Oscillator endingGPSize;
	Oscillator endingVSFont;
	BounceEffect endingLevelUp;

	/**
	 * Time the match-search hourglass has been shown; present advances it only while
	 * g_bAutoMatching is true, and renderSandWatch animates from it.
	 */
	float g_fSandWatchTime;
	/**
	 * States of the online session. In this class gameState is only compared with these values,
	 * except that AI online mode sets it to kGameStateNone after the ending starts.
	 */
	public static final int kGameStateNone = 0;
	public static final int kGameStateWaitingForMatch = 1;
	public static final int kGameStateWaitingForRandomNumber = 2;
	public static final int kGameStateWaitingForProfile = 3;
	public static final int kGameStateWaitingForRoundInfo = 4;
	public static final int kGameStateActive = 5;
	public static final int kGameStateRoundEnded = 6;
	public static final int kGameStateRequestingForRematch = 7;
	public static final int kGameStateRematchOffered = 8;
	public static final int kGameStateDisconnected = 9;

	/**
	 * Result codes passed to onMultiFinished; any other value is scored as a draw.
	 */
	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_GIVEUP_ME = 2;
	public static final int GAMEOVER_GIVEUP_OPP = 3;
	public static final int GAMEOVER_GAME_CANCEL = 6;

	/**
	 * Mode numbers. Their numeric order matters because changeGameMode compares the new number
	 * with the old one to choose the slide direction.
	 */
	public static final int GAMEMODE_LOADING = 0;
	public static final int GAMEMODE_OFFLINE = 1;
	public static final int GAMEMODE_ONLINE 	= 2;
	public static final int GAMEMODE_ENDING 	= 3;
	public static final int GAMEMODE_MULTIENDING 	= 4;
	public static final int GAMEMODE_TAB_PROFILE = 5;
	public static final int GAMEMODE_TAB_LEADERBOARD = 6;
	public static final int GAMEMODE_TAB_NOTATION = 7;
	public static final int GAMEMODE_TAB_OPTIONS = 8;
	public static final int GAMEMODE_EXIT = 9;

	/**
	 * Mode number from 0 to 9 that selects the active pads. g_iLastGameMode keeps the previous
	 * one.
	 */
	// 게임 모드 (GAMEMODE_*)
	int g_iGameMode;
	int g_iLastGameMode;// GAMEMODE_EXIT 일 경우 마지막 모드를 그리고 그 위에 Exit 메시지를 출력한다.
	// 게임 모드가 시작되고 나서 몇 초 지났는지 (fade animation용)
	float g_fModeTime;
	int g_iGameOverReason;	// 멀티 끝났을 때 이유
	/**
	 * Seconds accumulated since the AI last cleared a board; processAI compares it with iAIDelays
	 * for the AI's current board.
	 */
	float g_fAIDelay;
	// g_iShowingInfo : 0_ 게임 플레이만 보임
	//					1_ 내 프로필 및 닉네임 보임
	//					2_ 상대방 프로필 및 닉네임 보임
	int g_iShowingInfo;
	/**
	 * Per-board delay, in the same seconds as g_fAIDelay, that the AI waits before it clears that
	 * board; filled by setAIDelay.
	 */
	int[] iAIDelays = new int[MatchState.DEF_ONLINE_BOARD];
	/**
	 * Used only during loading, to run asset loading on frame 3 and initApp on frame 4.
	 */
	int g_iFrameCount = 0; 	// 지난 렌더 프레임 수를 카운트한다.

	/**
	 * Per-board shutter progress from 0 to 1 for the "cleared" overlay on each minimap; set to 0
	 * when a board is cleared, then raised by processOnlineAnimation.
	 */
	float[] g_fMeShutterShift;
	float[] g_fOppShutterShift;
	/**
	 * Set by onOffFinished when an offline win raises the level, which triggers the level-up badge
	 * on the offline ending popup.
	 */
	boolean bOfflineLevelUp;

	/**
	 * Rank-change popup; present hides it in every mode except the multiplayer ending and updates
	 * it only after 3.5 seconds in a mode.
	 */
	RankChangeEffect toast = null;

	public int iCurStage = 0;
	FpsCounter fpsCounter = new FpsCounter();
	MatchState match;
	int gameState;

	/**
	 * Reused buffer for building text lines; every use starts with setLength(0) so earlier text
	 * does not leak into the next line.
	 */
	StringBuffer strBuffer;

	boolean g_bAIOnlineMode;	// true 면 오프라인에서 온라인 AI 모드에서 하는 중
	boolean g_bOnMenu;			// true 면 메뉴에 들어와 설정하는 중, false 면 안하는 중
	boolean g_bShowAchievements;	// 업적 보여달라는 요청
	float g_fMenuToggleTime;
	/**
	 * Flags for the blinking minimap marker after a board is cleared online; each runs a
	 * 2.1-second countdown in the matching time field below.
	 */
	boolean bOnlineOppClearAnimation;
	boolean bOnlineMeClearAnimation;
	float g_fOnlineOppClearAnimationTime;
	float g_fOnlineMeClearAnimationTime;
	int g_iOnlineOppClearBoard;
	int g_iOnlineMeClearBoard;

	/**
	 * g_fAppTime at the last emoticon actually sent; the next one needs 5 more seconds while a
	 * match is being played.
	 */
	float g_fLastEmoticonTime;
	BounceEffect emoticonMe;
	BounceEffect emoticonOpp;
	/**
	 * Becomes 100 when loading finishes. present only handles tab buttons, and onSurfaceChanged
	 * only repositions pads, once it has reached 100.
	 */
	int g_iLoadingState;

	// 터치패드 버튼 인덱스
	int g_spAchievementIdx;
	int g_spLeaderboardTabIdx;
	int g_spNotationTabIdx;
	int g_spOptionsTabIdx;
	int g_spProfileTabIdx;
	int g_spButtonLeftIdx;
	int g_spButtonRightIdx;
	int g_spCancelSearchIdx;
	int g_spChannelIdx;
	int g_spCloseInfoIdx;
	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;
	int g_spExitIdx;
	int g_spExitNoIdx;
	int g_spExitYesIdx;
	int g_spMenuIdx;
	int g_spMusicIdx;
	int g_spMyInfoIdx;
	int g_spOfflineExitIdx;
	int g_spOfflineIdx;
	int g_spOnlineIdx;
	int g_spOppInfoIdx;
	int g_spRateIdx;
	int g_spRematchIdx;
	int g_spResetIdx;
	int g_spScrollIdx;
	int g_spSoundIdx;
	int g_spTileIdx;
	int g_spUndoAllIdx;
	int g_spUndoIdx;
	int[] g_spMiniMapIdx;

	/**
	 * Emoticons sent in the current online match; PrepareOnlineGame resets it, and at most two are
	 * allowed during play.
	 */
	int g_iEmoticonCount;
	/**
	 * Emoticon picker step: 0 means no group is chosen yet, 1 to 3 is the group chosen by the
	 * first tap. toggleMenu resets it.
	 */
	int g_iEmoticonDepth;
	/**
	 * Emoticon number from 1 to 9 chosen by the two-tap picker and waiting to be sent.
	 */
	byte g_iEmoticonToSend;
	LeaderboardScroll tabinfoLeaderboard;

	// 기본 폰트
	GLText glText;
	GLText glTextNoShadow;
	GLText glNotBold;

	/**
	 * Three offsets that changeGameMode sets to zero each time the exit mode is entered.
	 */
	public float[] g_fExitShift;

	boolean g_bNeedToSignInAfterInitApp;

	/**
	 * Nine emoticon phrases loaded in initApp and shown in speech bubbles, indexed by the
	 * emoticon's value.
	 */
	String g_strEmoticon[];

	/**
	 * Request to start a search for an online match, raised by the online button on the profile
	 * tab unless a search is already running.
	 */
	boolean g_bStartOnlineMatch;
	/**
	 * Set by startOnlineGame and handled at the end of present, so online setup runs inside the
	 * frame loop instead of in the caller.
	 */
	int g_iStartOnlineSignal;

	String g_strD;
	String g_strW;
	String g_strL;
	String g_strG;
	String g_strCountry;
	/**
	 * Localized country names, indexed by the same country number used for the flag sprites in
	 * g_sprWorld.
	 */
	String[] g_strCountryName;
	/**
	 * Precomputed "N%" and "Lv.N" strings for 0 to 99, so drawing them does not build new strings
	 * every frame.
	 */
	String g_strExp[];
	String g_strLevel[];
	/**
	 * Thirteen rating class names; iGetLabel turns a rating into an index into this array.
	 */
	String[] g_strRating;
	/**
	 * Two-digit strings "00" to "59" for the match clock.
	 */
	String strTime[];

	NotationScroll tabinfoNotation;

	boolean g_bUnlockAchievement;

	/**
	 * Progress message fields: g_iInfoToSend is set to 1 when a message is ready, g_iInfoToSend2
	 * holds the current board, and g_iInfoToSend3 holds one decimal digit per cleared board, for
	 * example 1010.
	 */
	int g_iInfoToSend;
	int g_iInfoToSend2;
	int g_iInfoToSend3;
	/**
	 * Rating value and "wins-losses-draws-country" tag prepared by onMultiFinished for a
	 * leaderboard submission.
	 */
	long g_lSubmitHighScore;
	String g_strSubmitHighScore;
	boolean g_bWantToSignIn;
	boolean g_bWantToSignOut;
	boolean g_bWantToNextLevel;
	boolean g_bWantToChannel;

	boolean g_bAutoMatching;	// 자동으로 랜덤매치 검색하고 있는지 여부
	boolean g_bCancelAutomatch;	// 자동매칭 취소를 위한 변수

	/**
	 * g_bNeedBackUp asks for the save data to be saved; g_bNeedBackUpNow is raised after rating
	 * changes, when a match starts and when it ends.
	 */
	boolean g_bNeedBackUp;
	boolean g_bNeedBackUpNow;

	boolean g_bWantToReset;
	boolean g_bWantToRematch;
	boolean g_bSendFinalScore;
	boolean g_bSendGameOver;
	boolean g_bSendMyInfo;
	boolean g_bWantToRate;
	boolean g_bWantToExit;
	boolean g_bWantToFinish;
	boolean g_bWantToRefreshHighScore;
	boolean g_bSendPickBoard;
	boolean g_bShowMoreApps;
	int g_iCurApps;
	String g_strCurApps;
	/**
	 * Pairs of numeric id and localized name for other apps, built in initApp; the ids run from 1
	 * to 24 without 16. The list is shuffled each time the exit mode is entered.
	 */
	ArrayList<Pair<Integer,String>> sudAppList;
	boolean g_bPlayedOnce;
	boolean g_bShownRateIcon;
	boolean g_bGoStage;
	boolean g_bGoToRate;
	boolean g_bLoadMoreLeaderboard;
	/**
	 * Offline win, loss and draw tallies, cleared when offline play is started from the profile
	 * tab.
	 */
	int g_iOffWin;
	int g_iOffLose;
	int g_iOffDraw;
	/**
	 * Gesture detector created on the first touch; it is used only to get fling velocity.
	 */
	GestureDetector gd;

	/**
	 * Builds the camera, sprite batcher, fonts and GL blend state, derives the virtual screen
	 * size, and enters loading mode; most other state waits for initApp.
	 */
	public GameScreen(Game game)
	{
		super(game);
		activity = (GameActivity) game;
		g_pad = new TouchPadSet();
		guiCam = new GLCamera(glGraphics);
		guiCam.setViewportAndMatrices();
		batcher = new SpriteBatcher(glGraphics, 120);
		fontWhite = new WhiteFont(batcher);
		fontYellow = new YellowFont(batcher);
		g_fAppTime = 0;
		GL10 gl = glGraphics.getGL();
		int width = glGraphics.getWidth();
		float height = glGraphics.getHeight();
		// The virtual screen is always 800 units high, and the width keeps the aspect ratio: a
		// 1080 by 1920 pixel screen gives g_fSW 450 and g_fCW 225.
		g_fSW = width * 800.0f / height;
		g_fSH = 800;
		g_fCW = g_fSW / 2;
		g_fCH = 400;
		// Converts font pixel sizes to virtual units, for example 800/1920 = 0.4167 on a
		// 1920-pixel-tall screen.
		float textScale = 800.0f / height;
		glText = new GLText(glGame, batcher, textScale, true);
		glTextNoShadow = new GLText(glGame, batcher, textScale, false);
		glNotBold = new GLText(glGame, batcher, textScale, true);
		glNotBold.setBold(false);
		// 화면의 물리적 크기에 맞춘 글자 배율
		float fontScale = 1.3f / (float)Math.sqrt(Math.sqrt(height / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));
		glText.scale = fontScale;
		glTextNoShadow.scale = fontScale;
		glNotBold.scale = fontScale;
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		// Premultiplied-alpha blending. renderEndingMenuOnline switches briefly to source-alpha
		// blending and then restores this function.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Loading is entered before initApp has run. Its branch in changeGameMode only chooses the
		// featured app, so it does not touch the pads or effects that do not exist yet.
		changeGameMode(GAMEMODE_LOADING);
	}

	/**
	 * Resets the ending popup animations; changeGameMode calls it for both ending modes. The
	 * oscillators exist only after initApp.
	 */
	private void initAnimationVal()
	{
		g_fRatingShift = 1;
		g_fEndingPopupShift = 1;
		endingGPSize.init(1);
		endingVSFont.init(1);
	}

	/**
	 * Offline ending: the board keeps updating, My info toggles the profile panel, and the next
	 * button asks for the next level and returns before the exit button is checked.
	 */
	private void processEndingMenu()
	{
		gameFrameMove();

		// process button input
		if(g_pad.GetClicked(g_spMyInfoIdx))
		{
			// The info panel toggles: a second tap on the same button hides it again.
			if(g_iShowingInfo == 1) g_iShowingInfo = 0;
			else g_iShowingInfo = 1;
		}

		if(g_pad.GetClicked(g_spRematchIdx))
		{
			g_bWantToNextLevel = true;
			return;
		}

		if(g_pad.GetClicked(g_spExitIdx))
		{
			g_bWantToExit = true;
		}

	}
	/**
	 * Exit prompt: Yes raises the finish request, and No returns to the mode that was shown
	 * underneath.
	 */
	private void processExit()
	{
		if(g_pad.GetClicked(g_spExitYesIdx))
		{
			g_bWantToFinish = true;
		}
		else if(g_pad.GetClicked(g_spExitNoIdx))
		{
			// changeGameMode resets g_fModeTime to 0. Setting it to 1 afterwards lets the restored
			// tab skip its slide-in, which runs only while g_fModeTime is below 0.2.
			changeGameMode(g_iLastGameMode);
			g_fModeTime = 1;
		}
	}

	/**
	 * Offline play: the board updates every frame, and the exit button asks for a save and for
	 * leaving.
	 */
	private void processOffline()
	{
		gameFrameMove();
		if(g_pad.GetClicked(g_spOfflineExitIdx))
		{
			g_bNeedBackUp = true;
			g_bWantToExit = true;
		}
	}

	/**
	 * Online play: updates the board (which also runs the match clock), lets the AI act when
	 * playing offline against it, handles emoticons, and then detects the moment the clock runs
	 * out.
	 */
	private void processOnline()
	{
		// The time left is read before gameFrameMove consumes this frame's time, so the check
		// below fires only on the frame where the clock crosses zero.
		float fTimeLeft = match.fTimeLeft;
		gameFrameMove();
		if(g_bAIOnlineMode)
			processAI();

		processEmoticon();
		if(fTimeLeft > 0 && match.fTimeLeft <= 0)
		{
			g_bSendFinalScore = true;
			if(g_bAIOnlineMode)
			{
				// At time-out against the AI, the player with more cleared boards wins. For
				// example 3 to 2 gives GIVEUP_OPP (a win), and 2 to 2 gives a draw.
				int iMe=0,iOpp=0;
				for(int i=0;i<MatchState.DEF_ONLINE_BOARD;i++)
				{
					if(match.boards[i].bMeClear) iMe++;
					if(match.boards[i].bOppClear) iOpp++;
				}
				if(iMe > iOpp) onMultiFinished(GAMEOVER_GIVEUP_OPP);
				else if(iMe < iOpp) onMultiFinished(GAMEOVER_GIVEUP_ME);
				else onMultiFinished(GAMEOVER_DRAW_GAME);
			}
		}
		if(g_pad.GetClicked(g_spMyInfoIdx))
		{
			if(g_iShowingInfo == 1) g_iShowingInfo = 0;
			else g_iShowingInfo = 1;
		}
		if(g_pad.GetClicked(g_spOppInfoIdx))
		{
			if(g_iShowingInfo == 2) g_iShowingInfo = 0;
			else g_iShowingInfo = 2;
		}

		// Resign: GIVEUP_OPP is stored as the reason to send, while the local result is scored as
		// GIVEUP_ME, a loss. The return skips the menu checks because the mode has already
		// changed.
		if(g_pad.GetClicked(g_spButtonLeftIdx))
		{
			// giveup
			g_iGameOverReason = GAMEOVER_GIVEUP_OPP;
			g_bSendGameOver = true;
			onMultiFinished(GAMEOVER_GIVEUP_ME);
			return;
		}

		// The menu button opens the menu and the right-hand button closes it; both call
		// toggleMenu, which decides from g_bOnMenu.
		if(g_pad.GetClicked(g_spMenuIdx)) toggleMenu();
		if(g_pad.GetClicked(g_spButtonRightIdx)) toggleMenu();

	}

	/**
	 * Advances per-board shutter overlays and counts down the two blink timers; gameFrameMove
	 * calls it every frame, even after the clock runs out.
	 */
	private void processOnlineAnimation()
	{
		for(int i=0;i<MatchState.DEF_ONLINE_BOARD;i++)
		{
			PuzzleBoard curPb = match.boards[i];
			if(curPb.bOppClear)
			{
				if(g_fOppShutterShift[i] < 1)
				{
					// At 5 units per second a shutter goes from 0 to 1 in 0.2 seconds, and it is
					// clamped so it never goes past 1.
					g_fOppShutterShift[i] += g_fDT*5;
					if(g_fOppShutterShift[i] > 1)
						g_fOppShutterShift[i] = 1;
				}
			}
			if(curPb.bMeClear)
			{
				if(g_fMeShutterShift[i] < 1)
				{
					g_fMeShutterShift[i] += g_fDT*5;
					if(g_fMeShutterShift[i] > 1)
						g_fMeShutterShift[i] = 1;
				}
			}
		}

		// clear animation tracing
		if(bOnlineOppClearAnimation)
		{
			// When the blink countdown passes zero it is clamped to 0 and the flag is cleared, so
			// renderBoard goes back to the plain current-board marker.
			g_fOnlineOppClearAnimationTime -= g_fDT;
			if(g_fOnlineOppClearAnimationTime < 0)
			{
				g_fOnlineOppClearAnimationTime = 0;
				bOnlineOppClearAnimation = false;
			}
		}
		if(bOnlineMeClearAnimation)
		{
			g_fOnlineMeClearAnimationTime -= g_fDT;
			if(g_fOnlineMeClearAnimationTime < 0)
			{
				g_fOnlineMeClearAnimationTime = 0;
				bOnlineMeClearAnimation = false;
			}
		}
	}
	/**
	 * Draws both players' emoticon icons, their speech bubbles and the phrase text for whichever
	 * of the two bounce effects is visible.
	 */
	private void renderEmoticon()
	{
		// render emoticons
		if(emoticonMe.bVisible || emoticonOpp.bVisible)
		{
			// 말풍선 띄우기
			batcher.beginBatch(GameAssets.world);
			if(emoticonMe.bVisible)
			{
				// Each icon is drawn above its own info pad, and its size follows the bounce
				// effect's fsize so it pops in.
				batcher.drawSprite(g_pad.m_ScreenPad[g_spMyInfoIdx].x,-240-95,emoticonMe.fsize*0.9f,emoticonMe.fsize*0.9f,GameAssets.sprEmoticon[emoticonMe.m_iValue]);
				batcher.drawSprite(-15,-240-31,0.8f,0.8f,GameAssets.sprPopup);
			}
			if(emoticonOpp.bVisible)
			{
				batcher.drawSprite(g_pad.m_ScreenPad[g_spOppInfoIdx].x,-240-95,emoticonOpp.fsize*0.9f,emoticonOpp.fsize*0.9f,GameAssets.sprEmoticon[emoticonOpp.m_iValue]);
				// The opponent's bubble uses the same sprite with negative scales, so it is
				// flipped on both axes.
				batcher.drawSprite(10,-240-139,-0.8f,-0.8f,GameAssets.sprPopup);
			}

			batcher.endBatch();

			// Bubble text is drawn black and then the colour is reset to white; the text calls
			// come after endBatch, so they draw on top of the bubbles.
			glGraphics.getGL().glColor4f(0,0,0,1);
			if(emoticonMe.bVisible)
				glText.drawText(-134,-240-31,g_strEmoticon[emoticonMe.m_iValue],1,20);
			if(emoticonOpp.bVisible)
				glText.drawText(134,-240-139,g_strEmoticon[emoticonOpp.m_iValue],2,20);
			glGraphics.getGL().glColor4f(1,1,1,1);
		}
	}
	/**
	 * Draws the last mode's screen as a background, then a darkening layer, and after 0.3 seconds
	 * the Yes/No buttons and the question.
	 */
	private void renderExit()
	{
		// 마지막 모드를 배경으로 그린다
		switch(g_iLastGameMode)
		{
		case GAMEMODE_TAB_LEADERBOARD:
			renderLeaderboard();
			break;
		case GAMEMODE_TAB_NOTATION:
			renderTabNotation();
			break;
		case GAMEMODE_TAB_OPTIONS:
			renderOptions();
			break;
		default:
			renderTabProfile();
			break;
		}

		// changeGameMode sets g_fModeTime to 1 on entering exit, so t starts at 0. The overlay
		// reaches alpha 0.9 at t = 0.3, for example alpha 0.6 at t = 0.2.
		float t = g_fModeTime - 1;
		GL10 gl = glGraphics.getGL();

		gl.glColor4f(1,1,1,t>0.3f?0.9f:t*3);
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0,0,g_fCW+1,g_fCH+1,GameAssets.sprBlack);
		batcher.endBatch();

		gl.glColor4f(1, 1, 1, 1);
		if(t>0.3f)
		{
			float shift;

			TouchPad btn = g_pad.m_ScreenPad[g_spExitYesIdx];
			// A pressed button and its label are shifted by 3 units to look pushed down.
			shift = btn.isOn?3:0;
			batcher.drawSprite(btn.x+shift,btn.y+shift,GameAssets.sprUI[27]);
			btn = g_pad.m_ScreenPad[g_spExitNoIdx];
			shift = btn.isOn?3:0;
			batcher.drawSprite(btn.x+shift,btn.y+shift,GameAssets.sprUI[27]);

			batcher.endBatch();

			glText.drawTextWrapped(0,-150,glGame.getString(R.string.AreYouSureToExit),0,24,g_fCW);
			gl.glColor4f(247/255.0f,244/255.0f,238/255.0f,1);
			btn = g_pad.m_ScreenPad[g_spExitYesIdx];
			shift = btn.isOn?3:0;
			glText.drawTextCentered(btn.x+shift,btn.y+shift,"Yes");
			btn = g_pad.m_ScreenPad[g_spExitNoIdx];
			shift = btn.isOn?3:0;
			glText.drawTextCentered(btn.x+shift,btn.y+shift,"No");
			gl.glColor4f(1,1,1,1);
		}
	}


    /**
     * Attaches this screen as the touch listener of the given view, so onTouch receives its
     * events.
     */
    public void SetTouchListener(View v) {
        v.setOnTouchListener(this);
    }


    /**
     * Places every pad in virtual units, with the origin at the centre and y growing downward.
     * Worked case with g_fSW 450 and board ratio 0.714: the menu row is at y 342, the minimap
     * centres are at x ±53 and ±159 with y -219, and the tabs are at ±56 and ±169.
     */
    private void setPads() {
        if (g_pad == null) return;
        final float g_fBackButtonWidth = 68f, g_fBackButtonHeight = 30f;
        float g_fUndoButtonWidth = g_fBackButtonWidth;
        float g_fMenuButtonHeight = g_fBackButtonHeight;

        // 보드 타일
        g_pad.set(g_spTileIdx, 0f, 67f, 310 * g_fBoardRatio,
                310 * g_fBoardRatio);

        // The menu and undo-all buttons sit one menu-width either side of the undo button. On
        // screens narrower than 408 units they use a third of the width, so for g_fSW 360 they sit
        // at ±120 and the buttons are 60 wide.
        float g_fMenuButtonWidth = 304 * g_fBoardRatio - g_fBackButtonWidth;
        float g_fMenuButtonStartY = 304 * g_fBoardRatio + 467f;

        if (g_fSW < 408f) {
            g_fMenuButtonWidth = g_fSW / 3f;
            g_fUndoButtonWidth = g_fCW / 3f;
        }

        // 메뉴, 무르기, 전체 무르기
        g_pad.set(g_spMenuIdx, -g_fMenuButtonWidth,
                (g_fMenuButtonStartY * 0.5f),
                g_fUndoButtonWidth, g_fMenuButtonHeight);

        g_pad.set(g_spUndoIdx, 0, (g_fMenuButtonStartY * 0.5f),
                g_fUndoButtonWidth, g_fMenuButtonHeight);

        g_pad.set(g_spUndoAllIdx, g_fMenuButtonWidth,
                (g_fMenuButtonStartY * 0.5f),
                g_fUndoButtonWidth, g_fMenuButtonHeight);

        // Minimap spacing is 30% of the board width minus 40 units, but never under 40 units. The
        // four minimaps sit at -3, -1, +1 and +3 times this spacing.
        float g_fTempX = (304 * g_fBoardRatio - 40f) * 0.3f;
        if (g_fTempX < 40f) g_fTempX = 40f;
        g_fTempX *= -1f;

        float g_fTempY = 221f + 304 * g_fBoardRatio;

        g_pad.set(g_spMiniMapIdx[0], 3f * g_fTempX,
                -0.5f * g_fTempY, 40f, 40f);
        g_pad.set(g_spMiniMapIdx[1], g_fTempX,
                -0.5f * g_fTempY, 40f, 40f);
        g_pad.set(g_spMiniMapIdx[2], g_fTempX * -1f,
                -0.5f * g_fTempY, 40f, 40f);
        g_pad.set(g_spMiniMapIdx[3], 3f * g_fTempX * -1,
                -0.5f * g_fTempY, 40f, 40f);

        // Info avatars sit 180 units from the centre, or closer on narrow screens so that 40 units
        // stay free at the edge.
        float g_fInfoWidth = Math.min(180f, g_fCW - 40f);

        g_pad.set(g_spMyInfoIdx, -g_fInfoWidth, -335f, 60f, 60f);
        g_pad.set(g_spOppInfoIdx, g_fInfoWidth, -335f, 60f, 60f);
        g_pad.set(g_spCloseInfoIdx, 0f, -60f, 190f, 180f);

        // 오프라인 화면 버튼
        g_pad.set(g_spOfflineExitIdx,
                -310 * g_fBoardRatio + 40f,
                -310 * g_fBoardRatio + 67f - 52f, 35f, 35f);

        g_pad.set(g_spRematchIdx, -100f, 208f, 70f, 70f);
        g_pad.set(g_spExitIdx, 100f, 208f, 70f, 70f);

        // 프로필, 리더보드, 노테이션, 옵션 탭 버튼
        g_fInfoWidth = Math.min(60f, g_fSW * 0.125f);
        g_pad.set(g_spProfileTabIdx, -g_fInfoWidth * 3f, 352f, g_fInfoWidth, 48f);
        g_pad.set(g_spLeaderboardTabIdx, -g_fInfoWidth, 352f, g_fInfoWidth, 48f);
        g_pad.set(g_spNotationTabIdx, g_fInfoWidth, 352f, g_fInfoWidth, 48f);
        g_pad.set(g_spOptionsTabIdx, g_fInfoWidth * 3f, 352f, g_fInfoWidth, 48f);

        float g_fChannelWidth = 160f, g_fChannelHeight = 56f, g_fChannelDelY = 2f;
        // The offline and online channel buttons sit at 128 - g_fCW, but never further left than
        // -77.
        g_fInfoWidth = -g_fCW + g_fChannelWidth * 0.8f;
        if (g_fInfoWidth < -77f) g_fInfoWidth = -77f;

        g_pad.set(g_spOfflineIdx, g_fInfoWidth, -244f, g_fChannelWidth, g_fChannelHeight);
        g_pad.set(g_spOnlineIdx, g_fInfoWidth, -120f, g_fChannelWidth, g_fChannelHeight + g_fChannelDelY);

        // Right-aligned icons use the smaller of a fixed x and the screen half-width minus a
        // margin, so on narrow screens they stay inside the edge.
        g_fInfoWidth = Math.min(182f, g_fCW - 28f);
        g_pad.set(g_spAchievementIdx, g_fInfoWidth, 157f, 50f, 50f);
        g_pad.set(g_spRateIdx, g_fInfoWidth - 2f, 239f, 50f, 50f);

        g_pad.set(g_spScrollIdx, 0f, 56f, 230f, 230f);

        g_fInfoWidth = g_fCW - 38f;
        if (g_fInfoWidth > 182f) g_fInfoWidth = 182f;
        g_pad.set(g_spChannelIdx, g_fInfoWidth, 50f, 40f, 50f);

        // 좌우 버튼
        g_fInfoWidth = g_fCW - 78f;
        if (g_fInfoWidth > 108f) g_fInfoWidth = 108f;
        g_pad.set(g_spButtonLeftIdx, -g_fInfoWidth, -350f, 70f, 46f);
        g_pad.set(g_spButtonRightIdx, g_fInfoWidth, -350f, 70f, 46f);

        // 이모티콘 버튼
        g_fInfoWidth = g_fCW - 48f;
        if (g_fInfoWidth > 160f) g_fInfoWidth = 160f;
        g_pad.set(g_spEmoticon1Idx, -g_fInfoWidth, 347f, 56f, 54f);
        g_pad.set(g_spEmoticon2Idx, 0f, 347f, 56f, 54f);
        g_pad.set(g_spEmoticon3Idx, g_fInfoWidth, 347f, 56f, 54f);

        // 옵션 창 터치
        g_pad.set(g_spMusicIdx, -100f, -210f, 50f, 50f);
        g_pad.set(g_spSoundIdx, 100f, -210f, 50f, 50f);
        g_pad.set(g_spResetIdx, 0f, 0f, 130f, 30f);
        g_pad.set(g_spCancelSearchIdx, g_fCW - 20f, -290f, 20f, 20f);

        // 종료창
        g_fTempX = g_fCW - 80f;
        if (g_fTempX > 100f) g_fTempX = 100f;
        g_pad.set(g_spExitYesIdx, -g_fTempX, 150f, 70f, 46f);
        g_pad.set(g_spExitNoIdx, g_fTempX, 150f, 70f, 46f);
    }


    // 모든 스트링 로드
    void LoadPreCache() {
        // Creates the level, percent and clock strings once, then hands each one to
        // glText.precache together with the waiting message. resume calls this again after the
        // fonts reload.
        if (glText == null) return;

        // The two arrays are created together, so checking both for null only repeats the
        // first-run test; 100 entries match the level and percent indexes, which renderDashBoard
        // caps at 99.
        if (g_strExp == null && g_strLevel == null) {
            g_strExp = new String[100];
            g_strLevel = new String[100];

            for (int i = 0; i < 100; ++i) {
                g_strLevel[i] = "Lv." + i;
                g_strExp[i] = i + "%";
            }
        }

        if (strTime == null) {
            strTime = new String[60];
            for (int i = 0; i < 60; ++i) {
                if (i < 10) {
                    strTime[i] = "0" + i;
                } else {
                    strTime[i] = Integer.toString(i);
                }
            }
        }

        Resources res = glGame.getResources();
        for (int i = 0; i < 100; ++i) {
            glText.precache(0, -500f, g_strExp[i], 0, 17);
        }

        for (int i = 0; i < 60; ++i) {
            glText.precache(0, -500f, strTime[i], 0, 23);
        }

        glText.precache(0, -500f, res.getString(R.string.WaitingForPlayer), 0, 30);
    }


    // 온라인게임 향해 게임 대기이행
    void PrepareOnlineGame() {
        // The early return makes a repeated start signal harmless once online mode is active; the
        // name and rating-class strings are prepared before play starts.
        if (g_iGameMode == GAMEMODE_ONLINE) return;
        glText.precache(0, -500f, match.me.cName, 0, 27);
        glText.precache(0, -500f, match.opp.cName, 0, 27);
        glText.precache(0, -500f, g_strRating[iGetLabel(match.me.iRating)], 0, 27);
        glText.precache(0, -500f, g_strRating[iGetLabel(match.opp.iRating)], 0, 27);

        g_iShowingInfo = 0;
        g_iEmoticonCount = 0;

        // match.init(true) prepares the online boards before setAIDelay reads board 0's best move
        // and the opponent's rating.
        match.init(true);
        g_bOnMenu = false;
        g_bPlayedOnce = true;
        g_fAIDelay = 0;
        setAIDelay();

        for (int i = 0; i < MatchState.DEF_ONLINE_BOARD; ++i) {
            // Shutters start fully advanced, so a cleared board shows its overlay without
            // animation until a new clear sets the shift back to 0.
            g_fOppShutterShift[i] = g_fMeShutterShift[i] = 1f;
        }

        changeGameMode(GAMEMODE_ONLINE);
    }


    // 게임 모드 변경
    public void changeGameMode(int iMode) {
        // Records the previous mode, picks the slide direction, resets g_fModeTime, and then sets
        // up the pads for the new mode. Each mode except loading clears every pad first and then
        // activates only its own.
        g_iLastGameMode = g_iGameMode;
        g_iGameMode = iMode;

        if (g_iGameMode > g_iLastGameMode) {
            g_bLeftToRight = true;
        } else {
            g_bLeftToRight = false;
        }

        g_fModeTime = 0f;

        final float g_fBackButtonWidth = 68f;
        float g_fMenuButtonWidth = 304 * g_fBoardRatio - g_fBackButtonWidth;
        float g_fMenuButtonStartY = 304 * g_fBoardRatio + 467f;

        // Same width rule as setPads, so the undo buttons moved here line up with the layout
        // setPads made.
        if (g_fSW < 408f) {
            g_fMenuButtonWidth = g_fSW / 3f;
        }

        switch (g_iGameMode) {
            // 추천 어플 선택
            case GAMEMODE_LOADING:
            {
                // A roll of 15 is replaced by 23, so 23 comes up with a chance of 2 in 24. A roll
                // of 0 falls to the default name. renderLoading uses the icon at g_iCurApps+1.
                g_iCurApps = GameActivity.rand.nextInt(24);
                if (g_iCurApps == 15) {
                    g_iCurApps = 23;
                }

                switch (g_iCurApps) {
                    case 1:
                        g_strCurApps = glGame.getResources().getString(R.string.DrDriving);
                        break;
                    case 2:
                        g_strCurApps = glGame.getResources().getString(R.string.DrJanggi);
                        break;
                    case 3:
                        g_strCurApps = glGame.getResources().getString(R.string.DrReversi);
                        break;
                    case 4:
                        g_strCurApps = glGame.getResources().getString(R.string.DrGomoku);
                        break;
                    case 5:
                        g_strCurApps = glGame.getResources().getString(R.string.DrChess);
                        break;
                    case 6:
                        g_strCurApps = glGame.getResources().getString(R.string.DrComputer);
                        break;
                    case 7:
                        g_strCurApps = glGame.getResources().getString(R.string.DrCheckers);
                        break;
                    case 8:
                        g_strCurApps = glGame.getResources().getString(R.string.DrShogi);
                        break;
                    case 9:
                        g_strCurApps = glGame.getResources().getString(R.string.DrRocket);
                        break;
                    case 10:
                        g_strCurApps = glGame.getResources().getString(R.string.DrPair);
                        break;
                    case 11:
                        g_strCurApps = glGame.getResources().getString(R.string.DrXiangqi);
                        break;
                    case 12:
                        g_strCurApps = glGame.getResources().getString(R.string.DrParking4);
                        break;
                    case 13:
                        g_strCurApps = glGame.getResources().getString(R.string.DrSudoku);
                        break;
                    case 14:
                        g_strCurApps = glGame.getResources().getString(R.string.Dr1010);
                        break;
                    case 15:
                        g_strCurApps = glGame.getResources().getString(R.string.DrUnblock);
                        break;
                    case 16:
                        g_strCurApps = glGame.getResources().getString(R.string.DrLink);
                        break;
                    case 17:
                        g_strCurApps = glGame.getResources().getString(R.string.DrBlock);
                        break;
                    case 18:
                        g_strCurApps = glGame.getResources().getString(R.string.DrSolitaire);
                        break;
                    case 19:
                        g_strCurApps = glGame.getResources().getString(R.string.DrFreeCell);
                        break;
                    case 20:
                        g_strCurApps = glGame.getResources().getString(R.string.DrSpider);
                        break;
                    case 21:
                        g_strCurApps = glGame.getResources().getString(R.string.Dr2048);
                        break;
                    case 22:
                        g_strCurApps = glGame.getResources().getString(R.string.DrDominoes);
                        break;
                    case 23:
                        g_strCurApps = glGame.getResources().getString(R.string.DrDriving2);
                        break;
                    default:
                        g_strCurApps = glGame.getResources().getString(R.string.DrPipe2);
                        break;
                }
            }
            break;

            case GAMEMODE_ONLINE:
            {
                g_pad.ClearPad();
                // The start sound is skipped when coming back from the multiplayer ending, meaning
                // a rematch.
                if (g_iLastGameMode != GAMEMODE_MULTIENDING) {
                    GameAssets.playSound(1, 0.6f);
                }

                g_bAutoMatching = false;
                g_bOnMenu = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                // For rated online matches, an expected loss is stored before play, with a minimum
                // of 2. For example, if getKFactor gives 320 and getExpectedScore gives 0.4, the
                // stored value is 128. onMultiFinished sets it back to 0 when it scores the match.
                if (match.bFriendlyMatch == false && match.bOnlineMode == true) {
                    int iMyRate = GameActivity.mSaveGame.iGetRating();
                    float fScoreCalc = RatingCalc.getExpectedScore(match.opp.iRating, iMyRate);
                    int iMinusRate = (int) (RatingCalc.getKFactor(iMyRate) * fScoreCalc);

                    GameActivity.mSaveGame.iMinusRating = (iMinusRate >= 2) ? iMinusRate : 2;
                    g_bNeedBackUpNow = true;
                }

                g_pad.ActivatePad(g_spTileIdx);

                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                // The menu, undo and undo-all pads are moved back to their online places, because
                // the offline branch below places undo and undo-all at different x positions.
                g_pad.ReSetActivate(g_spMenuIdx, -g_fMenuButtonWidth, (g_fMenuButtonStartY * 0.5f));
                g_pad.ReSetActivate(g_spUndoIdx, 0f, (g_fMenuButtonStartY * 0.5f));
                g_pad.ReSetActivate(g_spUndoAllIdx, g_fMenuButtonWidth, (g_fMenuButtonStartY * 0.5f));

                for (int i = 0; i < MatchState.DEF_ONLINE_BOARD; ++i) {
                    g_pad.ActivatePad(g_spMiniMapIdx[i]);
                }
            }
            break;

            case GAMEMODE_OFFLINE: // 오프라인
            {
                g_pad.ClearPad();
                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                g_bOnMenu = false;

                g_pad.ActivatePad(g_spOfflineExitIdx);
                g_pad.ActivatePad(g_spTileIdx);
                // Offline has no menu button, so undo and undo-all sit at ±152 times the board
                // ratio, centred on the board.
                g_pad.ReSetActivate(g_spUndoIdx, -g_fBoardRatio * 304f * 0.5f, (g_fMenuButtonStartY * 0.5f));
                g_pad.ReSetActivate(g_spUndoAllIdx, g_fBoardRatio * 304f * 0.5f, (g_fMenuButtonStartY * 0.5f));
            }
            break;

            case GAMEMODE_ENDING:
            {
                g_pad.ClearPad();
                g_iShowingInfo = 0;
                g_bOnMenu = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                // The My info button is offered on the offline ending only when signed in.
                if (GameActivity.bSignedIn) {
                    g_pad.ActivatePad(g_spMyInfoIdx);
                }

                g_pad.ActivatePad(g_spRematchIdx);
                g_pad.ActivatePad(g_spExitIdx);
                initAnimationVal();
            }
            break;

            case GAMEMODE_MULTIENDING:
            {
                g_pad.ClearPad();
                g_iShowingInfo = 0;
                g_bOnMenu = false;

                // The multiplayer ending starts with the in-game buttons; processMultiEnding adds
                // rematch and exit after 2 seconds.
                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                g_pad.ActivatePad(g_spCloseInfoIdx);

                g_pad.ActivatePad(g_spMenuIdx);
                g_pad.ActivatePad(g_spUndoIdx);
                g_pad.ActivatePad(g_spUndoAllIdx);

                initAnimationVal();
            }
            break;

            // 채널 선택
            case GAMEMODE_TAB_PROFILE:
            {
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spOfflineIdx);
                g_pad.ActivatePad(g_spOnlineIdx);
                g_pad.ActivatePad(g_spAchievementIdx);
                g_pad.ActivatePad(g_spRateIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
                g_pad.ActivatePad(g_spChannelIdx);
            } break;

            // 게임 정보 리더보드
            case GAMEMODE_TAB_LEADERBOARD:
            {
                g_pad.ClearPad();
                g_fFlingY = 0f;
                // Opening the tab resets the fling and calls the scroll object's init before the
                // scroll pad is activated.
                tabinfoLeaderboard.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            }
            break;

            // 게임 정보 테이블
            case GAMEMODE_TAB_NOTATION:
            {
                g_pad.ClearPad();
                g_fFlingY = 0f;
                tabinfoNotation.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            }
            break;

            // 옵션
            case GAMEMODE_TAB_OPTIONS:
            {
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spLeaderboardTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spMusicIdx);
                g_pad.ActivatePad(g_spSoundIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            }
            break;

            case GAMEMODE_EXIT:
            {
                // renderExit subtracts 1 from g_fModeTime, so starting at 1 makes its fade begin
                // from zero.
                g_fModeTime = 1f;
                Collections.shuffle(sudAppList);
                g_fExitShift[0] = g_fExitShift[1] = g_fExitShift[2] = 0f;
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spExitYesIdx);
                g_pad.ActivatePad(g_spExitNoIdx);
            } break;
        }
    }


    // 경험치
    public void addExp() {
        // Adds experience for an offline win: a flat 20 while fExp is 200 or less, otherwise an
        // amount based on move efficiency, board difficulty and the current level bracket, capped
        // at 9999.
        SaveData m_cSaveGame = GameActivity.mSaveGame;
        float expTemp = m_cSaveGame.fExp;
        if (expTemp > 200) {
            // The bracket comes from the displayed g_fRenderExp divided by 100, not from fExp.
            int iRate = (int) (g_fRenderExp / 100);
            PuzzleBoard cPB = match.boards[match.iCurBoard];
            // pointRate is best moves divided by moves used, with moves capped at 30; boardAddRate
            // is best moves over 15. Example: best 12 and used 15 give 0.8 and 0.8.
            float pointRate = (float) cPB.iBestMove / Math.min(cPB.iCurMove, 30);
            float boardAddRate = (float) cPB.iBestMove / 15f;

            // Lower levels get bigger multipliers: 40 for levels 1 to 10, down to 5 for 91 to 98.
            // Level 0 and levels 99 and up fall to the else branch with 1. Example: level 3 with
            // 0.8 and 0.8 gives 0.8 × 40 × 0.8 = 25.6, so 350 becomes 375.6.
            if (iRate > 90 && iRate < 99) {
                expTemp += pointRate * 5f * boardAddRate;
            } else if (iRate > 70 && iRate <= 90) {
                expTemp += pointRate * 10f * boardAddRate;
            } else if (iRate > 50 && iRate <= 70) {
                expTemp += pointRate * 15f * boardAddRate;
            } else if (iRate > 30 && iRate <= 50) {
                expTemp += pointRate * 20f * boardAddRate;
            } else if (iRate > 20 && iRate <= 30) {
                expTemp += pointRate * 25f * boardAddRate;
            } else if (iRate > 10 && iRate <= 20) {
                expTemp += pointRate * 30f * boardAddRate;
            } else if (iRate > 0 && iRate <= 10) {
                expTemp += pointRate * 40f * boardAddRate;
            } else {
                expTemp += pointRate * 1f * boardAddRate;
            }

            if (expTemp > 9999f) {
                expTemp = 9999f;
            }

            m_cSaveGame.fExp = expTemp;
        } else {
            // While fExp is 200 or less, each win adds exactly 20, so the first levels take five
            // wins each.
            expTemp += 20f;
            m_cSaveGame.fExp = expTemp;
        }
    }


    /**
     * Builds everything that needs loaded assets and resources: screen metrics, match and effect
     * objects, string tables, pads and their layout. processLoading calls it once, on frame 4.
     */
    void initApp() {
        g_fSH = 800;
        g_fSW = glGraphics.getWidth() * 800f / glGraphics.getHeight();
        g_fCW = g_fSW / 2;
        g_fCH = g_fSH / 2;

        g_bNeedToSignInAfterInitApp = false;
        g_fModeTime = 0;
        g_fLastEmoticonTime = 0;

        g_iStartOnlineSignal = 0;

        // Same board-ratio rule as onSurfaceChanged: 450/630 = 0.714 for a 450-wide screen, capped
        // at 552/630.
        if (g_fSW > 552) g_fBoardRatio = 0.8761905f;
        else g_fBoardRatio = g_fSW / 630f;

        g_fOppShutterShift = new float[MatchState.DEF_ONLINE_BOARD];
        g_fMeShutterShift = new float[MatchState.DEF_ONLINE_BOARD];

        match = new MatchState();
        toast = new RankChangeEffect();

        tabinfoNotation = new NotationScroll();
        tabinfoLeaderboard = new LeaderboardScroll();

        emoticonMe = new BounceEffect();
        emoticonOpp = new BounceEffect();

        strBuffer = new StringBuffer();
        endingGPSize = new Oscillator();
        endingVSFont = new Oscillator();
        endingLevelUp = new BounceEffect();

        // setCountryName must run first, because it fills g_strCountry, which is then turned into
        // the player's country number.
        setCountryName();
        match.me.iCountry = RatingCalc.getCountryCode(g_strCountry);

        Resources res;
        res = glGame.getResources();

        g_fExitShift = new float[3];

        // Each pair holds an id from 1 to 24 without 16, and a name. Their order does not matter
        // because the exit mode shuffles the list.
        sudAppList = new ArrayList<Pair<Integer,String>>();
        sudAppList.add(new Pair<Integer,String>(1,res.getString(R.string.DrPipe2)));
        sudAppList.add(new Pair<Integer,String>(2,res.getString(R.string.DrDriving)));
        sudAppList.add(new Pair<Integer,String>(3,res.getString(R.string.DrJanggi)));
        sudAppList.add(new Pair<Integer,String>(4,res.getString(R.string.DrReversi)));
        sudAppList.add(new Pair<Integer,String>(5,res.getString(R.string.DrGomoku)));
        sudAppList.add(new Pair<Integer,String>(6,res.getString(R.string.DrChess)));
        sudAppList.add(new Pair<Integer,String>(7,res.getString(R.string.DrComputer)));
        sudAppList.add(new Pair<Integer,String>(8,res.getString(R.string.DrCheckers)));
        sudAppList.add(new Pair<Integer,String>(9,res.getString(R.string.DrShogi)));
        sudAppList.add(new Pair<Integer,String>(10,res.getString(R.string.DrRocket)));
        sudAppList.add(new Pair<Integer,String>(11,res.getString(R.string.DrPair)));
        sudAppList.add(new Pair<Integer,String>(12,res.getString(R.string.DrXiangqi)));
        sudAppList.add(new Pair<Integer,String>(13,res.getString(R.string.DrParking4)));
        sudAppList.add(new Pair<Integer,String>(14,res.getString(R.string.DrSudoku)));
        sudAppList.add(new Pair<Integer,String>(15,res.getString(R.string.Dr1010)));
        sudAppList.add(new Pair<Integer,String>(17,res.getString(R.string.DrLink)));
        sudAppList.add(new Pair<Integer,String>(18,res.getString(R.string.DrBlock)));
        sudAppList.add(new Pair<Integer,String>(19,res.getString(R.string.DrSolitaire)));
        sudAppList.add(new Pair<Integer,String>(20,res.getString(R.string.DrFreeCell)));
        sudAppList.add(new Pair<Integer,String>(21,res.getString(R.string.DrSpider)));
        sudAppList.add(new Pair<Integer,String>(22,res.getString(R.string.Dr2048)));
        sudAppList.add(new Pair<Integer,String>(23,res.getString(R.string.DrDominoes)));
        sudAppList.add(new Pair<Integer,String>(24,res.getString(R.string.DrDriving2)));

        g_strG = res.getString(R.string.G);
        g_strW = res.getString(R.string.W);
        g_strL = res.getString(R.string.L);
        g_strD = res.getString(R.string.D);

        // Each class covers 2000 rating points, as iGetLabel divides by 2000 and clamps to 0 and
        // 12.
        g_strRating = new String[13];
        g_strRating[0] = "Class J"; //<2000
        g_strRating[1] = "Class I"; //<4000
        g_strRating[2] = "Class H"; //<6000
        g_strRating[3] = "Class G"; //<8000
        g_strRating[4] = "Class F"; //<10000
        g_strRating[5] = "Class E"; //<12000
        g_strRating[6] = "Class D"; //<14000
        g_strRating[7] = "Class C"; //<16000
        g_strRating[8] = "Class B"; //<18000
        g_strRating[9] = "Class A"; //<20000
        g_strRating[10] = "Expert"; //<22000
        g_strRating[11] = "National Master"; //<24000
        g_strRating[12] = "Senior Master"; //>=24000

        g_strEmoticon = new String[9];
        g_strEmoticon[0] = res.getString(R.string.Hello);
        g_strEmoticon[1] = res.getString(R.string.NiceToMeetYou);
        g_strEmoticon[2] = res.getString(R.string.GoodBye);
        g_strEmoticon[3] = res.getString(R.string.GoodMove);
        g_strEmoticon[4] = res.getString(R.string.OhMyGod);
        g_strEmoticon[5] = res.getString(R.string.OneMoreGame);
        g_strEmoticon[6] = res.getString(R.string.Congratulations);
        g_strEmoticon[7] = res.getString(R.string.ThankYou);
        g_strEmoticon[8] = res.getString(R.string.ILoveYou);

        // Copies the saved profile into match.me before the pads exist; match must already be
        // created at this point.
        convertFromSaveGameToMe();

        // Pad indices depend on the order of AddPad calls. setPads must come after all of them
        // because it positions pads by these indices.
        g_spTileIdx = g_pad.AddPad(2);
        g_spMenuIdx = g_pad.AddPad(1);
        g_spUndoIdx = g_pad.AddPad(1);
        g_spUndoAllIdx = g_pad.AddPad(1);

        g_spMiniMapIdx = new int[MatchState.DEF_ONLINE_BOARD];
        g_spMiniMapIdx[0] = g_pad.AddPad(1);
        g_spMiniMapIdx[1] = g_pad.AddPad(1);
        g_spMiniMapIdx[2] = g_pad.AddPad(1);
        g_spMiniMapIdx[3] = g_pad.AddPad(1);

        g_spMyInfoIdx = g_pad.AddPad(1);
        g_spOppInfoIdx = g_pad.AddPad(1);
        g_spCloseInfoIdx = g_pad.AddPad(1);

        g_spOfflineExitIdx = g_pad.AddPad(1);
        g_spRematchIdx = g_pad.AddPad(1);

        g_spExitIdx = g_pad.AddPad(1);
        g_spProfileTabIdx = g_pad.AddPad(1);
        g_spLeaderboardTabIdx = g_pad.AddPad(1);
        g_spNotationTabIdx = g_pad.AddPad(1);
        g_spOptionsTabIdx = g_pad.AddPad(1);
        g_spOfflineIdx = g_pad.AddPad(1);
        g_spOnlineIdx = g_pad.AddPad(1);

        g_spAchievementIdx = g_pad.AddPad(1);
        g_spRateIdx = g_pad.AddPad(1);

        g_spScrollIdx = g_pad.AddPad(1);
        g_spChannelIdx = g_pad.AddPad(1);
        g_spButtonLeftIdx = g_pad.AddPad(1);
        g_spButtonRightIdx = g_pad.AddPad(1);

        g_spEmoticon1Idx = g_pad.AddPad(1);
        g_spEmoticon2Idx = g_pad.AddPad(1);
        g_spEmoticon3Idx = g_pad.AddPad(1);

        g_spMusicIdx = g_pad.AddPad(1);
        g_spSoundIdx = g_pad.AddPad(1);
        g_spResetIdx = g_pad.AddPad(1);

        g_spCancelSearchIdx = g_pad.AddPad(1);

        g_spExitYesIdx = g_pad.AddPad(1);
        g_spExitNoIdx = g_pad.AddPad(1);

        setPads();

        //preloading
        LoadPreCache();

    }


    /**
     * Copies the saved name, rating, streak and totals into match.me, tallies the last ten
     * results, builds the display strings, and takes the leaderboard rank when one is known. It
     * returns quietly while match, match.me or the save data is missing.
     */
    public void convertFromSaveGameToMe() {

        if(match == null) return;
        if(match.me == null) return;
        if(GameActivity.mSaveGame == null) return;

        match.me.cName = GameActivity.myName;
        match.me.iRating = GameActivity.mSaveGame.iGetRating();
        match.me.iStreak = GameActivity.mSaveGame.iStreak;
        match.me.iWin = GameActivity.mSaveGame.iWin;
        match.me.iLose = GameActivity.mSaveGame.iLose;
        match.me.iDraw = GameActivity.mSaveGame.iDraw;

        //analysis from last stats
        int iLastWin = 0;
        int iLastDraw = 0;
        int iLastLose = 0;

        // Result codes in iLastStats: 0 empty, 1 draw, 2 win, 3 loss. These are the same codes
        // onMultiFinished passes to pushLastResult.
        for(int i=0;i<10;i++) {
            switch (GameActivity.mSaveGame.iLastStats[i]) {
                case 0: break;
                case 1: iLastDraw++; break;
                case 2: iLastWin++; break;
                case 3: iLastLose++; break;
            }
        }
        match.me.iLastDraw = iLastDraw;
        match.me.iLastWin = iLastWin;
        match.me.iLastLose = iLastLose;
        match.me.setDisplayString(glGame.getResources());

        //leaderboard
        if(GameAssets.gpMyRank !=null) {
            // A rank of 0 or less is ignored, so the previous iRank is kept.
            if (GameAssets.gpMyRank.rank > 0) {
                match.me.iRank = GameAssets.gpMyRank.rank;
            }
        }

    }



    /**
     * g_fRenderExp is set to the saved value, so the experience bar animates only what a new win
     * adds.
     */
    void initGame() {

        g_fRenderExp = GameActivity.mSaveGame.fExp;

        g_iShowingInfo = 0;
        match.init(false);
    }


    /**
     * Maps a rating to a g_strRating index: 1999 gives 0, 7500 gives 3 (Class G), and 24000 and
     * above give 12.
     */
    int iGetLabel(int iRating){

        if(iRating < 2000) return 0;
        if(iRating > 24000) return 12;
        return iRating / 2000;
    }


    void goToNextLevel() {
        initGame();
        changeGameMode(GAMEMODE_OFFLINE);
    }


    /**
     * Per-frame board update shared by play and ending modes: turns a tile touch into board
     * coordinates, passes it to the match, handles board completion and board switching, then
     * undo, minimap picks, and match.update.
     */
    void gameFrameMove() {

        g_fMenuToggleTime += g_fDT;

        processOnlineAnimation();

        // Online, the clock runs inside this method. Once it reaches zero, input handling and
        // match.update are skipped for the rest of the match.
        if(g_iGameMode == GAMEMODE_ONLINE) {
            match.consumeTime(g_fDT);
            if(match.fTimeLeft <= 0) return;
        }

        int iClicked = 0;
        float fTouchX = 0, fTouchY = 0;
        boolean bTouch = false;

        TouchPad pad;

        pad = g_pad.m_ScreenPad[g_spTileIdx];

        // The board ignores touches while an info panel is open; tapping the board closes the
        // panel further below.
        if(pad.isOn && (g_iShowingInfo == 0)) {
            //board cell coordinates, clamped to the 6x6 board
            fTouchX = 3 + pad.cx / (g_fBoardRatio * 100);
            fTouchY = 3 + pad.cy / (g_fBoardRatio * 100);

            // One cell is 100 × ratio units. With ratio 0.714 and cx 150, the value is 3 + 2.1 =
            // 5.1, so column 5. A cx of -250 gives -0.5, which is clamped to 0.
            if(fTouchX < 0) fTouchX = 0;
            if(fTouchX > 5.99f) fTouchX = 5.99f;
            if(fTouchY < 0) fTouchY = 0;
            if(fTouchY > 5.99f) fTouchY = 5.99f;

            bTouch = true;
        }

        int iRes = 0;
        iRes = match.touchBoard(bTouch, fTouchX, fTouchY);
        // touchBoard returning 1 is answered with a sound and a check for board completion.
        if(iRes == 1) {

            GameAssets.playSound(2, 0.8f);

            if(match.bOnlineMode) {
                // The last board ends the match as a win. g_iInfoToSend3 is set to 1111 directly,
                // so the message reports every board cleared.
                if(match.onlineClearBoardCount() == MatchState.DEF_ONLINE_BOARD) {
                    bOnlineMeClearAnimation = true;
                    g_fOnlineMeClearAnimationTime = 2.1f;
                    g_iOnlineMeClearBoard = match.iCurBoard;
                    match.boards[match.iCurBoard].bMeClear = true;
                    g_fMeShutterShift[match.iCurBoard] = 0;
                    g_iInfoToSend2 = match.iCurBoard;

                    //all four boards cleared
                    g_iInfoToSend3 = 1111;

                    g_iInfoToSend = 1;

                    onMultiFinished(GAMEOVER_GIVEUP_OPP);
                }
                else {
                    // Any other completed board gets a blink and a shutter, and the board switch
                    // happens later, once the red block has left the board.
                    if(match.boards[match.iCurBoard].isComplete()) {
                        bOnlineMeClearAnimation = true;
                        g_fOnlineMeClearAnimationTime = 2.1f;
                        g_iOnlineMeClearBoard = match.iCurBoard;
                        match.boards[match.iCurBoard].bMeClear = true;
                        g_fMeShutterShift[match.iCurBoard] = 0;
                        GameAssets.playSound(8);
                    }
                }

            }
            else {
                // Offline, a completed board ends the level as a win, code 3.
                if (match.boards[match.iCurBoard].isComplete()) {
                    onOffFinished(3);
                }

            }
        }

        pad = g_pad.m_ScreenPad[g_spTileIdx];
        // isClicked is cleared by hand here so that the same tap closes an open info panel only
        // once.
        if(pad.isClicked) {
            pad.isClicked = false;
            if(g_iShowingInfo > 0) {
                g_iShowingInfo = 0;
                GameAssets.playSound(0, 0.4f);
            }
        }

        PuzzleBoard pz = match.boards[match.iCurBoard];

        // The switch to the next board waits until the cleared board's red block has slid out to x
        // 6.8, past the last column, so the exit animation finishes first.
        if(pz.bMeClear && pz.RedBlock.rx >= 6.8f){

            for(iClicked=0;iClicked<MatchState.DEF_ONLINE_BOARD;iClicked++){
                if(!match.boards[iClicked].bMeClear) {
                    match.iCurBoard = iClicked;
                    g_iInfoToSend2 = iClicked;

                    //compute g_iInfoToSend3 from boards, one decimal digit per board
                    g_iInfoToSend3 = 0;
                    // Example: boards 0 and 2 cleared give 1000 + 10 = 1010, which
                    // onOpponentProgress on the other side reads back digit by digit.
                    g_iInfoToSend3 += match.boards[0].bMeClear ? 1000 : 0;
                    g_iInfoToSend3 += match.boards[1].bMeClear ? 100 : 0;
                    g_iInfoToSend3 += match.boards[2].bMeClear ? 10 : 0;
                    g_iInfoToSend3 += match.boards[3].bMeClear ? 1 : 0;

                    g_iInfoToSend = 1;

                    break;
                }
            }

        }

        // Undo is honoured only during play, not on the ending screens, even though those screens
        // keep the pad active.
        if(g_pad.GetClicked(g_spUndoIdx)) {
            if(g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE) {
                match.undo();
            }
        }

        if(g_pad.GetClicked(g_spUndoAllIdx)) {
            if(g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE) {
                match.undoAll();
            }
        }

        // A minimap pick changes boards only to one this player has not cleared, and it flags the
        // pick to be sent.
        for(iClicked=0;iClicked<MatchState.DEF_ONLINE_BOARD;iClicked++){
            if(g_pad.GetClicked(g_spMiniMapIdx[iClicked])){
                if (!match.boards[iClicked].bMeClear) {
                    if(g_iGameMode == GAMEMODE_ONLINE || g_iGameMode == GAMEMODE_OFFLINE) {
                        match.iCurBoard = iClicked;
                        g_bSendPickBoard = true;
                    }
                }
            }
        }

        // match.update runs after all input for the frame has been applied.
        match.update(g_fDT);

    }


    /**
     * These gesture callbacks return false, but onTouch ignores the result of gd.onTouchEvent, so
     * the return values do not affect touch handling.
     */
    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }


    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical velocity is stored; the scroll tabs read and decay it.
        g_fFlingY = velocityY;
        return false;
    }


    @Override
    public void onLongPress(MotionEvent event) {

    }


    @Override
    public void dispose() {

    }


    /**
     * Scores a finished online match: sets both results, updates wins, losses, draws, rating and
     * streak in the save data, records the match, prepares the stats to submit, and switches to
     * the multiplayer ending. It does nothing unless online mode is active, so a second finish
     * signal is ignored.
     */
    public void onMultiFinished(int iResultCode) {

        if(g_iGameMode != GAMEMODE_ONLINE) return;

        boolean bAbandon = false;
        boolean bDraw = false;
        boolean bWin = false;

        switch(iResultCode){
            case GAMEOVER_DRAW_GAME: { bAbandon = false; bDraw = true; bWin = false; break; }
            case GAMEOVER_GIVEUP_ME: { bAbandon = false; bDraw = false; bWin = false; break; }
            case GAMEOVER_GIVEUP_OPP: { bAbandon = false; bDraw = false; bWin = true; break; }
            case GAMEOVER_GAME_CANCEL: { bAbandon = true; bDraw = true; bWin = false; break; }
            default: { bAbandon = false; bDraw = true; bWin = false; break; }
        }

        int iGross;
        int iOppRating;
        float fExpectedScore;
        float fKFactor;

        // The stored expected loss from the match start is cleared first, for every result.
        GameActivity.mSaveGame.iMinusRating = 0;

        // A cancelled game records result 3 for both players and changes no stats or rating.
        if(bAbandon) {
            match.me.iResult = 3;
            match.opp.iResult = 3;
        }
        else {

            iOppRating = match.opp.iRating;
            iGross = GameActivity.mSaveGame.iGetRating();
            fExpectedScore = RatingCalc.getExpectedScore(iOppRating, iGross);
            fKFactor = RatingCalc.getKFactor(iGross);

            if (bDraw) {
                if(!match.bFriendlyMatch) GameActivity.mSaveGame.iDraw++;
                GameActivity.mSaveGame.pushLastResult(1);
                match.me.iResult = 2;
                match.opp.iResult = 2;
            } else if (bWin) {
                if(!match.bFriendlyMatch) GameActivity.mSaveGame.iWin++;
                GameActivity.mSaveGame.pushLastResult(2);
                match.me.iResult = 0;
                match.opp.iResult = 1;

                // Win gain is K × (1 - expected), clamped to 1..500 and 0 for friendly matches.
                // Example: K 320 and expected 0.25 give 240.
                int iAcquired = (int) (fKFactor * (1 - fExpectedScore));
                if (iAcquired > 500) iAcquired = 500;
                if (iAcquired < 1) iAcquired = 1;
                if(match.bFriendlyMatch) iAcquired = 0;

                match.me.setRatingAcquired(iAcquired);
                GameActivity.mSaveGame.iRating += iAcquired;

                // A win after a losing streak restarts it at 1; otherwise it grows, so -3 becomes
                // 1 and 2 becomes 3.
                if (GameActivity.mSaveGame.iStreak < 0)
                    GameActivity.mSaveGame.iStreak = 1;
                else GameActivity.mSaveGame.iStreak += 1;

                if (GameActivity.mSaveGame.iStreak > GameActivity.mSaveGame.iBestStreak)
                    GameActivity.mSaveGame.iBestStreak = GameActivity.mSaveGame.iStreak;

                if (!GameActivity.bPauseOrStop) GameAssets.playSound(4, 0.4f);
            } else {
                if(!match.bFriendlyMatch) GameActivity.mSaveGame.iLose++;
                GameActivity.mSaveGame.pushLastResult(3);
                match.me.iResult = 1;
                match.opp.iResult = 0;

                // Loss is K × expected. Example: 8000 rating, K 320 and expected 0.6 give 192.
                // Below 6000 the loss is 1, below 1000 it is 0, and friendly matches lose nothing.
                int iLoss = (int) (fKFactor * fExpectedScore);
                if (iGross < 6000) iLoss = 1; //fixed loss of 1 below 6000
                if (iLoss < 1) iLoss = 1;
                if(iGross < 1000) iLoss = 0;
                if(match.bFriendlyMatch) iLoss = 0;

                match.me.setRatingAcquired(-iLoss);
                GameActivity.mSaveGame.iRating -= iLoss;

                // A loss after a winning streak restarts it at -1; otherwise the negative streak
                // grows, so 4 becomes -1 and -2 becomes -3.
                if (GameActivity.mSaveGame.iStreak > 0)
                    GameActivity.mSaveGame.iStreak = -1;
                else GameActivity.mSaveGame.iStreak -= 1;

                if (!GameActivity.bPauseOrStop) GameAssets.playSound(5);
            }

            // The opponent's details and my result are stored in match.notation before it is
            // pushed into the saved record list.
            Notation lastNotation = match.notation;
            lastNotation.oppCountry = match.opp.iCountry;
            lastNotation.oppName = match.opp.cName;
            lastNotation.oppRating = match.opp.iRating;
            lastNotation.iWin = match.me.iResult;

            GameActivity.mSaveGame.pushNotation(lastNotation);
            // The profile is refreshed after the save data changes, so panels and the ending
            // screen show the new rating and totals.
            convertFromSaveGameToMe();
            g_bUnlockAchievement = true;
            g_bSendMyInfo = true;

            // Example tag: 12 wins, 5 losses, 3 draws and country 192 give "12-5-3-192".
            g_strSubmitHighScore = GameActivity.mSaveGame.iWin + "-" + GameActivity.mSaveGame.iLose + "-"
                    + GameActivity.mSaveGame.iDraw + "-" + match.me.iCountry;
            g_lSubmitHighScore = GameActivity.mSaveGame.iGetRating();

        }

        g_bNeedBackUpNow = true;

        changeGameMode(GAMEMODE_MULTIENDING);
    }

	
	/**
	 * Scores an offline level: 1 draw, 2 loss, 3 win, anything else both 3. A win adds experience
	 * and flags a level-up when the level number rises. All cases save and show the offline
	 * ending.
	 */
	void onOffFinished(int iResult){
		
		if(iResult == 1){
			
			++g_iOffDraw;
			
			match.me.iResult = 2;
			match.opp.iResult = 2;
		}
		else if(iResult == 2){
			
			++g_iOffLose;
			
			match.me.iResult = 1;
			match.opp.iResult = 0;
			
			GameAssets.playSound(5);
		}
		else if(iResult == 3){
			
			++g_iOffWin;
			
			match.me.iResult = 0;
			match.opp.iResult = 1;
			
			// Level is fExp/100 rounded down. Example: 295 plus 12.8 is 307.8, so the level rises
			// from 2 to 3 and the badge is shown.
			int iRankBefore = (int)(GameActivity.mSaveGame.fExp/100);
			addExp();
			int iRankAfter = (int)(GameActivity.mSaveGame.fExp/100);
			
			bOfflineLevelUp = false;
			if(iRankAfter > iRankBefore){
				bOfflineLevelUp = true;
				endingLevelUp.generate(1);
			}
			
			GameAssets.playSound(7);
		}
		else{
			match.me.iResult = 3;
			match.opp.iResult = 3;
		}
		
		g_bNeedBackUp = true;
		g_bUnlockAchievement = true;
		
		changeGameMode(GAMEMODE_ENDING);
	}

	
	/**
	 * AI opponent for online mode: when the delay for its current board has passed, it clears the
	 * lowest uncleared board, moves to the next one, and makes the player lose once all four are
	 * cleared.
	 */
	public void processAI(){
		
		g_fAIDelay += g_fDT;
		
		// The delay is read for iOppCurBoard, which the loop further below keeps pointing at the
		// AI's first uncleared board.
		if(g_fAIDelay < iAIDelays[match.iOppCurBoard])return;		
		
		g_fAIDelay = 0;		
		
		byte i;
		// Only one board is cleared per trigger, because the loop breaks right after the first
		// uncleared board.
		for(i=0;i<MatchState.DEF_ONLINE_BOARD;++i){
			if(match.boards[i].bOppClear)continue;
			GameAssets.playSound(9);
			match.boards[i].bOppClear = true;
			g_fOppShutterShift[i] = 0;
			
			bOnlineOppClearAnimation = true;
			g_fOnlineOppClearAnimationTime = 2.1f;
			g_iOnlineOppClearBoard = i;							
			break;
		}
		
		int iClearCount = 0;		
		// Counts cleared boards from the start and stops at the first uncleared one. All four
		// cleared gives a count of DEF_ONLINE_BOARD.
		for(i=0;i<MatchState.DEF_ONLINE_BOARD;++i){
			if(!match.boards[i].bOppClear){
				match.iOppCurBoard = i;
				break;
			}
			else{
				++iClearCount;
			}
		}					
		
		if(iClearCount==MatchState.DEF_ONLINE_BOARD){			
			onMultiFinished(GAMEOVER_GIVEUP_ME);			
		}
	}

	/**
	 * Two-tap emoticon picker: the first tap on a button chooses a group of three, and the second
	 * chooses one in that group. The choice is sent if the rate limit allows, and the menu then
	 * closes.
	 */
	void processEmoticon(){
		
		emoticonMe.update(g_fDT);
		emoticonOpp.update(g_fDT);
		
		// If several emoticon buttons report a click in the same frame, the later check wins, so
		// button 3 beats 1 and 2.
		int iDepth = 0;		
		if(g_pad.GetClicked(g_spEmoticon1Idx)){
			iDepth = 1;
		}
		if(g_pad.GetClicked(g_spEmoticon2Idx)){
			iDepth = 2;	
		}
		if(g_pad.GetClicked(g_spEmoticon3Idx)){
			iDepth = 3;
		}	
		
		if(iDepth < 1){
			return;
		}
		
		boolean bSet = false;			
		// The first tap only records the group; the menu stays open for the second tap.
		if(g_iEmoticonDepth < 1){
			g_iEmoticonDepth = iDepth;
			
			return;
		}		
		else{
			
						
			if(g_iGameMode==GAMEMODE_MULTIENDING){
				bSet = true;					
			}else{
				// During a match, a send needs 5 seconds since the last one and fewer than 2 sent.
				// The multiplayer ending has no limit.
				if(g_fAppTime > g_fLastEmoticonTime + 5.0f && g_iEmoticonCount < 2){
					bSet = true;	
				}
			}
			
			if(bSet){										
				
				g_fLastEmoticonTime = g_fAppTime;
				
				// the first tap picks a group of three, the second tap one emoticon of it
				byte iTemp = (byte) ((g_iEmoticonDepth * 3 - 3) + iDepth);
				
				// Example: group 2 then button 3 gives 3 + 3 = 6; the values run from 1 to 9.
				if(iTemp > 0 && iTemp < 10){
					g_iEmoticonToSend = iTemp;	
				
					++g_iEmoticonCount;
					
					emoticonMe.generate(iTemp);									
				}			
			}
		}
		
		// The menu closes even when the rate limit blocked the send; toggleMenu also resets the
		// group step to 0.
		toggleMenu();
				
	}

	
	/**
	 * Advances the ending popup animations; renderEndingMenu calls it once the ending is 0.5
	 * seconds old.
	 */
	void processEndingMenuAnimation(){
		
		endingGPSize.update(g_fDT*0.05f, 1.05f, 1.0f);
		
		if(match.bOnlineMode){
			endingVSFont.update(g_fDT*0.05f, 1.0f, 0.95f);
		}
		else{
			endingVSFont.update(g_fDT*0.1f, 1.0f, 0.9f);
		}
		
		if(g_fEndingPopupShift > 0){
			// The popup slides in with a step proportional to what is left, plus a small constant
			// so it reaches 0. At 60 fps, 1 becomes 1 - (0.1 + 0.001) = 0.899.
			g_fEndingPopupShift -= g_fDT*g_fEndingPopupShift*6 + 0.001f;
			if(g_fEndingPopupShift < 0){
				g_fEndingPopupShift = 0;
			}
		}
	}

	
	/**
	 * Leaderboard scrolling: drag while touching, fling after release. The scroll is clamped to
	 * the list, pulling past the bottom asks for more entries, and pulling past the top asks for a
	 * refresh.
	 */
	void processLeaderboard(){
					
		TouchPad pad = g_pad.m_ScreenPad[g_spScrollIdx];
		
		// The fling decays by 5% per frame and drops to 0 once it is 100 or less. Example: 2000
		// takes about 59 frames to stop.
		if(g_fFlingY > 100 || g_fFlingY < -100){
			g_fFlingY = 0.95f * g_fFlingY;
		}
		else{
			g_fFlingY = 0;
		}	
		
		if(pad.isClicked){				
			
			if(tabinfoLeaderboard.maxindex > 6){					
				
				// On release, scroll is the saved position plus the drag distance sy - cy. Lists
				// of 6 entries or fewer do not scroll.
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast
						+ pad.sy - pad.cy;
				// Rows are 70 units and the view about 464 units, so 20 entries give a maximum of
				// 936. Dragging past 1020 (84 more) asks for more entries while fewer than 100 are
				// loaded.
				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70	- 464) {
					if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70	- 380) {

						if (tabinfoLeaderboard.maxindex < 100) {

							g_bLoadMoreLeaderboard = true;

						}
					}
					tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
				}
				
				if (tabinfoLeaderboard.scroll < 0) {

					// Pulling more than one row (70 units) above the top asks for a leaderboard
					// refresh, and the scroll is then held at 0.
					if (tabinfoLeaderboard.scroll < -70) {

						g_bWantToRefreshHighScore = true;
					}

					tabinfoLeaderboard.scroll = 0;
				}

				tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
			}		
			
			pad.isClicked = false;
			
		}
		
		if(pad.isOn){
			
			if(tabinfoLeaderboard.maxindex > 6){
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast
						+ pad.sy - pad.cy;
			}				
		}
		else{
			
			// After release, each frame moves the list by a hundredth of the fling velocity, for
			// example 20 units at 2000, within the same limits.
			tabinfoLeaderboard.scroll -= g_fFlingY/100;	
			
			if(tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70	- 464){
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70	- 464;
			}
			
			if (tabinfoLeaderboard.scroll < 0) {		
				tabinfoLeaderboard.scroll = 0;
			}
			
			tabinfoLeaderboard.scrollLast = tabinfoLeaderboard.scroll;
		}
	}

	
	void processLoading(){
		
		// Loading runs in steps counted by frames: assets on frame 3 and initApp on frame 4, so at
		// least two frames pass before the heavy work.
		++g_iFrameCount;
		
		if(g_iFrameCount == 3){
			GameAssets.load(glGame);
		}
		else if(g_iFrameCount == 4){
			initApp();
		}
		else if(g_iFrameCount > 4 && (g_fModeTime > 7 || GameActivity.mAlreadyLoadedState
				|| !GameActivity.bSignedIn && !GameActivity.bConnecting)){
			
			// After frame 4, the profile tab opens after 7 seconds, or once saved state is loaded,
			// or when not signed in and not connecting. Setting g_iLoadingState to 100 then turns
			// on tab handling and layout updates.
			changeGameMode(GAMEMODE_TAB_PROFILE);
			g_iLoadingState = 100;
			g_bNeedToSignInAfterInitApp = true;
		}
	}

	
	/**
	 * Multiplayer ending: the board keeps updating, emoticons still work, rematch and exit appear
	 * after 2 seconds, and the info, menu and close buttons keep working.
	 */
	void processMultiEnding(){
						
		gameFrameMove();	
		
		processEmoticon();					
		
		if(g_fModeTime > 2){
			
			if(!g_pad.GetPadInfo(g_spRematchIdx).isActive){					
				g_pad.ActivatePad(g_spRematchIdx);
			}
			
			if(!g_pad.GetPadInfo(g_spExitIdx).isActive){					
				g_pad.ActivatePad(g_spExitIdx);
			}
		}
		
		// This check comes after the activation above, so with no opponent the rematch pad ends
		// every frame deactivated.
		if(gameState == kGameStateDisconnected || gameState == kGameStateNone){
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spRematchIdx);			
		}
        
		if (g_pad.GetClicked(g_spRematchIdx)) {
			
			// A rematch is requested only while connected and not already requesting; the return
			// skips the other buttons on that frame.
			if(gameState != kGameStateRequestingForRematch && gameState != kGameStateNone && gameState != kGameStateDisconnected){
				g_bWantToRematch = true;
			}				
			return;
		}
		
		if (g_pad.GetClicked(g_spExitIdx)) {
			g_bWantToExit = true;
			return;
		}
		
		if(g_pad.GetClicked(g_spButtonLeftIdx)){			        	
			toggleMenu();
			return;
		}
		
		if(g_pad.GetClicked(g_spMyInfoIdx)){			        	
			if(g_iShowingInfo == 1){
				g_iShowingInfo = 0;
			}
			else{
				g_iShowingInfo = 1;
			}		
			
		}
		
		if(g_pad.GetClicked(g_spOppInfoIdx)){			        	
			
			if(g_iShowingInfo == 2){
				g_iShowingInfo = 0;
			}
			else{
				g_iShowingInfo = 2;
			}
		}
		
		if(g_pad.GetClicked(g_spCloseInfoIdx)){			        	
			g_iShowingInfo = 0;				
			return;
		}
		
		if(g_pad.GetClicked(g_spMenuIdx)){			        	
			toggleMenu();
		}
		
		// Against the AI, the opponent is treated as gone 4 seconds into the ending, which hides
		// the opponent's side and disables rematch.
		if(g_bAIOnlineMode){
			if(g_fModeTime > 4){
				gameState = kGameStateNone;
			}
		}				
	}

	
	/**
	 * Frame entry point: clamps the time step, advances the clocks, clears the screen, runs the
	 * current mode, draws the search hourglass and rank popup, handles tab and cancel buttons, and
	 * handles a pending online start.
	 */
	@Override
	public void present(float deltatime) {
		
		g_fDT = deltatime;	
		// The time step is capped at 0.1 seconds, so after a stall animations and the match clock
		// move at most 0.1 seconds in one frame.
		if(g_fDT > 0.1f){
			g_fDT = 0.1f;
		}
		
		g_fAppTime += g_fDT;
		g_fModeTime += g_fDT;		
		
		GL10 gl = glGraphics.getGL();
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glClearColor(0f, 0f, 0f, 1f);
	
		if (GameActivity.bDebug) {
			fpsCounter.logFrame();
		}

		// Each mode runs its process step before its render step, so a mode change made by input
		// is drawn from the next frame on.
		switch (g_iGameMode) {
        	case GAMEMODE_LOADING:   processLoading();renderLoading();  break;
        	case GAMEMODE_TAB_NOTATION:  processTabNotation();renderTabNotation();  break;
        	case GAMEMODE_TAB_OPTIONS:    processOptions();renderOptions();          break;
        	case GAMEMODE_TAB_PROFILE:   processTabProfile();renderTabProfile();            break;
        	case GAMEMODE_TAB_LEADERBOARD:     processLeaderboard();renderLeaderboard();        break;
        	case GAMEMODE_OFFLINE:   processOffline();renderOffline();            break;
        	case GAMEMODE_ONLINE:       processOnline();renderOnline();              break;
        	case GAMEMODE_MULTIENDING:     processMultiEnding();renderMultiEnding();        break;
        	case GAMEMODE_EXIT:      processExit();renderExit();                break;
        	case GAMEMODE_ENDING:      processEndingMenu();renderEndingMenu();                 break;        	
		}
		
		if(g_bAutoMatching){
			g_fSandWatchTime += g_fDT;
			renderSandWatch();
		}			
	
		if(toast != null){
			
			// The rank popup is hidden in every mode except the multiplayer ending, and it is
			// updated and drawn only after 3.5 seconds there.
			if(g_iGameMode!=GAMEMODE_MULTIENDING){
				toast.bVisible = false;
			}
			
			if(g_fModeTime > 3.5f){
			
				toast.update(g_fDT);
				
				if(toast.bVisible){		
					
					batcher.beginBatch(GameAssets.texUI);
					
					gl.glColor4f(1, 1, 1, 0.6f);
					batcher.drawSprite(0, -10, 180, 110, GameAssets.sprBlack);
					batcher.endBatch();
					
					gl.glColor4f(1, 1, 1, 1);
					batcher.drawSprite(0, -50, GameAssets.sprUI[33]);
					
					// A displayed rank below 1 is shown as 1.
					if(toast.iRankDisp < 1){
						toast.iRankDisp = 1;
					}
					
					fontWhite.drawText(0, 10, Integer.toString(toast.iRankDisp), 0, 1);
					batcher.endBatch();
				}
			}
		}
	
		if(g_pad!=null){
			// The tab and cancel pads are handled here for all modes. Because changeGameMode
			// activates tab pads only in the tab modes, they do not fire during play.
			if(g_iLoadingState >= 100){
				

				TouchPad pad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
				if(pad.isClicked){
					pad.isClicked = false;
					if(g_bAutoMatching){
						// A search can be cancelled only after the hourglass has run for 5
						// seconds, just before it shrinks into the corner at 5.5 to 6 seconds.
						if(g_fSandWatchTime > 5){
							g_bAutoMatching = false;	
							g_bCancelAutomatch = true;
						}
					}
					
				}
			
				
				if(g_pad.GetClicked(g_spProfileTabIdx)){
					
					changeGameMode(GAMEMODE_TAB_PROFILE);	
					
				}
				
				if(g_pad.GetClicked(g_spLeaderboardTabIdx)){			        	
					
					changeGameMode(GAMEMODE_TAB_LEADERBOARD);							
				}
				
				if(g_pad.GetClicked(g_spNotationTabIdx)){			        	
					
					changeGameMode(GAMEMODE_TAB_NOTATION);
									
				}
				
				if(g_pad.GetClicked(g_spOptionsTabIdx)){			        	
					
					changeGameMode(GAMEMODE_TAB_OPTIONS);
									
				}			
			}			
		}		
		
		
		// The signal is cleared before PrepareOnlineGame runs, so it is handled once;
		// PrepareOnlineGame ignores it if online play is already active.
		if(g_iStartOnlineSignal > 0){
				
			g_iStartOnlineSignal = 0;
			
			PrepareOnlineGame();					
			
		}
		
	}

			
	/**
	 * Releases the three fonts and forgets the batcher's bound texture; resume reloads them and
	 * rebinds.
	 */
	@Override
	public void pause() {
		
		if(glNotBold!=null)
			glNotBold.release();
		
		if(glText!=null)
			glText.release();
		
		if(glTextNoShadow!=null)
			glTextNoShadow.release();
		
		if(batcher!=null){
			batcher.boundTexture = null;
		}

	}

	
	/**
	 * Recomputes the virtual width and board ratio for the new surface size. Once loading is done
	 * it also redoes the pad layout, the offline undo positions and the font scale.
	 */
	void onSurfaceChanged() {
	
		int w = glGraphics.getWidth();
		int h = glGraphics.getHeight();
	
		if(guiCam!=null){
			guiCam.updateViewport();
		}	

		// the virtual screen is always 800 units high
		g_fSW = 800f * w / h;
		g_fSH = 800;
		
		g_fCW = g_fSW/2;
		g_fCH = 400;
			
		
		if (g_fSW > 552){
			g_fBoardRatio = 0.87619047619047619047619047619048f;
		}
		else{
			g_fBoardRatio = g_fSW/630f;
		}	
		
		// Before loading finishes the pad indices are not assigned yet, so only the metrics are
		// updated here.
		if(g_iLoadingState != 100)return;
		
		setPads();
		
		// setPads places undo and undo-all in their online spots, so offline mode moves them back
		// beside the board, the same way changeGameMode does.
		if(g_iGameMode == GAMEMODE_OFFLINE){
			
			final float LEFT = -g_fBoardRatio*304*0.5f;
			final float RIGHT = g_fBoardRatio*304*0.5f;
			final float TOP = (467 + g_fBoardRatio*304)*0.5f;

			g_pad.ReSetActivate(g_spUndoIdx, LEFT, TOP);
			g_pad.ReSetActivate(g_spUndoAllIdx, RIGHT, TOP);			
								
		}		
		
		float g_fFontRatio = 1.3f / (float) Math.sqrt(Math.sqrt(h / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));				
		
		glText.scale = g_fFontRatio;
		glTextNoShadow.scale = g_fFontRatio;
		glNotBold.scale = g_fFontRatio;
		
	}

	
	/**
	 * Feeds every event to the gesture detector for flings, then converts the pointer position to
	 * virtual units and passes it to the pad set as a press, move or release.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent e) {	
		
		
		// The detector is created on the first touch and kept for later touches.
		if(gd == null){
			gd = new GestureDetector(glGame.getApplicationContext(), this);			
		}		
		
		gd.onTouchEvent(e);

		final int w = glGraphics.getWidth();
		final int h = glGraphics.getHeight();
	
		final float touchX = e.getX();
		final float touchY = e.getY();
	
		final int action = e.getAction();
	
		// On the loading screen, any release asks to show more apps, and no pad is touched.
		if(g_iGameMode == GAMEMODE_LOADING){
			if(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP
        			|| action == MotionEvent.ACTION_OUTSIDE || action == MotionEvent.ACTION_CANCEL){
				
				g_bShowMoreApps = true;									
			}
			
			return true;
		}
		
		if(g_pad==null){
			return false;
		}
		
		// pixels are mapped to the 800-unit-high virtual screen centred on the origin
		switch (action) {
		case MotionEvent.ACTION_DOWN:	
			// Example on 1080 by 1920: pixel (540, 960) maps to (225 - 225, 400 - 400) = (0, 0),
			// and pixel y 0 maps to -400, so y grows downward.
			g_pad.OnBegan(touchX*800f/h-w*400f/h, touchY*800f/h-400);
			break;
	
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			g_pad.OnEnded(touchX*800f/h-w*400f/h, touchY*800f/h-400);
			
			break;
	
		case MotionEvent.ACTION_MOVE:
			g_pad.OnMoved(touchX*800f/h-w*400f/h, touchY*800f/h-400);
			
			break;
		}

		return true;
		
	}
 
	
	/**
	 * Applies an opponent progress message: marks boards cleared from the digit mask, starts the
	 * opponent blink, updates the opponent's current board, and makes the player lose if all four
	 * boards are cleared.
	 */
	public void onOpponentProgress(byte iOppBoard, int iOppExtra){
		
		g_iShowingInfo = 0;
		
		int i;
		int iClearedCount = 0;
		
		// The board is capped at 3 so it is always a valid board index.
		if(iOppBoard > 3)iOppBoard = 3;	
		
		// each decimal digit of iOppExtra flags one board the opponent has cleared
		if(iOppExtra/1000==1 && !match.boards[0].bOppClear){
			// Only a newly cleared board gets its shutter reset, so repeated masks do not restart
			// shutters that are already open.
			match.boards[0].bOppClear = true;
			
			g_iOnlineOppClearBoard = 0;
			g_fOppShutterShift[0] = 0;								
		}
		
		// Example: mask 1010 gives 1 for board 0, 0 for board 1, 1 for board 2 and 0 for board 3.
		if((iOppExtra%1000)/100==1 && !match.boards[1].bOppClear){
			match.boards[1].bOppClear = true;
			
			g_iOnlineOppClearBoard = 1;
			g_fOppShutterShift[1] = 0;								
		}
		
		if(((iOppExtra%100)/10)==1 && !match.boards[2].bOppClear){
			match.boards[2].bOppClear = true;
			
			g_iOnlineOppClearBoard = 2;
			g_fOppShutterShift[2] = 0;								
		}
		
		if((iOppExtra%10)==1 && !match.boards[3].bOppClear){
			match.boards[3].bOppClear = true;
			
			g_iOnlineOppClearBoard = 3;
			g_fOppShutterShift[3] = 0;								
		}
				
		
		// The clear animation restarts on every progress message, even when no new board was cleared.
		bOnlineOppClearAnimation = true;
		g_fOnlineOppClearAnimationTime = 2.1f;
						
		// The clamped board index is stored so renderBoard can place the opponent marker on the
		// matching minimap.
		match.iOppCurBoard = iOppBoard;	
		
		GameAssets.playSound(9);
		
		

		// Counts cleared boards from the start and stops at the first uncleared one. All four
		// cleared means the opponent finished first.
		for(i=0;i<MatchState.DEF_ONLINE_BOARD;++i){
			if(!match.boards[i].bOppClear){
				break;
			}
			else{
				++iClearedCount;
			}
		}		
		
		if(iClearedCount==MatchState.DEF_ONLINE_BOARD){			
			onMultiFinished(GAMEOVER_GIVEUP_ME);			
		}
	}


	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}


	@Override
	public void onShowPress(MotionEvent e) {
		
	}


	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}


	/**
	 * Options tab: keeps the reset button shown only when reset is allowed, and handles the music,
	 * sound and reset buttons, at most one of them per frame because of the else-if chain.
	 */
	void processOptions() {

		if (GameActivity.bSignedIn) {// for reset button visibility
			// Reset is offered only when signed in, saved state is loaded, the rating is under
			// 10000 and fewer than 3 resets have been used; otherwise the pad is turned off.
			if (GameActivity.mAlreadyLoadedState
					&& GameActivity.mSaveGame.iGetRating() < 10000
					&& GameActivity.mSaveGame.iReset < 3) {
				if (!g_pad.m_ScreenPad[g_spResetIdx].isActive)
					g_pad.ActivatePad(g_spResetIdx);
			} else {// can't reset, disable button
				if (g_pad.m_ScreenPad[g_spResetIdx].isActive)
					g_pad.DeActivatePad(g_spResetIdx);
			}
		} else {// not signed in, so disable button
			if (g_pad.m_ScreenPad[g_spResetIdx].isActive)
				g_pad.DeActivatePad(g_spResetIdx);
		}

		// Music playback follows the new setting right away, and the change is flagged for saving.
		if (g_pad.GetClicked(g_spMusicIdx)) {
			GameActivity.mSaveGame.musicDisabled = !(GameActivity.mSaveGame.musicDisabled);

			if (GameActivity.mSaveGame.musicDisabled)
				GameAssets.music.pause();
			else
				GameAssets.music.play();

			g_bNeedBackUp = true;
		} else if (g_pad.GetClicked(g_spSoundIdx)) {
			GameActivity.mSaveGame.soundDisabled = !(GameActivity.mSaveGame.soundDisabled);
			g_bNeedBackUp = true;
		} else if (g_pad.m_ScreenPad[g_spResetIdx].isActive
				&& g_pad.GetClicked(g_spResetIdx)) {
			// The reset pad is turned off before the request is raised, so one tap asks only once.
			g_pad.DeActivatePad(g_spResetIdx);
			g_bWantToReset = true;
		}

	}


	/**
	 * Record tab: a short tap selects a row, a longer drag scrolls the list, and after release a
	 * fling keeps scrolling with the same limits as the leaderboard.
	 */
	void processTabNotation() {

		TouchPad s = g_pad.m_ScreenPad[g_spScrollIdx];
		if (g_fFlingY > 100.0f || g_fFlingY < -100.0f) {
			g_fFlingY *= 0.95f;
		} else {
			g_fFlingY = 0.0f;
		}
		if (s.isClicked) {

			// A tap means the finger moved less than 10 units up or down; anything longer counts
			// as a drag.
			if ((s.sy - s.cy < 10.0f && s.cy - s.sy < 10.0f)) {
				g_pad.GetClicked(g_spScrollIdx);
				// The row comes from position plus scroll in 70-unit rows, for example (-80 + 140
				// + 220)/70 = 4. The cast applies to the whole sum before the division.
				int index = (int) (s.cy + tabinfoNotation.scrollLast+ 220.0f)
						/ 70;
				if (index >= 0
						&& index < tabinfoNotation.maxindex)
					tabinfoNotation.index = index;
			} else {
				// As on the leaderboard, lists of 6 or fewer rows do not scroll, and the scroll is
				// kept between 0 and rows × 70 - 464.
				if (tabinfoNotation.maxindex > 6) {
					tabinfoNotation.scroll = tabinfoNotation.scrollLast+ s.sy - s.cy;
					if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 464) {
						tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
					}
					if (tabinfoNotation.scroll < 0.0f)
						tabinfoNotation.scroll = 0.0f;
					tabinfoNotation.scrollLast = tabinfoNotation.scroll;
				}
			}
			s.isClicked = false;
		}

		if (s.isOn) {

			if (tabinfoNotation.maxindex > 6) {
				tabinfoNotation.scroll = tabinfoNotation.scrollLast + s.sy- s.cy;

			}
		} else {
			// let the fling keep scrolling
			tabinfoNotation.scroll -= g_fFlingY / 100.0f;
			if (tabinfoNotation.scroll > tabinfoNotation.maxindex * 70 - 464) {
				tabinfoNotation.scroll = tabinfoNotation.maxindex * 70 - 464;
			}
			if (tabinfoNotation.scroll < 0.0f)
				tabinfoNotation.scroll = 0.0f;
			tabinfoNotation.scrollLast = tabinfoNotation.scroll;
		}
	}


	/**
	 * Profile tab: may raise the rating prompt once, and handles the offline, online, achievement,
	 * rate and channel buttons.
	 */
	void processTabProfile() {
		if (g_fModeTime > 0.5f && g_bPlayedOnce && !g_bShownRateIcon) {
			// The prompt needs a game played this session, exactly 5 games in total and a positive
			// streak; g_bShownRateIcon keeps it to one time.
			if(GameActivity.mSaveGame.getGameCount() == 5 && GameActivity.mSaveGame.iStreak>0) {
				g_bShownRateIcon = true;
				g_bGoToRate = true;
			}
		}

		// Offline play cannot start while the online session is waiting for round info or is
		// active.
		if (g_pad.GetClicked(g_spOfflineIdx)) {
			// offline click
			if (gameState == kGameStateWaitingForRoundInfo || gameState == kGameStateActive)
				return;

			g_iOffWin = 0;
			g_iOffLose = 0;
			g_iOffDraw = 0;

			// initialize settings for new offline match
			initGame();
			changeGameMode(GAMEMODE_OFFLINE);

		}

		if (g_pad.GetClicked(g_spOnlineIdx)) {
			if (!g_bAutoMatching)// otherwise it's already searching
				g_bStartOnlineMatch = true;
		}

		if (g_pad.GetClicked(g_spAchievementIdx)) {
			g_bShowAchievements = true;
		}
		if (g_pad.GetClicked(g_spRateIdx)) {
			g_bWantToRate = true;
		}
		if (g_pad.GetClicked(g_spChannelIdx)) {
			g_bWantToChannel = true;
		}
	}


	/**
	 * Tiles the background sprite into four quadrants by mirroring it with negative scales.
	 * Screens wider than 630 units stretch it by g_fSW/640.
	 */
	void renderBackground() {
		batcher.beginBatch(GameAssets.texBoard);// Boards
		float tileY = 0.0f;
		if (g_fSW > 630.0f) {
			batcher.drawSprite(g_fSW / 4.0f, tileY + 200.0f, g_fSW / 640.0f,
					1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-g_fSW / 4.0f, tileY + 200.0f, -g_fSW
					/ 640.0f, 1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(g_fSW / 4.0f, tileY - 200.0f, g_fSW / 640.0f,
					-1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-g_fSW / 4.0f, tileY - 200.0f, -g_fSW
					/ 640.0f, -1.0f, GameAssets.sprBoard[1]);

		}
		else {
			batcher.drawSprite(160.0f, tileY + 200.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-160.0f, tileY + 200.0f, -1.0f, 1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawSprite(160.0f, tileY - 200.0f, 1.0f, -1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawSprite(-160.0f, tileY - 200.0f, -1.0f, -1.0f,
					GameAssets.sprBoard[1]);
		}
		batcher.endBatch();
	}


	/**
	 * Draws the background, the board and its blocks for the current board, and the buttons. In
	 * online modes it also draws the four minimaps, their shutters, the board markers and the
	 * blink animations, all in one batch.
	 */
	void renderBoard() {
		batcher.beginBatch(GameAssets.texBoard);// Boards
		float tileY = 0.0f;
		if (g_fSW > 630.0f) {
			batcher.drawSprite(g_fSW / 4.0f, tileY + 200.0f, g_fSW / 640.0f,
					1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-g_fSW / 4.0f, tileY + 200.0f, -g_fSW
					/ 640.0f, 1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(g_fSW / 4.0f, tileY - 200.0f, g_fSW / 640.0f,
					-1.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-g_fSW / 4.0f, tileY - 200.0f, -g_fSW
					/ 640.0f, -1.0f, GameAssets.sprBoard[1]);

		}
		else {
			batcher.drawSprite(160.0f, tileY + 200.0f, GameAssets.sprBoard[1]);
			batcher.drawSprite(-160.0f, tileY + 200.0f, -1.0f, 1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawSprite(160.0f, tileY - 200.0f, 1.0f, -1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawSprite(-160.0f, tileY - 200.0f, -1.0f, -1.0f,
					GameAssets.sprBoard[1]);
		}
		// The tile pad's y is used as the board's vertical centre, so the board follows the layout
		// from setPads.
		tileY = g_pad.m_ScreenPad[g_spTileIdx].y;
		batcher.drawSprite(370.0f * g_fBoardRatio, tileY - 50.0f * g_fBoardRatio,
				2.0f * g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[3]);

		batcher.drawSprite(0.0f, tileY, g_fBoardRatio, g_fBoardRatio,
				GameAssets.sprBoard[0]);
		// Block positions are in cells from the board centre, plus an animation shift, times 100 ×
		// ratio units.
		for (BoardPiece p : match.boards[match.iCurBoard].blocks) {
			if (p.bVisible)
			batcher.drawSprite(100.0f * g_fBoardRatio* (p.rx+p.fShiftX), 
					  tileY +100.0f * g_fBoardRatio* (p.ry+p.fShiftY),
					    g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[p.type]);
		}// for render blocks
		
		if(g_iGameMode==GAMEMODE_ONLINE||g_iGameMode==GAMEMODE_MULTIENDING) {//draw the minimap boards
		for(int i=0; i<MatchState.DEF_ONLINE_BOARD; i++) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
			batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[15]);

			// Minimaps draw each board's blocksOrg list at 0.125 scale, so one cell is 12.5 units.
			for (BoardPiece p : match.boards[i].blocksOrg) {
				if (p.bVisible)
				batcher.drawSprite(mb.x + 100f * 0.125f* (p.rx+p.fShiftX), 
						mb.y + 100f * 0.125f* (p.ry+p.fShiftY),
						    0.125f, 0.125f, GameAssets.sprBoard[p.type]);
			}// for render blocks
		}
		}
		
		
		batcher.drawSpriteScaledAligned(g_fCW - 0.0f, tileY - 50.0f * g_fBoardRatio,
				g_fBoardRatio, g_fBoardRatio, 2,
				GameAssets.sprBoard[20]);

		// Button backgrounds stretch with pad width over 68, the art width; offline undo buttons
		// use scale 1.
		TouchPad s = g_pad.m_ScreenPad[g_spMenuIdx];
		if (s.isActive) {
			batcher.drawSprite(s.x, s.y, s.szx / 68.0f, 1.0f,
					GameAssets.sprBoard[s.isOn ? 10 : 9]);
			batcher.drawSprite(s.x, s.y, GameAssets.sprBoard[11]);
		}
		s = g_pad.m_ScreenPad[g_spUndoIdx];
		if (s.isActive) {
			batcher.drawSprite(s.x, s.y, g_iGameMode==GAMEMODE_OFFLINE?1.0f:s.szx / 68.0f, 1.0f,
					GameAssets.sprBoard[s.isOn ? 10 : 9]);
			batcher.drawSprite(s.x, s.y, GameAssets.sprBoard[12]);
		}
		s = g_pad.m_ScreenPad[g_spUndoAllIdx];
		if (s.isActive) {
			batcher.drawSprite(s.x, s.y, g_iGameMode==GAMEMODE_OFFLINE?1.0f:s.szx / 68.0f, 1.0f,
					GameAssets.sprBoard[s.isOn ? 10 : 9]);
			batcher.drawSprite(s.x, s.y, GameAssets.sprBoard[13]);
		}

	
		
		if(g_iGameMode==GAMEMODE_ONLINE||g_iGameMode==GAMEMODE_MULTIENDING) {//draw the minimap overlays
		for(int i=0; i<MatchState.DEF_ONLINE_BOARD; i++) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
			// Shutters start 42.5 units from the minimap centre: the opponent's below and the
			// player's above.
			if(match.boards[i].bOppClear) 
				batcher.drawLowerShutter(mb.x, mb.y-42.5f, g_fOppShutterShift[i], GameAssets.sprBoard[19]);
			if(match.boards[i].bMeClear) 
				batcher.drawUpperShutter(mb.x, mb.y+42.5f, g_fMeShutterShift[i], GameAssets.sprBoard[18]);
		}
		// The steady marker is hidden while its blink runs, so the blink alone draws it.
		if(!bOnlineOppClearAnimation) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[match.iOppCurBoard]];
			batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[17]);
			}
		if(!bOnlineMeClearAnimation) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[match.iCurBoard]];
			batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[14]);
		}
		
		// blink the cleared board's marker
		if(bOnlineOppClearAnimation) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[g_iOnlineOppClearBoard]];
			// The marker shows in four 0.3-second windows, 0.6 seconds apart, over the 2.1-second
			// countdown; the extra overlay sprite appears only in the last three windows.
			if((g_fOnlineOppClearAnimationTime>1.8f&&g_fOnlineOppClearAnimationTime<=2.1f)
					||(g_fOnlineOppClearAnimationTime>1.2f&&g_fOnlineOppClearAnimationTime<=1.5f)
					||(g_fOnlineOppClearAnimationTime>0.6f&&g_fOnlineOppClearAnimationTime<=0.9f)
					||(g_fOnlineOppClearAnimationTime>0.0f&&g_fOnlineOppClearAnimationTime<=0.3f)) {
			batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[17]);
			if((g_fOnlineOppClearAnimationTime>1.2f&&g_fOnlineOppClearAnimationTime<=1.5f)
					||(g_fOnlineOppClearAnimationTime>0.6f&&g_fOnlineOppClearAnimationTime<=0.9f)
					||(g_fOnlineOppClearAnimationTime>0.0f&&g_fOnlineOppClearAnimationTime<=0.3f)) 
				batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[21]);
			}
		}
		if(bOnlineMeClearAnimation) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[g_iOnlineMeClearBoard]];
			if((g_fOnlineMeClearAnimationTime>1.8f&&g_fOnlineMeClearAnimationTime<=2.1f)
					||(g_fOnlineMeClearAnimationTime>1.2f&&g_fOnlineMeClearAnimationTime<=1.5f)
					||(g_fOnlineMeClearAnimationTime>0.6f&&g_fOnlineMeClearAnimationTime<=0.9f)
					||(g_fOnlineMeClearAnimationTime>0.0f&&g_fOnlineMeClearAnimationTime<=0.3f)) {
			batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[14]);
			if((g_fOnlineMeClearAnimationTime>1.2f&&g_fOnlineMeClearAnimationTime<=1.5f)
					||(g_fOnlineMeClearAnimationTime>0.6f&&g_fOnlineMeClearAnimationTime<=0.9f)
					||(g_fOnlineMeClearAnimationTime>0.0f&&g_fOnlineMeClearAnimationTime<=0.3f)) 
				batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[22]);
			}
		}
		}
		
		batcher.endBatch();
	}

	
	/**
	 * Draws the four tab buttons, with the current mode's tab using a different background sprite
	 * and a pressed tab shifted 3 units.
	 */
	void renderBottomTab()
	{
		// Scale is 0.0049 × g_fCW, capped at 0.85: 0.735 when g_fCW is 150 and the cap when it is
		// 225.
		float buttonScale = 0.0049f * g_fCW;
		if (buttonScale > 0.85f) buttonScale = 0.85f;
				
		batcher.beginBatch(GameAssets.texUI);
		TouchPad tabProfile = g_pad.m_ScreenPad[g_spProfileTabIdx];
		float fShift = tabProfile.isOn ? 3.0f : 0.0f;
		
		batcher.drawSprite(tabProfile.x + fShift, tabProfile.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == GAMEMODE_TAB_PROFILE ? 39 : 26] );
		batcher.drawSprite(tabProfile.x + fShift, tabProfile.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[21] );

		TouchPad tabLeaderboard = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
		fShift = tabLeaderboard.isOn ? 3.0f : 0.0f;
		
		batcher.drawSprite(tabLeaderboard.x + fShift, tabLeaderboard.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == GAMEMODE_TAB_LEADERBOARD ? 39 : 26] );
		batcher.drawSprite(tabLeaderboard.x + fShift, tabLeaderboard.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[25] );

		TouchPad tabNotations = g_pad.m_ScreenPad[g_spNotationTabIdx];
		fShift = tabNotations.isOn ? 3.0f : 0.0f;
		
		batcher.drawSprite(tabNotations.x + fShift, tabNotations.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == GAMEMODE_TAB_NOTATION ? 39 : 26] );
		batcher.drawSprite(tabNotations.x + fShift, tabNotations.y + fShift,
				buttonScale, buttonScale, GameAssets.sprUI[20] );

		TouchPad tabOptions = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		fShift = tabOptions.isOn ? 3.0f : 0.0f;
		
		batcher.drawSprite(tabOptions.x + fShift, tabOptions.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == GAMEMODE_TAB_OPTIONS ? 39 : 26] );
		batcher.drawSprite(tabOptions.x + fShift, tabOptions.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[23] );
		batcher.endBatch();
	}


	/**
	 * Draws the in-play dashboard moved by fShift: offline it shows the exit button, experience
	 * bar, level, moves and best moves; online it shows the clock, names, flags and avatars.
	 */
	void renderDashBoard(float fShift)
	{	
		GL10 gl = glGraphics.getGL();
		if (!match.bOnlineMode) {
			float fTabWidth = g_fBoardRatio * 310.0f;

            // After 2.5 seconds, the shown experience closes the gap by gap × dt plus 0.05 each
            // frame. Example: from 350 toward 375.6 at 60 fps it rises by about 0.48.
            if (g_fModeTime > 2.5f) {
                if (g_fRenderExp < GameActivity.mSaveGame.fExp) {
                    g_fRenderExp += ((GameActivity.mSaveGame.fExp - g_fRenderExp) * g_fDT + 0.05f);
                }
                else {
                    g_fRenderExp = GameActivity.mSaveGame.fExp;
                }
            }

			batcher.beginBatch(GameAssets.texUI);
			TouchPad tabOfflineExit = g_pad.m_ScreenPad[g_spOfflineExitIdx];
			batcher.drawSprite(0, tabOfflineExit.y + 15.0f,
					GameAssets.sprUI[7]);
			batcher.drawSprite(tabOfflineExit.x, tabOfflineExit.y,
					GameAssets.sprUI[tabOfflineExit.isOn ? 84 : 83]);
            // The bar fills by the part of the experience above the last full hundred, so 350.5
            // gives 0.505.
            float rate = (g_fRenderExp % 100.0f) / 100.0f;

            //exp bar
            batcher.drawSpriteScaledAligned(-51f, tabOfflineExit.y + 14.f,
                    9.4f * rate, 1.f,
					1 , GameAssets.sprUI[8]);
            batcher.drawSpriteAligned(-53.5f + 143.f * rate, tabOfflineExit.y + 14.f,
                    1, GameAssets.sprUI[86]);

            // Moves num
            batcher.drawSprite(fTabWidth - 40f, tabOfflineExit.y,
                    GameAssets.sprUI[85]);

			float fScale = 0.4f;
			int iCurMoves = match.boards[match.iCurBoard].iCurMove;
			// Move counts of 100 or more are drawn smaller, at 0.3, so three digits fit.
			if (iCurMoves >= 100) fScale = 0.3f;
			fontWhite.drawText(fTabWidth - 40f, tabOfflineExit.y + 12.0f,
					Integer.toString(iCurMoves),
					0, fScale);

            batcher.drawSprite(-15.0f, tabOfflineExit.y - 15.0f,
                    0.6f, 0.6f,
                    GameAssets.sprUI[82]);
            fontWhite.drawText(30.0f, tabOfflineExit.y - 15.0f,
                    Integer.toString(match.boards[match.iCurBoard].iBestMove),
                    1, 0.375f);
			batcher.endBatch();

            // Level
			int iExp = (int)(g_fRenderExp / 100);
			int iExpUnit = (int)(g_fRenderExp % 100);
			// Level and percent are capped at 99 to stay inside the 100-entry string tables.
			if (iExp>99) iExp = 99;
			if (iExpUnit > 99) iExpUnit = 99;
			glText.drawText(-74.0f, tabOfflineExit.y + 15.0f, g_strLevel[iExp],
                    0, 16);
			glText.drawText(22.0f, tabOfflineExit.y + 15.0f, g_strExp[iExpUnit],
                    0, 17);
		}
		else {
			float fTabXPos = g_pad.m_ScreenPad[g_spOppInfoIdx].x;
		
			batcher.beginBatch(GameAssets.texUI);

			// The online tab is drawn rotated 180° and pushed down by fShift when the menu slides.
			float fTabYPos = -344.0f - fShift;
			batcher.drawSpriteScaledRotated(0, fTabYPos, g_fSW / 466.0f, 1.0f, 180.0f,
					GameAssets.sprUI[9]);
			
			float fInfoYPos = -335.0f - fShift;
			float fNamePos = fInfoYPos - 45.0f;
			float fTimePos = fInfoYPos + 26.1f;
			batcher.drawSprite(0, fNamePos, GameAssets.sprUI[47]);
            batcher.drawSprite(0, fTimePos - 7.5f, GameAssets.sprUI[56]);

			batcher.drawSprite(-fTabXPos, fInfoYPos, 0.74997f, 0.74997f,
					GameAssets.sprUI[11]);
			// Opponent parts are drawn only while the opponent is connected; this check is
			// repeated for each part.
			if (gameState != kGameStateDisconnected && gameState != kGameStateNone) {
				batcher.drawSprite(fTabXPos, fInfoYPos, 0.74997f, 0.74997f,
						GameAssets.sprUI[11]);
			}
			
			batcher.endBatch();
			gl.glColor4f(247/255.0f, 244/255.0f, 238/255.0f, 1.0f);

			// A negative time is shown as 0. Example: 125.4 seconds gives 2 minutes and 5 seconds,
			// drawn as "02", ":" and "05".
			float fSeconds = match.fTimeLeft;
			if (fSeconds < 0.0f) fSeconds = 0.0f;
			int iMinutes = (int)(fSeconds % 3600 / 60);
			fSeconds = fSeconds % 60;
			if (iMinutes >= 60) iMinutes = 0;

			glText.drawText(-8.0f, fTimePos, strTime[iMinutes],
					0, 23);
			glText.drawText(14.0f, fTimePos, ":",
					0, 23);
			glText.drawText(36.0f, fTimePos, strTime[(int)fSeconds],
					0, 23);
			
			if (gameState != kGameStateDisconnected && gameState != kGameStateNone) {
				glText.drawTextClipped(70.0f, fNamePos, match.opp.cName,
						1, 20, g_fCW*0.5f-39.0f );
			}
			glText.drawTextClipped(-70.0f, fNamePos, match.me.cName,
					2, 20, g_fCW*0.5f-39.0f );

            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			batcher.beginBatch(GameAssets.texUI);
			if (gameState != kGameStateDisconnected && gameState != kGameStateNone) {
				batcher.drawSprite(fTabXPos, fInfoYPos, -0.74997f, 0.74997f,
						GameAssets.sprUI[12]);
			}
			batcher.drawSprite(-fTabXPos, fInfoYPos, 0.74997f, 0.74997f,
					GameAssets.sprUI[12]);
			batcher.endBatch();

			batcher.beginBatch(GameAssets.world);

			batcher.drawSprite(-46, fNamePos, 0.675f, 0.675f, GameAssets.g_sprWorld[match.me.iCountry]);
			if (gameState != kGameStateDisconnected && gameState != kGameStateNone) {
				batcher.drawSprite(46, fNamePos, 0.675f, 0.675f, GameAssets.g_sprWorld[match.opp.iCountry]);
			}
			batcher.endBatch();
		}
	}


	/**
	 * Draws the in-game menu moved by fShift: top and bottom bars, the left and right buttons, and
	 * the three emoticon buttons.
	 */
	void renderDashBoardMenu(float fShift)
	{
		GL10 gl = glGraphics.getGL();
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0, 344.0f + fShift, GameAssets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344.0f - fShift, 180.0f, GameAssets.sprUI[9]);
		// Right Tab
		batcher.drawSprite(210.0f, 344.0f + fShift, GameAssets.sprUI[46]);
		if (g_iGameMode == GAMEMODE_OFFLINE)
			batcher.drawSprite(210.0f, -344.0f - fShift, GameAssets.sprUI[46]);

		float fShift2;
		TouchPad btnBack = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if (btnBack.isActive) {
			fShift2 = (btnBack.isOn) ? 3.0f : 0.0f;
			batcher.drawSprite(btnBack.x + fShift2, btnBack.y - fShift + fShift2,
					GameAssets.sprUI[27]);
		}
		btnBack = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if (btnBack.isActive) {
			fShift2 = (btnBack.isOn) ? 3.0f : 0.0f;
			batcher.drawSprite(btnBack.x + fShift2, btnBack.y - fShift + fShift2,
					GameAssets.sprUI[27]);
		}
		
		batcher.endBatch();
		batcher.beginBatch(GameAssets.world);
		TouchPad btnEmoticon = g_pad.m_ScreenPad[g_spEmoticon1Idx];
		if (btnEmoticon.isActive) {
			fShift2 = (btnEmoticon.isOn) ? 3.0f : 0.0f;
			// Before a group is chosen the buttons show icons 0, 4 and 8. Afterwards they show the
			// chosen group's three icons, for example 3, 4 and 5 for group 2.
			int iRatio = g_iEmoticonDepth < 1 ? 0 : g_iEmoticonDepth * 3 - 3; 
			batcher.drawSprite(btnEmoticon.x + fShift2, btnEmoticon.y + fShift + fShift2,
					GameAssets.sprEmoticon[iRatio]);
		}
		btnEmoticon = g_pad.m_ScreenPad[g_spEmoticon2Idx];
		if (btnEmoticon.isActive) {
			fShift2 = (btnEmoticon.isOn) ? 3.0f : 0.0f;
			int iRatio = g_iEmoticonDepth < 1 ? 4 : g_iEmoticonDepth * 3 - 2;
			batcher.drawSprite(btnEmoticon.x + fShift2, btnEmoticon.y + fShift + fShift2,
					GameAssets.sprEmoticon[iRatio]);
		}
		btnEmoticon = g_pad.m_ScreenPad[g_spEmoticon3Idx];
		if (btnEmoticon.isActive) {
			fShift2 = (btnEmoticon.isOn) ? 3.0f : 0.0f;
			int iRatio = g_iEmoticonDepth < 1 ? 8 : g_iEmoticonDepth * 3 - 1;
			batcher.drawSprite(btnEmoticon.x + fShift2, btnEmoticon.y + fShift + fShift2,
					GameAssets.sprEmoticon[iRatio]);
		}
		batcher.endBatch();

		Resources r = (glGame.getResources());
		gl.glColor4f(247/255.0f, 244/255.0f, 238/255.0f, 1.0f);
		btnBack = g_pad.m_ScreenPad[g_spButtonLeftIdx];
		if (btnBack.isActive) {
			fShift2 = (btnBack.isOn) ? 1.0f : 0.0f;
			// The left button reads Resign during online play and Back otherwise.
			if (g_iGameMode == GAMEMODE_ONLINE) {
				glText.drawText(btnBack.x + fShift2, btnBack.y - fShift + fShift2 * 3.0f,
					r.getString(R.string.Resign),
					0, 24 );
			}
			else {
				glText.drawText(btnBack.x + fShift2, btnBack.y - fShift + fShift2 * 3.0f,
					r.getString(R.string.Back),
					0, 24 );
			}
		}
		btnBack = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if (btnBack.isActive) {
			fShift2 = (btnBack.isOn) ? 1.0f : 0.0f;
			glText.drawText(btnBack.x + fShift2, btnBack.y - fShift + fShift2 * 3.0f,
					r.getString(R.string.Back),
					0, 24);
		}
		
		glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}


	/**
	 * Chooses between the dashboard and the menu, with slide offsets: a 0.5-second intro, then on
	 * each menu toggle the old panel slides out in 0.1 seconds and the new one slides in over the
	 * next 0.12 seconds.
	 */
	void renderDashBoards()
	{
		// The intro slides from 120 to 0, for example 60 at 0.25 seconds. The ending screens skip
		// it because the dashboard is already in place.
		if (g_fModeTime < 0.50f ){ //intro
			if ((g_iGameMode == GAMEMODE_ENDING)||(g_iGameMode == GAMEMODE_MULTIENDING)) {
				renderDashBoard(0.0f);
			}
			else{
				renderDashBoard(120.0f - g_fModeTime*240.0f);
			}
		}
		else {
			// Example: 0.05 seconds after opening the menu, the dashboard is 60 units out; at 0.16
			// seconds the menu is at 220 - 160 = 60, and it reaches 0 at 0.22 seconds.
			if (g_bOnMenu) {
				if (g_fMenuToggleTime < 0.10f){
					renderDashBoard(g_fMenuToggleTime*1200.0f);
				}
				else if (g_fMenuToggleTime < 0.22f){
					renderDashBoardMenu(220.0f - g_fMenuToggleTime*1000.0f);
				}
				else { // menu
					renderDashBoardMenu(0.0f);
				}
			}
			else {
				if (g_fMenuToggleTime < 0.10f){
					renderDashBoardMenu(g_fMenuToggleTime*1200.0f);
				}
				else if (g_fMenuToggleTime < 0.22f){
					renderDashBoard(220.0f - g_fMenuToggleTime*1000.0f);
				}
				else {
					renderDashBoard( 0.0f);
				}
			}
		}

	}


	/**
	 * Draws the board and dashboard, then after 0.5 seconds animates and draws the ending popup
	 * (each popup method returns unless its mode matches), and later the next or rematch and exit
	 * buttons.
	 */
	void renderEndingMenu() {
		renderBoard();
		renderDashBoards();
		GL10 gl = glGraphics.getGL();
		
		batcher.beginBatch(GameAssets.texUI);
		int iEndflg = 0;
		if (match.bOnlineMode) iEndflg = match.me.iResult;
		//Render
		if (!(g_fModeTime < 0.50f)) {
			// The popup animation advances here, inside rendering, so it runs only while an ending
			// screen draws.
			processEndingMenuAnimation();
			
			// Online match
			renderEndingMenuOnline();
			
			// Offline match
			renderEndingMenuOffline();
		}

        // Buttons appear after 2 seconds online and after 1.5 seconds offline; the rematch button
        // reads Rematch online and Next offline.
        if (g_fModeTime > (match.bOnlineMode ? 2.f : 1.5f)) {
            batcher.beginBatch(GameAssets.texUI);
            TouchPad btnRematch = g_pad.GetPadInfo(g_spRematchIdx);
            if (btnRematch.isActive) {
                float fShift = (btnRematch.isOn) ? 3.0f : 0.0f;
                batcher.drawSprite(btnRematch.x + fShift, btnRematch.y + fShift,
                        GameAssets.sprUI[26]);
                if (match.bOnlineMode)
                    batcher.drawSprite(btnRematch.x + fShift, btnRematch.y + fShift,
                            GameAssets.sprUI[24]);
                else
                    batcher.drawSprite(btnRematch.x + fShift, btnRematch.y + fShift,
                            GameAssets.sprUI[90]);
            }

            TouchPad btnExit = g_pad.GetPadInfo(g_spExitIdx);
            float fShift2 = btnExit.isOn ? 3.0f : 0.0f;
            batcher.drawSprite(btnExit.x + fShift2, btnExit.y + fShift2,
                    GameAssets.sprUI[26]);
            batcher.drawSprite(btnExit.x + fShift2, btnExit.y + fShift2,
                    GameAssets.sprUI[22]);
            batcher.endBatch();
            gl.glColor4f(247 / 255.0f, 244 / 255.0f, 238 / 255.0f, 1.0f);
            Resources r = (glGame.getResources());
            btnRematch = g_pad.GetPadInfo(g_spRematchIdx);
            if (btnRematch.isActive) {
                float fShift = (btnRematch.isOn) ? 3.0f : 0.0f;
                if (match.bOnlineMode) {
                    glText.drawText(btnRematch.x + fShift, btnRematch.y + 56.f + fShift,
                            r.getString(R.string.Rematch),
                            0, 24);
                } else {
                    glText.drawText(btnRematch.x + fShift, btnRematch.y + 56.f + fShift,
                            r.getString(R.string.Next),
                            0, 24);
                }
            }
            btnExit = g_pad.GetPadInfo(g_spExitIdx);
            fShift2 = btnExit.isOn ? 3.0f : 0.0f;
            glText.drawText(btnExit.x + fShift2, btnExit.y + 56.f + fShift2,
                    r.getString(R.string.Exit),
                    0, 24 );
            gl.glColor4f(1, 1, 1, 1);
        }
	}


	/**
	 * Offline ending popup: slides in from below, and shows the player badge, the VS art, a
	 * level-up badge after 1.5 seconds, and best and used moves.
	 */
	void renderEndingMenuOffline() {
		if (match.bOnlineMode) return;
		glGraphics.getGL();

		// The offset is the popup fraction times (g_fCH + 120), for example 0.899 × 520 = 467.5
		// units below its final place.
		float fShift = g_fEndingPopupShift * (g_fCH + 120.0f);
		
		// Thin scroll background
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0, fShift - 40.0f, GameAssets.sprUI[3]);

		float fVsWidth = 240.0f;
		batcher.drawSprite(0, fShift + 81.0f, GameAssets.sprUI[1]);
        // scroll background for bar.
        batcher.drawSprite(0, fShift + 20.0f, 1, 40.5f, GameAssets.sprUI[2]);
		// Me win bar
		batcher.drawSprite(-fVsWidth * 0.5f, fShift + 20.0f, 
				endingGPSize.fResult, endingGPSize.fResult, GameAssets.sprUI[10]);
		batcher.drawSprite(-fVsWidth * 0.5f, fShift + 20.0f, 
				endingGPSize.fResult, endingGPSize.fResult, GameAssets.sprUI[12]);
        // vs
        batcher.drawSprite(50, fShift + 10.0f, 1.2f*endingVSFont.fResult, 1.2f*endingVSFont.fResult,
				GameAssets.sprUI[57]);
        // levelup text
        if (bOfflineLevelUp && g_fModeTime > 1.5f) {
            // The level-up bounce is updated only until 3.5 seconds into the mode, so it stays
            // frozen afterwards.
            if (g_fModeTime < 3.5f)
                endingLevelUp.update(g_fDT);
            float fSize = endingLevelUp.fsize * endingGPSize.fResult;
            batcher.drawSprite(150, fShift - 40.0f, fSize, fSize, GameAssets.sprUI[38]);
        }
        // best score and current.
        batcher.drawSprite(-10.f, fShift + 55.0f,
                0.4f, 0.4f, GameAssets.sprUI[82]);
        batcher.drawSprite(95.f, fShift + 55.0f,
                0.4f, 0.4f, GameAssets.sprUI[81]);
        fontWhite.drawText(25.0f, fShift + 55.0f,
                Integer.toString(match.boards[match.iCurBoard].iBestMove),
                1, 0.25f);
        fontWhite.drawText(130.0f, fShift + 55.0f,
                Integer.toString(match.boards[match.iCurBoard].iCurMove),
                1, 0.25f);

		
		batcher.endBatch();
        return;
	}

	

	
	/**
	 * Online ending popup: both players' badges, result icons, flags and names, then after 2.5
	 * seconds a fading rating-change text that rises after a win and sinks otherwise.
	 */
	void renderEndingMenuOnline () {
		if (match.bOnlineMode == false)
			return;
		
		GL10 gl = glGraphics.getGL();
		
		float fVSScale = endingGPSize.fResult;
		// Same slide as the offline popup: the popup fraction times (g_fCH + 120).
		float fEngingY = g_fEndingPopupShift*(g_fCH+120);
		////////////////////////////////////////////////
		//Ending popup
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0,	-116.5f+fEngingY, GameAssets.sprUI[3]);
		batcher.drawSprite(0,	110.5f+fEngingY, GameAssets.sprUI[1]);
		batcher.drawSprite(0,	-3+fEngingY, 1, 93, GameAssets.sprUI[2]);
		
		// The opponent's side is left out when the opponent is disconnected or gone.
		if (gameState!=kGameStateDisconnected && gameState!=kGameStateNone)
		batcher.drawSprite(120, fEngingY, fVSScale, fVSScale, GameAssets.sprUI[11]);
		batcher.drawSprite(-120, fEngingY, fVSScale, fVSScale, GameAssets.sprUI[10]);
		
		//Versus Text
		batcher.drawSprite(0, fEngingY, endingVSFont.fResult, endingVSFont.fResult, GameAssets.sprUI[17]);
		
		//Emoticon
		batcher.drawSprite(-120, fEngingY+75, 0.8f, 0.8f, GameAssets.sprUI[77+match.me.iResult]);
		if (gameState!=kGameStateDisconnected && gameState!=kGameStateNone)
		batcher.drawSprite(120, fEngingY+75, 0.8f, 0.8f, GameAssets.sprUI[77+match.opp.iResult]);
		batcher.endBatch();
		//////////////////////
		//////////////////////////////////
		//Overline
		fVSScale = endingGPSize.fResult;
		batcher.beginBatch(GameAssets.texUI);
		if (gameState!=kGameStateDisconnected && gameState!=kGameStateNone)
		batcher.drawSprite(120, fEngingY, -fVSScale, fVSScale, GameAssets.sprUI[12]);
		batcher.drawSprite(-120, fEngingY, fVSScale, fVSScale, GameAssets.sprUI[12]);
		batcher.endBatch();
		
		//Name, pic
		batcher.beginBatch(GameAssets.world);
		batcher.drawSprite(-55, -70+fEngingY, 0.65f, 0.65f, GameAssets.g_sprWorld[match.me.iCountry]);
		if (gameState!=kGameStateDisconnected && gameState!=kGameStateNone)
		batcher.drawSprite(55, -70+fEngingY, 0.65f, 0.65f, GameAssets.g_sprWorld[match.opp.iCountry]);
		batcher.endBatch();
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		glText.drawTextClipped(-75, -70+fEngingY, match.me.cName, 2, 22, g_fCW*0.5f-38);
		if (gameState!=kGameStateDisconnected && gameState!=kGameStateNone)
		glText.drawTextClipped(75, -70+fEngingY, match.opp.cName, 1, 22, g_fCW*0.5f-38);
		gl.glColor4f(1, 1, 1, 1);
		
		float fTextShown;
		boolean bShow = false;
		
		// The text moves 30 units per second from 1 to ±80 and fades as it goes: at -40 its alpha
		// is 0.5. Once it reaches ±80 it is no longer drawn.
		if (g_fModeTime>2.5f) {
			if (match.me.iResult==0) {
				g_fRatingShift = g_fRatingShift-g_fDT*30;
				if (g_fRatingShift>-80)
					bShow = true;
				if (g_fRatingShift<-80)
					g_fRatingShift = -80;
				fTextShown = (80+g_fRatingShift)/80.0f;
			}
			else {
				g_fRatingShift = g_fRatingShift+g_fDT*30;
				if (g_fRatingShift<80)
					bShow = true;
				if (g_fRatingShift>80)
					g_fRatingShift = 80;
				fTextShown = (80-g_fRatingShift)/80.0f;
			}
		}
		else
			fTextShown = 0;
		
		// Nothing is drawn when the animation is over or when the rating did not change, for
		// example in friendly matches.
		if (bShow==false || match.me.iRatingAcquired==0)
			return;
		
		// The blend function is switched so the text's alpha fades it, and then switched back to
		// the blending used everywhere else.
		gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 0.8f, 0, fTextShown);
		glText.drawText(-120, g_fRatingShift+0, match.me.strRatingAcquired, 0, 30);
		gl.glColor4f(1, 1, 1, 1);
		gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
	}
 //Online Ending Manu
	
	void renderInfo () {
		// Draws the profile panel for the player (g_iShowingInfo 1) or the opponent (2): name,
		// country, streak, class and rating, rank and the two stat lines.
		if (g_iShowingInfo<1 ||g_iShowingInfo>2)
			return;

		PlayerStats ps;
		if (g_iShowingInfo==1)
			ps = match.me;
		else {
			// The opponent's panel is not drawn once the opponent is disconnected or gone.
			if (gameState==kGameStateDisconnected)
				return;
			if (gameState==kGameStateNone)
				return;
			ps = match.opp;
		}
		
		// Panel content spans ±g_fCW, at most ±176, so it fits narrow screens.
		float fWidth = g_fCW;
		if (fWidth>176)
			fWidth = 176;
		
		batcher.beginBatch(GameAssets.texUI);
		GL10 gl = glGraphics.getGL();
		
		batcher.drawSprite(0,	-155, 0.82f, 0.8f, GameAssets.sprUI[3]);
		batcher.drawSprite(0,	66, 0.82f, 0.8f, GameAssets.sprUI[1]);
		batcher.drawSprite(0,	-43, 0.82f, 98, GameAssets.sprUI[2]);
		
		batcher.drawSprite(fWidth-16, -136, GameAssets.sprUI[63]);
		batcher.endBatch();
		batcher.beginBatch(GameAssets.world);
		//Country Flag
		batcher.drawSprite(-fWidth+16,	-108, 0.625f, 0.625f, GameAssets.g_sprWorld[ps.iCountry]);
		batcher.endBatch();
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);	//ivory
		
		glText.drawTextClipped(-fWidth, -136, ps.cName, 1, 24, fWidth-16);
		glText.drawTextClipped(-fWidth+42, -108, g_strCountryName[ps.iCountry], 1, 21, fWidth-21);
		
		Resources res = glGame.getResources();
		glText.drawText(-fWidth, -81, ps.strStatStreak, 1, 21);
		// Example line: rating 7530 gives "Class G (753)". Ratings are shown divided by 10
		// everywhere in this class.
		strBuffer.setLength(0);
		strBuffer.append(g_strRating[iGetLabel(ps.iRating)]);
		strBuffer.append(" (");
		strBuffer.append(ps.iRating/10);
		strBuffer.append(")");
		glText.drawText(-fWidth, -54, strBuffer.toString(), 1, 21);
		if (ps.iRank>0) {
			strBuffer.setLength(0);
			strBuffer.append(res.getString(R.string.Rank));
			strBuffer.append(" : ");
			strBuffer.append(ps.iRank);
			glText.drawText(fWidth, -54, strBuffer.toString(), 2, 21);
		}
		glText.drawText(-fWidth,			-6, ps.strStatLast, 1, 21);
		glText.drawText(-fWidth, 40, ps.strStatAll, 1, 21);
		
		gl.glColor4f(1, 0.8f, 0, 1);
		glText.drawText(-fWidth+38, -27, res.getString(R.string.LatestStats), 1, 18);
		glText.drawText(-fWidth+38, 19, res.getString(R.string.OverallStats), 1, 18);
		gl.glColor4f(1, 1, 1, 1);
	}

	
	//Leaderboard
	void renderLeaderboard () {
		// Draws the leaderboard tab: a sliding panel, up to 100 visible entry rows with rank,
		// flag, name and score, a fixed cover, the player's own entry at the bottom, and the tab
		// bar.
		float fWidth = g_fCW;
		if (fWidth>190)
			fWidth = 190;
		
		
		float fMoveFactor = 0;
		GL10 gl = glGraphics.getGL();
		renderBackground();
		
		batcher.beginBatch(GameAssets.texUI);
		//Calculations on shift
		
		if (g_fModeTime<0.2f) {
			// In the first 0.2 seconds the panel slides 600 units in from the side chosen by
			// g_bLeftToRight, for example 300 at 0.1 seconds.
			if (g_bLeftToRight)
				fMoveFactor = 600-g_fModeTime*3000;
			else
				fMoveFactor = g_fModeTime*3000-600;
		}
		
		batcher.drawSprite(	fMoveFactor, 291, GameAssets.sprUI[1]);
		batcher.drawSprite(	fMoveFactor, 47, 1, 447/2.0f, GameAssets.sprUI[2]);
		batcher.endBatch();
		
		for (int i = 0; i<tabinfoLeaderboard.maxindex; i++) {
			if (i>99)
				break;
			if (GameAssets.gpLeaderboards[i]==null)
				continue;
			LeaderboardEntry le = GameAssets.gpLeaderboards[i];
			// Row i sits at i × 70 - 140 - scroll, for example i 5 at scroll 100 gives 110. Rows
			// above -210 are skipped, and drawing stops past 330.
			float fAxisY = i*70+-70*2-tabinfoLeaderboard.scroll;
			if (fAxisY<-210)
				continue;
			if (fAxisY>330) {
				break;
			}
			batcher.beginBatch(GameAssets.texUI);
			batcher.drawSprite(	fMoveFactor, fAxisY, GameAssets.sprUI[30]);
			fontWhite.drawText(fWidth+fMoveFactor, fAxisY, Integer.toString(le.rank), 2, 0.8f);
			
			batcher.endBatch();
			//flag +name
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(-fWidth+18+fMoveFactor, fAxisY+14,	0.75f, 0.75f, GameAssets.g_sprWorld[le.country]);
			batcher.endBatch();
			gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);	//ivory

			String szName = le.getname();
			glText.drawTextClipped(-fWidth+fMoveFactor, fAxisY-14, szName, 1, 24, fWidth-40);
			strBuffer.setLength(0);
			strBuffer.append(le.score/10);
			strBuffer.append(" (");
			strBuffer.append(le.win);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(le.lose);
			strBuffer.append(g_strL);
			strBuffer.append(")");
			glText.drawTextClipped(-fWidth+40+fMoveFactor, fAxisY+14, strBuffer.toString(), 1, 24, fWidth-60);
			
			gl.glColor4f(1, 1, 1, 1);
		}
		
		batcher.beginBatch(GameAssets.texBoard);
		batcher.drawSprite(	159, 347, GameAssets.sprBoard[2]);
		batcher.drawSprite(	-159, 347, -1, 1, GameAssets.sprBoard[2]);
		batcher.endBatch();

		//top
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(	fMoveFactor, 303, GameAssets.sprCoverUI);
		
		//bottom
		batcher.drawSprite(	fMoveFactor, -287, GameAssets.sprUI[3]);
		batcher.drawSprite(	fMoveFactor, -287+66, 1, 45.5f, GameAssets.sprUI[2]);
		batcher.drawSprite(	fMoveFactor, -287+109, GameAssets.sprUI[53]);
		batcher.endBatch();
		
		LeaderboardEntry le = GameAssets.gpMyRank;
		if (le!=null) {
			float fFontShrink;
			// Bigger ranks use a smaller font so the digits fit, for example 1234 gives 0.6. A
			// rank of 0 or less shows a sprite instead of a number.
			if (le.rank<100)
				fFontShrink = 1;
			else if (le.rank<1000)
				fFontShrink = 0.8f;
			else if (le.rank<10000)
				fFontShrink = 0.6f;
			else if (le.rank<100000)
				fFontShrink = 0.5f;
			else
				fFontShrink = 0.45f;
			
			if (le.rank>0)
				fontYellow.drawText(fWidth+fMoveFactor, -230, Integer.toString(le.rank), 2, fFontShrink);
			else
				batcher.drawSpriteAligned(	fWidth+fMoveFactor, -230, 2, GameAssets.sprUI[36]);
	
			batcher.endBatch();
			//flag +name
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(-fWidth+18+fMoveFactor, -287+73,	0.75f, 0.75f, GameAssets.g_sprWorld[le.country]);
			batcher.endBatch();
			gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);	//ivory
	
			String szName = le.getname();
			glText.drawTextClipped(-fWidth+fMoveFactor, -246, szName, 1, 24, 132);
			strBuffer.setLength(0);
			strBuffer.append(le.score/10);
			strBuffer.append(" (");
			strBuffer.append(le.win);
			strBuffer.append(g_strW);
			strBuffer.append(" ");
			strBuffer.append(le.lose);
			strBuffer.append(g_strL);
			strBuffer.append(")");

			glText.drawText(-fWidth+40+fMoveFactor, -214, strBuffer.toString(), 1, 24);
			
			gl.glColor4f(1, 1, 1, 1);
		}
		renderBottomTab();
	}

	
	/**
	 * Draws the loading screen: a full-screen fill, a logo, and the featured app's icon and name
	 * chosen in changeGameMode.
	 */
	void renderLoading() {
		batcher.beginBatch(GameAssets.texLogo);
		batcher.drawSprite(	0, 0, g_fCW+1, g_fCH+1, GameAssets.sprLoadingWhite);

		batcher.drawSprite(	0, 0, 0.625f, 0.625f, GameAssets.sprSUD);
		
		// Icon index g_iCurApps + 1 is used, matching the roll from 0 to 23 in changeGameMode.
		batcher.drawSprite(	-g_fCW+20+128, 364, GameAssets.sprAppIcons[0]);
		batcher.drawSprite(	-g_fCW+36, 364, 0.75f, 0.75f, GameAssets.sprAppIcons[g_iCurApps+1]);
		batcher.endBatch();
		
		glGraphics.getGL().glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW+48+20, 364-16, "Bluefin Studio", 1, 18);
		glText.drawText(-g_fCW+48+20, 364+12, g_strCurApps, 1, 22);
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}


	/**
	 * Draws the ending screen; after 3 seconds it adds a status strip for the rematch and
	 * disconnect states, then the info panel and emoticons on top.
	 */
	void renderMultiEnding () {
		renderEndingMenu();
		GL10 gl = glGraphics.getGL();
		if (g_fModeTime>3) {
			switch (gameState) {
			case kGameStateRequestingForRematch:
			case kGameStateRematchOffered:
			case kGameStateDisconnected:
				gl.glColor4f(1, 1, 1, 0.7f);
				batcher.beginBatch(GameAssets.texUI);
				batcher.drawSprite(	0, -204, g_fCW, 40, GameAssets.sprBlack);
				batcher.endBatch();
				gl.glColor4f(1, 1, 1, 1);
			}
		
			// blinking status message
			if ((g_fModeTime-(int)g_fModeTime)<0.7f) {
				// The status text blinks: it shows for the first 0.7 seconds of each whole second
				// of g_fModeTime.
				Resources res = glGame.getResources();
				if (gameState==kGameStateDisconnected)
					glText.drawText(0, -204, res.getString(R.string.YouAreDisconnected), 0, 27);
				else if (gameState==kGameStateRequestingForRematch)
					glText.drawText(0, -204, res.getString(R.string.RequestingForRematch), 0, 27);
				else if (gameState==kGameStateRematchOffered)
					glText.drawText(0, -204, res.getString(R.string.OpponentWantsRematch), 0, 27);
			}
		}
		
		renderInfo();

		renderEmoticon();

	}

	
	/**
	 * Offline play draws the board, then the dashboard, then the info panel on top.
	 */
	void renderOffline () {
		renderBoard();
		
		renderDashBoards();
		renderInfo();
	}


	/**
	 * Online play: board, then a 2-second intro of two half-screen bars with flags and names
	 * meeting and parting, then dashboard, info and emoticons.
	 */
	void renderOnline () {
		
		renderBoard();
		
		if (g_fModeTime<2) {
			float fCenterLine;
			GL10 gl = glGraphics.getGL();
			

			gl.glColor4f(1, 1, 1, 0.7f);
			// Bars meet as g_fCW × (1 - t)², for example 56.25 at t 0.5 when g_fCW is 225. They
			// hold until 1.9 seconds and then part at 10 × g_fCW per second.
			if (g_fModeTime<1) {
				fCenterLine = g_fCW*(1-g_fModeTime*1)*(1-g_fModeTime*1);
			}
			else if (g_fModeTime<1.9f) {
				fCenterLine = 0;
			}
			else {
				float fFactor = 10;
				fCenterLine = g_fCW*fFactor*(g_fModeTime-1.9f);
			}
			batcher.beginBatch(GameAssets.texUI);
			
			batcher.drawSprite(-fCenterLine-g_fCW/2.0f, 0, g_fCW/2.0f, 30, GameAssets.sprBlack);
			batcher.drawSprite(fCenterLine+g_fCW/2.0f, 0, g_fCW/2.0f, 30, GameAssets.sprWhite);
			batcher.endBatch();
			
			gl.glColor4f(1, 1, 1, 1);
			
			//Flags
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(32+fCenterLine,0, GameAssets.g_sprWorld[match.opp.iCountry]);
			batcher.drawSprite(-32-fCenterLine,0, GameAssets.g_sprWorld[match.me.iCountry]);
			batcher.endBatch();
			
			//My and opponent's nickname
			glText.drawText(-fCenterLine-60, 0, match.me.cName, 2, 27);
			gl.glColor4f(0, 0, 0, 1);
			glText.drawText(fCenterLine+60, 0, match.opp.cName, 1, 27);
		
			
			gl.glColor4f(1, 1, 1, 1);
		}

		renderDashBoards();
		renderInfo();
		
		renderEmoticon();
		
	}


	
	void renderOptions()
	{
		float localCenterX = g_fCW;
		if (localCenterX>190) localCenterX=190;
		
		TextureRegion[] t;
		TouchPad touchPadOne;
		GL10 gl = glGraphics.getGL();

		float xx,yy;
		
		float distOffset=0;
		if (g_fModeTime<0.2f) {
			if (g_bLeftToRight==true) {
				distOffset = 600-g_fModeTime*3000f;
			} else {
				distOffset = g_fModeTime*3000f-600f;
			}
		} 
		
		// option
		renderBackground();

		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0+distOffset, -287, GameAssets.sprUI[3]);
		batcher.drawSprite(0+distOffset, +291, GameAssets.sprUI[1]);
		batcher.drawSprite(0+distOffset, 2, 1, 268.5f, GameAssets.sprUI[2]);
		
		{
			t = GameAssets.sprUI;
			touchPadOne = g_pad.m_ScreenPad[g_spMusicIdx];
			xx=0; 
			yy = 0;
			if (touchPadOne.isOn==true) {
				xx=+3;
				yy=+3;
			}
			batcher.drawSprite(touchPadOne.x-20+distOffset+xx,touchPadOne.y+yy,t[60]);
			// The state sprite next to each icon switches between two images depending on whether
			// the setting is disabled.
			if (GameActivity.mSaveGame.musicDisabled==true) {
				batcher.drawSprite(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[63]);
			} else {
				batcher.drawSprite(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[62]);
			}
		}

		{
			t = GameAssets.sprUI;
			touchPadOne = g_pad.m_ScreenPad[g_spSoundIdx];
			xx=0; 
			yy = 0;
			if (touchPadOne.isOn==true) {
				xx=+3;
				yy=+3;
			}
			batcher.drawSprite(touchPadOne.x-20+distOffset+xx,touchPadOne.y+yy,t[61]);
			if (GameActivity.mSaveGame.soundDisabled==true) {
				batcher.drawSprite(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[63]);
			} else {
				batcher.drawSprite(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[62]);
			}

		}
		
		{
			t = GameAssets.sprUI;
			touchPadOne = g_pad.m_ScreenPad[g_spResetIdx];
			xx=0; 
			yy = 0;
			if (touchPadOne.isOn==true) {
				xx=+3;
				yy=+3;
			}
			// The reset button and its label are drawn only while processOptions keeps the pad
			// active.
			if (touchPadOne.isActive==true)
			{
				batcher.drawSprite(touchPadOne.x+distOffset+xx,touchPadOne.y+yy,t[52]);
			}
		}

		
		batcher.endBatch();
		
		
		// Text is drawn after batcher.endBatch(), so labels appear on top of the sprites.
		final Resources resources = glGame.getResources();		

		
		{
			TouchPad touchPadOne2 = g_pad.m_ScreenPad[g_spResetIdx];
			xx=0; 
			yy = 0;
			if (touchPadOne2.isOn==true) {
				xx=+3;
				yy=+3;
			}
			if (touchPadOne2.isActive==true)
			{
				glText.drawText(touchPadOne2.x+30+distOffset+xx, touchPadOne2.y+yy, resources.getString(R.string.ResetStats),0,27);
			}
		}		
		
		
		
		// 크레딧 정보표시
		gl.glColor4f(0.62f, 0.81f, 0.11f, 1.0f);
		
		glText.drawText(-localCenterX+distOffset,+140,"CREDITS",1,24);
		
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		xx = -localCenterX+distOffset;
		glText.drawText(xx, 167, "Executive Producer", 1, 18);
		glText.drawText(xx, 188, "Programmer", 1, 18);
		glText.drawText(xx, 209, "Graphic Artist", 1, 18);
		xx = +localCenterX+distOffset;
		glText.drawText(xx, 167, "Alex Morgan",2,18);
		glText.drawText(xx, 188, "Jordan Blake",2,18);
		glText.drawText(xx, 209, "Casey Rivera",2,18);
		
		xx = +2f+localCenterX+distOffset;
		
		glText.drawTextClipped(xx,+277,"Copyright(c)2016 Example Games Inc. All rights reserved.",2,15,localCenterX-40);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		batcher.beginBatch(GameAssets.texLogo);
		batcher.drawSpriteScaledAligned(-localCenterX-4+distOffset, 267.0f, 0.3f, 0.3f, 1, GameAssets.sprSmallSUD);
		batcher.endBatch();

		
		renderBottomTab();
	}

	
	
	/**
	 * Hourglass overlay during match search: nothing for 0.5 seconds, then a spinning, growing
	 * hourglass on a darkening screen, then a move to the top-right corner at 5.5 to 6 seconds,
	 * where a cancel mark appears.
	 */
	void renderSandWatch()
	{
		if (g_fSandWatchTime < 0.5f)
		{
			return;
		} 
		
		batcher.beginBatch(GameAssets.texUI);
		
		float xx=0;
		float yy =0;
		float fSize=1;
		float fRotate=0;
		float fAlpha;
		
		
		// Size (t - 0.5) × 0.5 reaches 1 at 2.5 seconds. Alpha rises at 0.75 per second up to 0.8.
		// Example at 1.5 seconds: size 0.5 and alpha 0.75.
		if (g_fSandWatchTime<5.5f) {
			fSize = (g_fSandWatchTime-0.5f)*0.5f;
			fRotate = 180.0f*g_fSandWatchTime;
			if (fSize > 1.0f) fSize = 1.0f;
			fAlpha = (g_fSandWatchTime-0.5f)*0.75f;
			if (fAlpha > 0.8f) fAlpha=0.8f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,fAlpha);
			batcher.drawSprite(xx, yy, g_fCW+1.0f, g_fCH+1.0f, GameAssets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,1.0f);
		} else if (g_fSandWatchTime<6.0f) {
			xx = (g_fSW-60)*(g_fSandWatchTime-5.5f);
			yy = (5.5f-g_fSandWatchTime)*560f;
			fSize= 1.0f-(g_fSandWatchTime-5.5f);
			fRotate = 180.0f*g_fSandWatchTime;
			fAlpha = 12.0f-g_fSandWatchTime*2.0f;
			if (fAlpha > 0.8f) fAlpha=0.8f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,fAlpha);
			batcher.drawSprite(0, 0, g_fCW+1.0f, g_fCH+1.0f, GameAssets.sprBlack);
			batcher.endBatch();
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,1.0f);
		} else {
			// After 6 seconds it stays at half size near the corner and keeps spinning.
			xx = g_fCW-30;			
			yy = -280;
			fSize = 0.5f;
			fRotate = 180.0f*g_fSandWatchTime;
		}
		
		batcher.drawSprite(xx, yy, fSize, fSize, GameAssets.sprUI[72]);
		batcher.drawSprite(xx, yy, fSize, fSize, GameAssets.sprUI[12]);                
		batcher.drawSpriteScaledRotated(xx, yy, fSize, fSize, fRotate, GameAssets.sprUI[73]);

		if (g_fSandWatchTime > 6.0f)
		{
			TouchPad touchPadOne = g_pad.m_ScreenPad[g_spCancelSearchIdx];
			if (touchPadOne.isActive==true)
			{
				batcher.drawSprite(xx+20, yy-20, 0.6f, 0.6f, GameAssets.sprUI[74]);
			}
		}
		
		batcher.endBatch();

		final Resources resources = glGame.getResources();		
		
		// The waiting text shows only while the hourglass is large, between 1.5 and 5.5 seconds.
		if (g_fSandWatchTime>1.5f&&g_fSandWatchTime<5.5f)
			glText.drawText(0, +70,resources.getString(R.string.WaitingForPlayer),0,30);
		
	}

	
	

	

	
	/**
	 * Draws the record tab: saved matches as rows of flag, opponent name, rating class and result,
	 * then the selected match's details at the bottom, and the tab bar.
	 */
	void renderTabNotation()
	{
		float xx, yy;

		float locCenterX = g_fCW;
		if (locCenterX>190) locCenterX=190;

		GL10 gl = glGraphics.getGL();

		renderBackground();
		// option tab
		batcher.beginBatch(GameAssets.texUI);
		
		float distOffset = 0;
		if (g_fModeTime<0.2f) {
			if (g_bLeftToRight==true) {
				distOffset = 600-g_fModeTime*3000f;
			} else {
				distOffset = g_fModeTime*3000f-600f;
			}
		} 

		
		batcher.drawSprite(+0+distOffset, +291, GameAssets.sprUI[1]);
		//draw solid board (opp info)
		batcher.drawSprite(0+distOffset, 47, 1, 223.5f, GameAssets.sprUI[2]);
		
		batcher.endBatch();
		
		// The saved list is read until its first null, so records are expected to fill the array
		// from the start.
		for (int i=0;i<SaveData.DEF_MAX_NOTATIONS;i++)
		{
			Notation notation = GameActivity.mSaveGame.notations[i];
			if (notation == null) break;
			
			xx = 0;
			// Rows use the same 70-unit spacing and cut-off limits as the leaderboard.
			yy = i*70-140-tabinfoNotation.scroll;
			
			if (yy<-210) continue;
			if (yy>330) break;
			
			// draw tab selector board
			batcher.beginBatch(GameAssets.texUI);
			batcher.drawSprite(xx+distOffset, yy, GameAssets.sprUI[i==tabinfoNotation.index?31:30]);
			batcher.endBatch();

			// draw country flag
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(xx-locCenterX+18+distOffset, yy+14, 0.75f, 0.75f, GameAssets.g_sprWorld[notation.oppCountry]);
			batcher.endBatch();


			gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		
			glText.drawTextClipped(xx-locCenterX+distOffset,yy-14,notation.oppName,1,24,locCenterX-70);		
			glText.drawTextSimple(xx-locCenterX+40+distOffset, yy+14, g_strRating[iGetLabel(notation.oppRating)], 1);


        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        
		// draw win mark
		batcher.beginBatch(GameAssets.texUI);
		// The result icon uses sprite 77 plus the stored result, where 0 is a win, 1 a loss, 2 a
		// draw and 3 cancelled.
		batcher.drawSprite(xx+locCenterX-70+distOffset, yy+2, GameAssets.sprUI[notation.iWin+77]);
		batcher.endBatch();
		
		}
	
		batcher.beginBatch(GameAssets.texBoard);
		batcher.drawSprite(+159, 347, GameAssets.sprBoard[2]);
        batcher.drawSprite(-159, 347, -1, 1, GameAssets.sprBoard[2]);
        batcher.endBatch();
		
		// opp info board
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0+distOffset, 303, GameAssets.sprCoverUI);
		batcher.drawSprite(0+distOffset, -287, GameAssets.sprUI[3]);
		batcher.drawSprite(0+distOffset, -221, 1, 45.5f, GameAssets.sprUI[2]);
		
		batcher.drawSprite(0+distOffset, -178, GameAssets.sprUI[53]);
		
		batcher.endBatch();
		
		final Resources resources = glGame.getResources();
	        
	        Notation notation;
	        // draw opp info string
	        if (tabinfoNotation.index>=0 && tabinfoNotation.index <= tabinfoNotation.maxindex) {
	        
	        // The selected record is looked up again here; a null entry draws no details.
	        notation = GameActivity.mSaveGame.notations[tabinfoNotation.index];
	        if (notation!=null) {
	        
		batcher.beginBatch(GameAssets.world);
		batcher.drawSprite(-locCenterX+18+distOffset, -214, 0.75f, 0.75f, GameAssets.g_sprWorld[notation.oppCountry]);
		batcher.endBatch();
	        
	        // draw name 
	        
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		
					
		glText.drawTextSimple(-locCenterX+distOffset,-246, notation.oppName,1);
	        
		strBuffer.setLength(0);
		strBuffer.append(resources.getString(R.string.Rating));
		strBuffer.append(" ");
		strBuffer.append(notation.oppRating/10);
		glText.drawText(-locCenterX+40+distOffset,-214, strBuffer.toString(),1,24);
		

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	        }
	        }

		renderBottomTab();


	}


	
	
	/**
	 * Draws the profile tab: offline and online buttons, stats panel, achievement and rate
	 * buttons, channel button, streak and rank column, and the tab bar.
	 */
	void renderTabProfile()
	{
		SaveData mSaveGame = GameActivity.mSaveGame;
		
		float xx,yy;
	
		float distOffset=0;

		GL10 gl = glGraphics.getGL();

		float locCenterX = g_fCW;
		if (locCenterX>190) locCenterX=190;

		renderBackground();
		batcher.beginBatch(GameAssets.texUI);
		// The offline and online buttons always slide in from the left, whatever the slide
		// direction; the rest of the panel uses the opposite offset just below.
		if (g_fModeTime<0.2f) {
			distOffset = g_fModeTime*3000f-600f;
		} 
		
		TouchPad touchPadOne;


		xx=0;
		yy=0;
		touchPadOne = g_pad.m_ScreenPad[g_spOfflineIdx];
		if (touchPadOne.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.drawSprite(touchPadOne.x+distOffset+xx,touchPadOne.y+yy,GameAssets.sprUI[5]);

		
		xx=0;
		yy=0;
		touchPadOne = g_pad.m_ScreenPad[g_spOnlineIdx];
		if (touchPadOne.isOn==true) {
			xx=+3;
			yy=+3;
		}

		
		batcher.drawSprite(touchPadOne.x+distOffset+xx,touchPadOne.y+yy,GameAssets.sprUI[4]);
		
		
		if (g_fModeTime<0.2f) {
			distOffset = 600-g_fModeTime*3000f;
		} else {
			distOffset = 0;
		}
		
		batcher.drawSprite(0+distOffset, -34, GameAssets.sprUI[3]);
		batcher.drawSprite(0+distOffset, +291, GameAssets.sprUI[1]);
		batcher.drawSprite(0+distOffset, 128.5f, 1, 142, GameAssets.sprUI[2]); 
			
		
		batcher.drawSpriteRotated(-39+distOffset, 157, -90, GameAssets.sprUI[0]);
		batcher.drawSpriteRotated(-39+distOffset, 241, -90, GameAssets.sprUI[0]);
		
		TouchPad touchPadOne2 = null;
		
		xx=0;
		yy=0;
		touchPadOne2 = g_pad.m_ScreenPad[g_spAchievementIdx];
		if (touchPadOne2.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.drawSprite(touchPadOne2.x,touchPadOne2.y+distOffset,GameAssets.sprUI[48]);
		batcher.drawSprite(touchPadOne2.x+distOffset+xx,touchPadOne2.y+yy,GameAssets.sprUI[19]);
			
		xx=0;
		yy=0;
		touchPadOne2 = g_pad.m_ScreenPad[g_spRateIdx];
		if (touchPadOne2.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.drawSprite(touchPadOne2.x,+241+distOffset,GameAssets.sprUI[48]);
		batcher.drawSprite(touchPadOne2.x+distOffset+xx,touchPadOne2.y+yy,GameAssets.sprUI[18]);
		
		// the streak and rank column slides in on its own timing
		float rankOffset;
		// The streak and rank column starts 300 units to the side and moves in at 1000 units per
		// second.
		if (g_fModeTime<0.3f)
			rankOffset = 300-g_fModeTime*1000f;
		else rankOffset = 0;

		// The column sits at g_fCW - 64, capped at 160.
		float xxx = g_fCW-64;
		if (xxx>160) xxx=160;
		
		batcher.drawSprite(xxx+8+rankOffset, -144, GameAssets.sprUI[16]);
		
		xx=0;
		yy=0;
		TouchPad touchPadOne3 = null;
		touchPadOne3 = g_pad.m_ScreenPad[g_spChannelIdx];
		if (touchPadOne3.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.drawSprite(touchPadOne3.x+distOffset+xx,touchPadOne3.y+yy,GameAssets.sprUI[40]);
		
		
		batcher.endBatch();
		
		final Resources grr = glGame.getResources();
   
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
	
	
        
        glText.drawTextClipped(-locCenterX+distOffset,

				+172,

				match.me.strStatLast,1,24,160);
        glText.drawTextClipped(-locCenterX+distOffset,

				+257,

				match.me.strStatAll,1,24,160);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		batcher.beginBatch(GameAssets.world);
		batcher.drawSprite(-locCenterX+18+distOffset,7, 0.75f, 0.75f, GameAssets.g_sprWorld[match.me.iCountry]);
		batcher.endBatch();


		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		
		
		int iRating = mSaveGame.iGetRating();
		
		glText.drawText(-locCenterX+40+distOffset, +7,
				g_strRating[iGetLabel(iRating)], 1,26);


		strBuffer.setLength(0);
		strBuffer.append(grr.getString(R.string.Rating));
		strBuffer.append(" ");
		strBuffer.append(iRating/10);
		glText.drawText(-locCenterX+distOffset,

				+38,

				strBuffer.toString(),1,26);

		glText.drawText(-locCenterX+distOffset,

				+69,

				match.me.cName,1,26);

		gl.glColor4f(0.20784314f, 0.16862746f, 0.13333334f, 1);
		
		// draw latest Stats header
        glTextNoShadow.drawText(-locCenterX+distOffset+30,

				+140,

				grr.getString(R.string.LatestStats),1,22);

        // draw Overall Stats label
        glTextNoShadow.drawText(-locCenterX+distOffset+30,

				+224,

				grr.getString(R.string.OverallStats),1,22);


        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0+(1-g_fModeTime)*0+distOffset,+106, GameAssets.sprUI[53]);
		
        LeaderboardEntry gpMyRank = null;
        gpMyRank = GameAssets.gpMyRank;
        
		batcher.drawSprite(xxx+8+rankOffset, -272, GameAssets.sprUI[33]);         

		int iStreak = GameActivity.mSaveGame.iStreak;
		
		int fMark=0;
		float fSizeStreak;
		float fSizeRank;

		// A negative streak uses a different sprite and is shown by its size, so -4 shows 4.
		if (iStreak<0)
		{
			fMark = 44;
			iStreak = -iStreak;
		} else fMark=43;
		
		if (iStreak<1000)
			fSizeStreak=0.8f;
		else fSizeStreak = 0.6f;
		
		batcher.drawSprite(xxx+10+rankOffset, -146, GameAssets.sprUI[fMark]); 
		fontYellow.drawText(xxx+10+rankOffset, -83, Integer.toString(iStreak),0,fSizeStreak);
		
		int iRank=0;
		if (gpMyRank!=null) 
			iRank = gpMyRank.rank;
		
		// Ranks below 1000 use size 0.8, smaller ones up to a million step down, and no rank shows
		// a placeholder sprite.
		if (iRank>0) {
			if (iRank<100||iRank<1000) fSizeRank=0.8f;
			else if (iRank<10000) fSizeRank=0.60f;
			else if (iRank<100000) fSizeRank=0.48f;
			else if (iRank<1000000) fSizeRank=0.42f;
			else fSizeRank = 0.38f;
	
			fontYellow.drawText(xxx+8+rankOffset, -210, Integer.toString(iRank),0,fSizeRank); 
		} else {
			batcher.drawSprite(xxx+8+rankOffset, -210, GameAssets.sprUI[36]); 
		}

		batcher.endBatch();


		renderBottomTab();
		
		touchPadOne3 = g_pad.m_ScreenPad[g_spChannelIdx];
		float fChannelDistance = 0;
		if (touchPadOne3.isOn==true)
			fChannelDistance=3.0f;
		
		glText.drawText(touchPadOne3.x+distOffset+fChannelDistance, touchPadOne3.y+44+fChannelDistance, grr.getString(R.string.Channel),0,21);
		
	}

	

	/**
	 * Rebuilds GL state after the screen comes back: camera, capabilities and blend function set
	 * with raw constants, reloaded fonts and a cleared texture binding, then the precache step.
	 */
	@Override
	public void resume() {
        guiCam.setViewportAndMatrices();
        glGraphics.getGL().glEnable(0x0DE1);
        glGraphics.getGL().glEnable(0x0BE2);
        glGraphics.getGL().glBlendFunc(1,0x0303);
        
        // Fonts are reloaded only if they exist, because resume can come before all of them are
        // set up.
        if (this.glNotBold != null) this.glNotBold.reload();
        if (this.glText != null) this.glText.reload();
        if (this.glTextNoShadow != null) this.glTextNoShadow.reload();
        
        // force the batcher to rebind its texture
        if (this.batcher != null)
        	this.batcher.boundTexture = null;
        
		LoadPreCache();
		
	}


	// AI think delays: a short first delay when the best move is 2..4, otherwise scaled by the opponent's rating
	public void setAIDelay(){
		// The first board uses a short 5 to 9 second delay when its best move count is 2 to 4.
		if(match.boards[0].iBestMove>1 && match.boards[0].iBestMove<5)
			iAIDelays[0]=GameActivity.rand.nextInt(5)+5;
		else
			iAIDelays[0] = GameActivity.rand.nextInt(45) + 25+(40 - match.opp.iRating / 200);
		// Example: an opponent rating of 4000 adds 40 - 20 = 20, so each delay is 45 to 89. At
		// 20000 the total can be negative, and processAI then acts on the next frame.
		iAIDelays[1] = GameActivity.rand.nextInt(45) + 25 + (40 - match.opp.iRating / 200);
		iAIDelays[2] = GameActivity.rand.nextInt(45) + 25 + (40 - match.opp.iRating / 200);
		iAIDelays[3] = GameActivity.rand.nextInt(45) + 25 + (40 - match.opp.iRating / 200);
	}


	/**
	 * All per-frame work happens in present; this method is left empty.
	 */
	@Override
	public void update(float deltaTime) {

	}

	
	// Fills the table of localized country names, looked up by country index
	void setCountryName(){
		// Fills the country-name table and reads the device's country code. The table positions
		// must match the country numbers from RatingCalc.getCountryCode and the flag sprites,
		// since the same iCountry indexes all three.
		Resources res = glGame.getResources();
		String temp[] = g_strCountryName = new String[237];
		// The device's country code, which RatingCalc.getCountryCode maps to an index of this table.
		g_strCountry = Locale.getDefault().getCountry();

	temp[  0]=res.getString(R.string.UnitedNations);
	temp[  1]=res.getString(R.string.UnitedNations					);
	temp[  2]=res.getString(R.string.Albania						);
	temp[  3]=res.getString(R.string.Algeria							);
	temp[  4]=res.getString(R.string.AmericanSamoa					);
	temp[  5]=res.getString(R.string.Andorra							);
	temp[  6]=res.getString(R.string.Angola							);
	temp[  7]=res.getString(R.string.Anguilla							);
	temp[  8]=res.getString(R.string.Antarctica						);
	temp[  9]=res.getString(R.string.AntiguaAndBarbuda				);
	temp[  10]=res.getString(R.string.UnitedNations					);
	temp[  11]=res.getString(R.string.Argentina						);
	temp[  12]=res.getString(R.string.Armenia							);
	temp[  13]=res.getString(R.string.Aruba							);
	temp[  14]=res.getString(R.string.Hello							);
	temp[  15]=res.getString(R.string.Australia						);
	temp[  16]=res.getString(R.string.Austria							);
	temp[  17]=res.getString(R.string.Azerbaijan						);
	temp[  18]=res.getString(R.string.Bahamas							);
	temp[  19]=res.getString(R.string.Bahrain							);
	temp[  20]=res.getString(R.string.Bangladesh						);
	temp[  21]=res.getString(R.string.Barbados						);
	temp[  22]=res.getString(R.string.Belarus							);
	temp[  23]=res.getString(R.string.Belgium							);
	temp[  24]=res.getString(R.string.Belize							);
	temp[  25]=res.getString(R.string.Benin							);
	temp[  26]=res.getString(R.string.Bermuda							);
	temp[  27]=res.getString(R.string.Bhutan							);
	temp[  28]=res.getString(R.string.Bolivia							);
	temp[  29]=res.getString(R.string.BosniaAndHerzegovina			);
	temp[  30]=res.getString(R.string.Botswana						);
	temp[  31]=res.getString(R.string.Brazil							);
	temp[  32]=res.getString(R.string.Brunei							);
	temp[  33]=res.getString(R.string.Bulgaria						);
	temp[  34]=res.getString(R.string.BurkinaFaso					);
	temp[  35]=res.getString(R.string.Burundi							);
	temp[  36]=res.getString(R.string.Cambodia						);
	temp[  37]=res.getString(R.string.Cameroon						);
	temp[  38]=res.getString(R.string.Canada							);
	temp[  39]=res.getString(R.string.CapeVerde						);
	temp[  40]=res.getString(R.string.UnitedNations					);
	temp[  41]=res.getString(R.string.CaymanIslands					);
	temp[  42]=res.getString(R.string.CentralAfricanRepublic		);
	temp[  43]=res.getString(R.string.Chad							);
	temp[  44]=res.getString(R.string.Chile							);
	temp[  45]=res.getString(R.string.China							);
	temp[  46]=res.getString(R.string.UnitedNations					);
	temp[  47]=res.getString(R.string.Colombia						);
	temp[  48]=res.getString(R.string.UnitedNations					);
	temp[  49]=res.getString(R.string.Comoros							);
	temp[  50]=res.getString(R.string.Congo							);
	temp[  51]=res.getString(R.string.DRCongo						);
	temp[  52]=res.getString(R.string.CookIslands					);
	temp[  53]=res.getString(R.string.CostaRica						);
	temp[  54]=res.getString(R.string.CoteDlvoire					);
	temp[  55]=res.getString(R.string.Croatia							);
	temp[  56]=res.getString(R.string.Cuba							);
	temp[  57]=res.getString(R.string.Cyprus							);
	temp[  58]=res.getString(R.string.CzechRepublic					);
	temp[  59]=res.getString(R.string.Denmark							);
	temp[  60]=res.getString(R.string.Djibouti						);
	temp[  61]=res.getString(R.string.Dominica						);
	temp[  62]=res.getString(R.string.DominicanRepublic				);
	temp[  63]=res.getString(R.string.Hello							);
	temp[  64]=res.getString(R.string.Ecuador							);
	temp[  65]=res.getString(R.string.Egypt							);
	temp[  66]=res.getString(R.string.ElSalvador						);
	temp[  67]=res.getString(R.string.Hello							);
	temp[  68]=res.getString(R.string.EquatorialGuinea				);
	temp[  69]=res.getString(R.string.Eritrea							);
	temp[  70]=res.getString(R.string.Estonia							);
	temp[  71]=res.getString(R.string.Ethiopia						);
	temp[  72]=res.getString(R.string.EuropeanUnion					);
	temp[  73]=res.getString(R.string.FaroeIslands					);
	temp[  74]=res.getString(R.string.Fiji							);
	temp[  75]=res.getString(R.string.Finland							);
	temp[  76]=res.getString(R.string.France							);
	temp[  77]=res.getString(R.string.Gabon							);
	temp[  78]=res.getString(R.string.Gambia							);
	temp[  79]=res.getString(R.string.Georgia							);
	temp[  80]=res.getString(R.string.Germany							);
	temp[  81]=res.getString(R.string.Ghana							);
	temp[  82]=res.getString(R.string.Gibraltar						);
	temp[  83]=res.getString(R.string.Greece							);
	temp[  84]=res.getString(R.string.Grenada							);
	temp[  85]=res.getString(R.string.Guam							);
	temp[  86]=res.getString(R.string.Guatemala						);
	temp[  87]=res.getString(R.string.Guinea							);
	temp[  88]=res.getString(R.string.GuineaBissau					);
	temp[  89]=res.getString(R.string.Guyana							);
	temp[  90]=res.getString(R.string.Haiti							);
	temp[  91]=res.getString(R.string.Honduras						);
	temp[  92]=res.getString(R.string.HongKong						);
	temp[  93]=res.getString(R.string.Hungary							);
	temp[  94]=res.getString(R.string.Iceland							);
	temp[  95]=res.getString(R.string.India							);
	temp[  96]=res.getString(R.string.Indonesia						);
	temp[  97]=res.getString(R.string.Iran							);
	temp[  98]=res.getString(R.string.Iraq							);
	temp[  99]=res.getString(R.string.Ireland							);
	temp[ 100]=res.getString(R.string.UnitedNations					);
	temp[ 101]=res.getString(R.string.Israel							);
	temp[ 102]=res.getString(R.string.Italy							);
	temp[ 103]=res.getString(R.string.Jamaica							);
	temp[ 104]=res.getString(R.string.Japan							);
	temp[ 105]=res.getString(R.string.Jersey							);
	temp[ 106]=res.getString(R.string.Jordan							);
	temp[ 107]=res.getString(R.string.Kazakhstan						);
	temp[ 108]=res.getString(R.string.Kenya							);
	temp[ 109]=res.getString(R.string.Kiribati						);
	temp[ 110]=res.getString(R.string.Kuwait							);
	temp[ 111]=res.getString(R.string.Kyrgyzstan						);
	temp[ 112]=res.getString(R.string.Laos							);
	temp[ 113]=res.getString(R.string.Latvia							);
	temp[ 114]=res.getString(R.string.Lebanon							);
	temp[ 115]=res.getString(R.string.Lesotho							);
	temp[ 116]=res.getString(R.string.Liberia							);
	temp[ 117]=res.getString(R.string.Libya							);
	temp[ 118]=res.getString(R.string.Liechtenstein					);
	temp[ 119]=res.getString(R.string.Lithuania						);
	temp[ 120]=res.getString(R.string.Luxembourg						);
	temp[ 121]=res.getString(R.string.Macau							);
	temp[ 122]=res.getString(R.string.Macedonia						);
	temp[ 123]=res.getString(R.string.Madagascar						);
	temp[ 124]=res.getString(R.string.Malawi							);
	temp[ 125]=res.getString(R.string.Malaysia						);
	temp[ 126]=res.getString(R.string.Maldives						);
	temp[ 127]=res.getString(R.string.Mali							);
	temp[ 128]=res.getString(R.string.Malta							);
	temp[ 129]=res.getString(R.string.MarshallIslands				);
	temp[ 130]=res.getString(R.string.Mauritania						);
	temp[ 131]=res.getString(R.string.Mauritius						);
	temp[ 132]=res.getString(R.string.Mexico							);
	temp[ 133]=res.getString(R.string.Micronesia						);
	temp[ 134]=res.getString(R.string.Moldova							);
	temp[ 135]=res.getString(R.string.Monaco							);
	temp[ 136]=res.getString(R.string.Mongolia						);
	temp[ 137]=res.getString(R.string.Montenegro						);
	temp[ 138]=res.getString(R.string.Montserrat						);
	temp[ 139]=res.getString(R.string.Morocco							);
	temp[ 140]=res.getString(R.string.Mozambique						);
	temp[ 141]=res.getString(R.string.Myanmar							);
	temp[ 142]=res.getString(R.string.Namibia							);
	temp[ 143]=res.getString(R.string.UnitedNations					);
	temp[ 144]=res.getString(R.string.Nauru							);
	temp[ 145]=res.getString(R.string.Nepal							);
	temp[ 146]=res.getString(R.string.UnitedNations					);
	temp[ 147]=res.getString(R.string.Netherlands						);
	temp[ 148]=res.getString(R.string.NewZealand						);
	temp[ 149]=res.getString(R.string.Nicaragua						);
	temp[ 150]=res.getString(R.string.Niger							);
	temp[ 151]=res.getString(R.string.Nigeria							);
	temp[ 152]=res.getString(R.string.NorthKorea						);
	temp[ 153]=res.getString(R.string.UnitedNations					);
	temp[ 154]=res.getString(R.string.UnitedNations					);
	temp[ 155]=res.getString(R.string.Norway							);
	temp[ 156]=res.getString(R.string.UnitedNations					);
	temp[ 157]=res.getString(R.string.Oman							);
	temp[ 158]=res.getString(R.string.UnitedNations					);
	temp[ 159]=res.getString(R.string.Pakistan						);
	temp[ 160]=res.getString(R.string.Palau							);
	temp[ 161]=res.getString(R.string.Palestine						);
	temp[ 162]=res.getString(R.string.Panama							);
	temp[ 163]=res.getString(R.string.PapuaNewGuinea					);
	temp[ 164]=res.getString(R.string.Paraguay	 					);
	temp[ 165]=res.getString(R.string.Peru							);
	temp[ 166]=res.getString(R.string.Philippines						);
	temp[ 167]=res.getString(R.string.Poland							);
	temp[ 168]=res.getString(R.string.Portugal						);
	temp[ 169]=res.getString(R.string.PuertoRico						);
	temp[ 170]=res.getString(R.string.Qatar							);
	temp[ 171]=res.getString(R.string.UnitedNations					);
	temp[ 172]=res.getString(R.string.Romania							);
	temp[ 173]=res.getString(R.string.Russia							);
	temp[ 174]=res.getString(R.string.Rwanda							);
	temp[ 175]=res.getString(R.string.SaintLucia						);
	temp[ 176]=res.getString(R.string.Samoa							);
	temp[ 177]=res.getString(R.string.SanMarino						);
	temp[ 178]=res.getString(R.string.SaoTomeAndPrincipe				);
	temp[ 179]=res.getString(R.string.SaudiArabia						);
	temp[ 180]=res.getString(R.string.UnitedNations					);
	temp[ 181]=res.getString(R.string.Senegal							);
	temp[ 182]=res.getString(R.string.Serbia							);
	temp[ 183]=res.getString(R.string.Seychelles						);
	temp[ 184]=res.getString(R.string.SierraLeone					);
	temp[ 185]=res.getString(R.string.Singapore						);
	temp[ 186]=res.getString(R.string.Slovakia						);
	temp[ 187]=res.getString(R.string.Slovenia						);
	temp[ 188]=res.getString(R.string.SolomonIslands					);
	temp[ 189]=res.getString(R.string.Hello							);
	temp[ 190]=res.getString(R.string.Somalia							);
	temp[ 191]=res.getString(R.string.SouthAfrica						);
	temp[ 192]=res.getString(R.string.Korea							);
	temp[ 193]=res.getString(R.string.Spain							);
	temp[ 194]=res.getString(R.string.SriLanka						);
	temp[ 195]=res.getString(R.string.SaintKittsAndNevis				);
	temp[ 196]=res.getString(R.string.SaintVincentAndTheGrenadines	);
	temp[ 197]=res.getString(R.string.Sudan							);
	temp[ 198]=res.getString(R.string.Suriname						);
	temp[ 199]=res.getString(R.string.Swaziland						);
	temp[ 200]=res.getString(R.string.Sweden							);
	temp[ 201]=res.getString(R.string.Switzerland						);
	temp[ 202]=res.getString(R.string.Syria							);
	temp[ 203]=res.getString(R.string.FrenchPolynesia				);
	temp[ 204]=res.getString(R.string.Taiwan							);
	temp[ 205]=res.getString(R.string.Tajikistan						);
	temp[ 206]=res.getString(R.string.Tanzania						);
	temp[ 207]=res.getString(R.string.Thailand						);
	temp[ 208]=res.getString(R.string.TimorLeste						);
	temp[ 209]=res.getString(R.string.Togo							);
	temp[ 210]=res.getString(R.string.Tonga							);
	temp[ 211]=res.getString(R.string.TrinidadAndTobago				);
	temp[ 212]=res.getString(R.string.Tunisia							);
	temp[ 213]=res.getString(R.string.Turkey							);
	temp[ 214]=res.getString(R.string.Turkmenistan					);
	temp[ 215]=res.getString(R.string.TurksAndCaicosIslands			);
	temp[ 216]=res.getString(R.string.Tuvalu							);
	temp[ 217]=res.getString(R.string.Uganda							);
	temp[ 218]=res.getString(R.string.Ukraine							);
	temp[ 219]=res.getString(R.string.UnitedArabEmirates				);
	temp[ 220]=res.getString(R.string.UnitedKingdom					);
	temp[ 221]=res.getString(R.string.UnitedNations					);
	temp[ 222]=res.getString(R.string.UnitedStates					);
	temp[ 223]=res.getString(R.string.Uruguay							);
	temp[ 224]=res.getString(R.string.Uzbekistan						);
	temp[ 225]=res.getString(R.string.Vanuatu							);
	temp[ 226]=res.getString(R.string.VaticanCityState				);
	temp[ 227]=res.getString(R.string.Venezuela						);
	temp[ 228]=res.getString(R.string.VietNam							);
	temp[ 229]=res.getString(R.string.VirginIslands					);
	temp[ 230]=res.getString(R.string.VirginIslandsUS				);
	temp[ 231]=res.getString(R.string.Greenland							);
	temp[ 232]=res.getString(R.string.WesternSahara					);
	temp[ 233]=res.getString(R.string.Yemen							);
	temp[ 234]=res.getString(R.string.Zambia							);
	temp[ 235]=res.getString(R.string.Zimbabwe						);
	temp[ 236]=res.getString(R.string.Afghanistan						);
		
	}


	/**
	 * Only sets a signal; present does the online setup at the end of its next frame.
	 */
	public void startOnlineGame(){
		g_iStartOnlineSignal = 1;
	}

	
	// Switches between the in-game menu pads and the normal play pads
	public void toggleMenu(){
		// Flips between in-game menu and play buttons, restarts the slide timer read by
		// renderDashBoards, and resets the emoticon group step.
		g_bOnMenu=!g_bOnMenu;
		g_fMenuToggleTime=0;
		g_iEmoticonDepth=0;
		// Opening the menu hides the info, menu and undo pads; online mode shows resign, back and
		// emoticons, and the multiplayer ending shows back and emoticons without the right button.
		if(g_bOnMenu){
			g_pad.DeActivatePad(g_spMyInfoIdx);
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spMenuIdx);
			g_pad.DeActivatePad(g_spUndoIdx);
			g_pad.DeActivatePad(g_spUndoAllIdx);
			
			if(g_iGameMode==GAMEMODE_ONLINE){
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spButtonRightIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
			else if(g_iGameMode==GAMEMODE_MULTIENDING){
				g_pad.ActivatePad(g_spButtonLeftIdx);
				g_pad.ActivatePad(g_spEmoticon1Idx);
				g_pad.ActivatePad(g_spEmoticon2Idx);
				g_pad.ActivatePad(g_spEmoticon3Idx);
			}
		}
		else{
			// Closing the menu brings back the buttons each mode had before: online gets undo,
			// menu and info; offline gets only undo; the multiplayer ending gets menu and undo.
			g_pad.DeActivatePad(g_spButtonLeftIdx);
			g_pad.DeActivatePad(g_spButtonRightIdx);
			g_pad.DeActivatePad(g_spEmoticon1Idx);
			g_pad.DeActivatePad(g_spEmoticon2Idx);
			g_pad.DeActivatePad(g_spEmoticon3Idx);
			
			if(g_iGameMode==GAMEMODE_ONLINE){
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
				g_pad.ActivatePad(g_spMenuIdx);
				
				g_pad.ActivatePad(g_spMyInfoIdx);
				g_pad.ActivatePad(g_spOppInfoIdx);
			}
			else if(g_iGameMode==GAMEMODE_OFFLINE){
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
			else if(g_iGameMode==GAMEMODE_MULTIENDING){
				g_pad.ActivatePad(g_spMenuIdx);
				
				g_pad.ActivatePad(g_spUndoIdx);
				g_pad.ActivatePad(g_spUndoAllIdx);
			}
		}
	}
}
