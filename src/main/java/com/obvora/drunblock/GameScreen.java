package com.obvora.drunblock;

import android.util.Pair;
import android.view.GestureDetector;
import android.view.View;

import com.obvora.drunblock.tool.BounceEffect;
import com.obvora.drunblock.tool.LeaderboardScroll;
import com.obvora.drunblock.tool.NotationScroll;
import com.obvora.drunblock.tool.Oscillator;
import com.obvora.drunblock.tool.RankChangeEffect;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.Game;
import com.obvora.framework.impl.GLScreen;

import graphics.BitmapFont;
import graphics.FpsCounter;
import graphics.GLCamera;
import graphics.GLText;
import graphics.SpriteBatcher;
import graphics.WhiteFont;
import graphics.YellowFont;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener, GestureDetector.OnGestureListener  {
	GameActivity activity;
	public TouchPadSet g_pad;
	GLCamera guiCam;
	SpriteBatcher batcher;
	BitmapFont fontWhite, fontYellow;
	float g_fAppTime;
	// g_fDT -- 지난프레임으로부터 지난 시간
	// g_fSW,g_fSH -- 높이를 800으로 맞췄을 때의 화면 크기, g_fCW,g_fCH -- 그 절반
	float g_fSW,g_fSH,g_fCW,g_fCH,g_fDT;
	float g_fFlingY;
	boolean g_bLeftToRight;
	float g_fRenderExp,g_fRatingShift,g_fEndingPopupShift,g_fBoardRatio;
	Oscillator endingGPSize,endingVSFont;
	BounceEffect endingLevelUp;

	float g_fSandWatchTime;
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

	public static final int GAMEOVER_DRAW_GAME = 1;
	public static final int GAMEOVER_GIVEUP_ME = 2;
	public static final int GAMEOVER_GIVEUP_OPP = 3;
	public static final int GAMEOVER_GAME_CANCEL = 6;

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

	int g_iGameMode;	// 게임 모드 (GAMEMODE_*)
	int g_iLastGameMode;// GAMEMODE_EXIT 일 경우 마지막 모드를 그리고 그 위에 Exit 메시지를 출력한다.
	float g_fModeTime;	// 게임 모드가 시작되고 나서 몇 초 지났는지 (fade animation용)
	int g_iGameOverReason;	// 멀티 끝났을 때 이유
	float g_fAIDelay;
	// g_iShowingInfo : 0_ 게임 플레이만 보임
	//					1_ 내 프로필 및 닉네임 보임
	//					2_ 상대방 프로필 및 닉네임 보임
	int g_iShowingInfo;
	int iAIDelays[] = new int[4];
	int g_iFrameCount = 0; 	// 지난 렌더 프레임 수를 카운트한다.

	float g_fMeShutterShift[];
	float g_fOppShutterShift[];
	boolean bOfflineLevelUp;

	RankChangeEffect toast = null;

	public int iCurStage = 0;
	FpsCounter fpsCounter = new FpsCounter();
	MatchState match;
	int gameState;

	StringBuffer strBuffer;

	boolean g_bAIOnlineMode;	// true 면 오프라인에서 온라인 AI 모드에서 하는 중
	boolean g_bOnMenu;			// true 면 메뉴에 들어와 설정하는 중, false 면 안하는 중
	boolean g_bShowAchievements;	// 업적 보여달라는 요청
	float g_fMenuToggleTime;
	boolean bOnlineOppClearAnimation;
	boolean bOnlineMeClearAnimation;
	float g_fOnlineOppClearAnimationTime;
	float g_fOnlineMeClearAnimationTime;
	int g_iOnlineOppClearBoard;
	int g_iOnlineMeClearBoard;

	float g_fLastEmoticonTime;
	BounceEffect emoticonMe, emoticonOpp;
	int g_iLoadingState;

	// 터치패드 버튼 인덱스
	int g_spAchievementIdx,g_spLeaderboardTabIdx,g_spNotationTabIdx,g_spOptionsTabIdx,g_spProfileTabIdx;
	int g_spButtonLeftIdx,g_spButtonRightIdx,g_spCancelSearchIdx,g_spChannelIdx,g_spCloseInfoIdx;
	int g_spEmoticon1Idx,g_spEmoticon2Idx,g_spEmoticon3Idx;
	int g_spExitIdx,g_spExitNoIdx,g_spExitYesIdx,g_spMenuIdx,g_spMusicIdx,g_spMyInfoIdx;
	int g_spOfflineExitIdx,g_spOfflineIdx,g_spOnlineIdx,g_spOppInfoIdx,g_spRateIdx,g_spRematchIdx;
	int g_spResetIdx,g_spScrollIdx,g_spSoundIdx,g_spTileIdx,g_spUndoAllIdx,g_spUndoIdx;
	int g_spMiniMapIdx[];

	int g_iEmoticonCount, g_iEmoticonDepth;
	byte g_iEmoticonToSend;
	LeaderboardScroll tabinfoLeaderboard;

	// 기본 폰트
	GLText glText,glTextNoShadow,glNotBold;

	public float[] g_fExitShift;

	boolean g_bNeedToSignInAfterInitApp;

	String g_strEmoticon[];

	boolean g_bStartOnlineMatch;
	int g_iStartOnlineSignal;

	String g_strD,g_strW,g_strL,g_strG;
	String g_strCountry;
	String g_strCountryName[];
	String g_strExp[];
	String g_strLevel[];
	String g_strRating[];
	String strTime[];

	NotationScroll tabinfoNotation;

	boolean g_bUnlockAchievement;

	int g_iInfoToSend;
	int g_iInfoToSend2;
	int g_iInfoToSend3;
	long g_lSubmitHighScore;
	String g_strSubmitHighScore;
	boolean g_bWantToSignIn;
	boolean g_bWantToSignOut;
	boolean g_bWantToNextLevel;
	boolean g_bWantToChannel;

	boolean g_bAutoMatching;	// 자동으로 랜덤매치 검색하고 있는지 여부
	boolean g_bCancelAutomatch;	// 자동매칭 취소를 위한 변수

	boolean g_bNeedBackUp,g_bNeedBackUpNow;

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
	ArrayList<Pair<Integer,String>> sudAppList;
	boolean g_bPlayedOnce;
	boolean g_bShownRateIcon;
	boolean g_bGoStage;
	boolean g_bGoToRate;
	boolean g_bLoadMoreLeaderboard;
	int g_iOffWin, g_iOffLose, g_iOffDraw;
	GestureDetector gd;

	public GameScreen(Game game)
	{
		super(game);
		activity = (GameActivity) game;
		g_pad = new TouchPadSet();
		guiCam = new GLCamera(glGraphics);
		guiCam.apply();
		batcher = new SpriteBatcher(glGraphics, 120);
		fontWhite = new WhiteFont(batcher);
		fontYellow = new YellowFont(batcher);
		g_fAppTime = 0;
		GL10 gl = glGraphics.getGL();
		int width = glGraphics.getWidth();
		float height = glGraphics.getHeight();
		// Screen height is fixed at 800 units and width follows the aspect ratio, so 1920x1080
		// gives g_fSW of about 1422 and g_fCW of about 711.
		g_fSW = width * 800.0f / height;
		g_fSH = 800;
		g_fCW = g_fSW / 2;
		g_fCH = 400;
		// One screen pixel in these units, so text keeps the same size relative to the 800-unit
		// height.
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
		// Source colour is added unscaled, so sprites need premultiplied alpha. A black sprite
		// drawn with colour alpha a then only darkens what is behind it by a.
		gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		// Called last so the loading mode starts with cameras, fonts and blend state already set.
		changeGameMode(GAMEMODE_LOADING);
	}

	private void initAnimationVal()
	{
		g_fRatingShift = 1;
		g_fEndingPopupShift = 1;
		endingGPSize.init(1);
		endingVSFont.init(1);
	}

	private void processEndingMenu()
	{
		gameFrameMove();

		// process button input
		if(g_pad.GetClicked(g_spMyInfoIdx))
		{
			if(g_iShowingInfo == 1) g_iShowingInfo = 0;
			else g_iShowingInfo = 1;
		}

		if(g_pad.GetClicked(g_spRematchIdx))
		{
			g_bWantToNextLevel = true;
			// Returning here means a rematch click in the same frame wins over an exit click.
			return;
		}

		if(g_pad.GetClicked(g_spExitIdx))
		{
			g_bWantToExit = true;
		}

	}
	private void processExit()
	{
		if(g_pad.GetClicked(g_spExitYesIdx))
		{
			g_bWantToFinish = true;
		}
		else if(g_pad.GetClicked(g_spExitNoIdx))
		{
			changeGameMode(g_iLastGameMode);
			// Set after changeGameMode so the restored mode starts one second in rather than from
			// zero.
			g_fModeTime = 1;
		}
	}

	private void processOffline()
	{
		gameFrameMove();
		if(g_pad.GetClicked(g_spOfflineExitIdx))
		{
			g_bNeedBackUp = true;
			g_bWantToExit = true;
		}
	}

	private void processOnline()
	{
		// Read before gameFrameMove so the check below fires only on the frame the timer crosses
		// zero.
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
				int iMe=0,iOpp=0;
				for(int i=0;i<4;i++)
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

		if(g_pad.GetClicked(g_spButtonLeftIdx))
		{
			// giveup
			g_iGameOverReason = GAMEOVER_GIVEUP_OPP;
			g_bSendGameOver = true;
			onMultiFinished(GAMEOVER_GIVEUP_ME);
			// Returning skips the menu toggles for this frame.
			return;
		}

		if(g_pad.GetClicked(g_spMenuIdx)) toggleMenu();
		// Both buttons toggle, so clicking both in one frame leaves the menu unchanged.
		if(g_pad.GetClicked(g_spButtonRightIdx)) toggleMenu();

	}

	private void processOnlineAnimation()
	{
		for(int i=0;i<4;i++)
		{
			PuzzleBoard curPb = match.boards[i];
			if(curPb.bOppClear)
			{
				if(g_fOppShutterShift[i] < 1)
				{
					// Shutters close at 5 per second and are clamped at 1, so a cleared board is
					// covered after 0.2 s. They are never lowered here.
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
			// The clear animation timers count down and stop at 0, which also ends the animation
			// flag.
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
	private void renderEmoticon()
	{
		// render emoticons
		if(emoticonMe.bVisible || emoticonOpp.bVisible)
		{
			// 말풍선 띄우기
			batcher.beginBatch(GameAssets.world);
			if(emoticonMe.bVisible)
			{
				batcher.drawSprite(g_pad.m_ScreenPad[g_spMyInfoIdx].x,-240-95,emoticonMe.fsize*0.9f,emoticonMe.fsize*0.9f,GameAssets.sprEmoticon[emoticonMe.m_iValue]);
				batcher.drawSprite(-15,-240-31,0.8f,0.8f,GameAssets.sprPopup);
			}
			if(emoticonOpp.bVisible)
			{
				batcher.drawSprite(g_pad.m_ScreenPad[g_spOppInfoIdx].x,-240-95,emoticonOpp.fsize*0.9f,emoticonOpp.fsize*0.9f,GameAssets.sprEmoticon[emoticonOpp.m_iValue]);
				// Negative scale mirrors the same bubble sprite for the opponent's side.
				batcher.drawSprite(10,-240-139,-0.8f,-0.8f,GameAssets.sprPopup);
			}

			batcher.endBatch();

			// Text is drawn in black and the colour is reset to white so later sprites are not
			// tinted.
			glGraphics.getGL().glColor4f(0,0,0,1);
			if(emoticonMe.bVisible)
				glText.drawText(-134,-240-31,g_strEmoticon[emoticonMe.m_iValue],1,20);
			if(emoticonOpp.bVisible)
				glText.drawText(134,-240-139,g_strEmoticon[emoticonOpp.m_iValue],2,20);
			glGraphics.getGL().glColor4f(1,1,1,1);
		}
	}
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

		// t counts from one second into the mode. The overlay alpha reaches its 0.9 cap at t =
		// 0.3, and that is when the buttons appear.
		float t = g_fModeTime - 1;
		GL10 gl = glGraphics.getGL();

		gl.glColor4f(1,1,1,t>0.9f?0.9f:t*3);
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0,0,g_fCW+1,g_fCH+1,GameAssets.sprBlack);
		batcher.endBatch();

		gl.glColor4f(1, 1, 1, 1);
		if(t>0.3f)
		{
			float shift;

			TouchPad btn = g_pad.m_ScreenPad[g_spExitYesIdx];
			// A pressed button is offset by 3 units, and its label below uses the same offset so
			// the two stay aligned.
			shift = btn.isOn?3:0;
			batcher.drawRegion(btn.x+shift,btn.y+shift,GameAssets.sprUI[27]);
			btn = g_pad.m_ScreenPad[g_spExitNoIdx];
			shift = btn.isOn?3:0;
			batcher.drawRegion(btn.x+shift,btn.y+shift,GameAssets.sprUI[27]);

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


}
