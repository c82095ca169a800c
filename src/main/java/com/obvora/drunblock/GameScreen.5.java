package com.obvora.drunblock;

import android.view.GestureDetector;
import android.view.View;
import com.obvora.drunblock.tool.NotationScroll;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.impl.GLScreen;
import graphics.SpriteBatcher;
import graphics.TextureRegion;

public class GameScreen extends GLScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
	int gameState;
	boolean g_bPlayedOnce = false;
	int g_iOnlineOppClearBoard;
	int g_iOnlineMeClearBoard;
	boolean bOnlineOppClearAnimation;
	boolean bOnlineMeClearAnimation;
	float g_fOnlineOppClearAnimationTime;
	float g_fOnlineMeClearAnimationTime;
	boolean g_bAutoMatching;
	boolean g_bGoToRate = false;

	// board rendering
	float[] g_fMeShutterShift = new float[4];
	float[] g_fOppShutterShift = new float[4];
	float g_fBoardRatio;
	SpriteBatcher batcher;

	// touch pads for all screen appearance
	public TouchPadSet g_pad;
	float g_fSW;
	float g_fCW;

	// touch indices for setting pad
	int g_spMenuIdx;
	int g_spUndoIdx;
	int g_spUndoAllIdx;
	int g_spMusicIdx;
	int g_spSoundIdx;
	int g_spTileIdx;
	int g_spOfflineIdx;
	int g_spOnlineIdx;

	int g_spAchievementIdx;
	int g_spChannelIdx;
	int g_spRateIdx;

	int g_spResetIdx;

	int[] g_spMiniMapIdx = new int[4];

	int g_spScrollIdx;
	float g_fFlingY;

	// match state
	MatchState match;
	
	// options
	boolean g_bNeedBackUp;
	boolean g_bWantToChannel;
	boolean g_bWantToRate;
	boolean g_bShowAchievements;
	boolean g_bStartOnlineMatch;
	boolean g_bShownRateIcon;
	boolean g_bWantToReset;
	int g_iOffWin;
	int g_iOffLose;
	int g_iOffDraw;

	// game modes
	int g_iGameMode;
	float g_fModeTime;

	// tabinfo context
	NotationScroll tabinfoNotation;

	void processOptions() {

		if (GameActivity.bSignedIn) {// for reset button visibility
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
			g_pad.DeActivatePad(g_spResetIdx);
			g_bWantToReset = true;
		}

	}

	void processTabNotation() {

		TouchPad s = g_pad.m_ScreenPad[g_spScrollIdx];
		if (g_fFlingY > 100.0f || g_fFlingY < -100.0f) {
			g_fFlingY *= 0.95f;
		} else {
			g_fFlingY = 0.0f;
		}
		if (s.isClicked) {

			if ((s.sy - s.cy < 10.0f && s.cy - s.sy < 10.0f)) {
				g_pad.GetClicked(g_spScrollIdx);
				int index = (int) (s.cy + tabinfoNotation.scrollLast+ 220.0f)
						/ 70;
				if (index >= 0
						&& index < tabinfoNotation.maxindex)
					tabinfoNotation.index = index;
			} else {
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

	void processTabProfile() {
		if (g_fModeTime > 0.5f && g_bPlayedOnce && !g_bShownRateIcon) {
			if(GameActivity.mSaveGame.getGameCount() == 5 && GameActivity.mSaveGame.iStreak>0) {
				g_bShownRateIcon = true;
				g_bGoToRate = true;
			}
		}

		if (g_pad.GetClicked(g_spOfflineIdx)) {
			// offline click
			if (gameState == 4 || gameState == 5)
				return;

			g_iOffWin = 0;
			g_iOffLose = 0;
			g_iOffDraw = 0;

			// initialize settings for new offline match
			initGame();
			changeGameMode(1);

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

	void renderBackground() {
		batcher.beginBatch(GameAssets.texBoard);// Boards
		float tileY = 0.0f;
		if (g_fSW > 630.0f) {
			batcher.drawScaledSprite(g_fSW / 4.0f, tileY + 200.0f, g_fSW / 640.0f,
					1.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-g_fSW / 4.0f, tileY + 200.0f, -g_fSW
					/ 640.0f, 1.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(g_fSW / 4.0f, tileY - 200.0f, g_fSW / 640.0f,
					-1.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-g_fSW / 4.0f, tileY - 200.0f, -g_fSW
					/ 640.0f, -1.0f, GameAssets.sprBoard[1]);

		}
		else {
			batcher.drawSprite(160.0f, tileY + 200.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-160.0f, tileY + 200.0f, -1.0f, 1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(160.0f, tileY - 200.0f, 1.0f, -1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-160.0f, tileY - 200.0f, -1.0f, -1.0f,
					GameAssets.sprBoard[1]);
		}
		batcher.endBatch();
	}

	void renderBoard() {
		batcher.beginBatch(GameAssets.texBoard);// Boards
		float tileY = 0.0f;
		if (g_fSW > 630.0f) {
			batcher.drawScaledSprite(g_fSW / 4.0f, tileY + 200.0f, g_fSW / 640.0f,
					1.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-g_fSW / 4.0f, tileY + 200.0f, -g_fSW
					/ 640.0f, 1.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(g_fSW / 4.0f, tileY - 200.0f, g_fSW / 640.0f,
					-1.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-g_fSW / 4.0f, tileY - 200.0f, -g_fSW
					/ 640.0f, -1.0f, GameAssets.sprBoard[1]);

		}
		else {
			batcher.drawSprite(160.0f, tileY + 200.0f, GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-160.0f, tileY + 200.0f, -1.0f, 1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(160.0f, tileY - 200.0f, 1.0f, -1.0f,
					GameAssets.sprBoard[1]);
			batcher.drawScaledSprite(-160.0f, tileY - 200.0f, -1.0f, -1.0f,
					GameAssets.sprBoard[1]);
		}
		tileY = g_pad.m_ScreenPad[g_spTileIdx].y;
		batcher.drawScaledSprite(370.0f * g_fBoardRatio, tileY - 50.0f * g_fBoardRatio,
				2.0f * g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[3]);

		batcher.drawScaledSprite(0.0f, tileY, g_fBoardRatio, g_fBoardRatio,
				GameAssets.sprBoard[0]);
		for (BoardPiece p : match.boards[match.iCurBoard].blocks) {
			if (p.bVisible)
			batcher.drawScaledSprite(100.0f * g_fBoardRatio* (p.rx+p.fShiftX), 
					  tileY +100.0f * g_fBoardRatio* (p.ry+p.fShiftY),
					    g_fBoardRatio, g_fBoardRatio, GameAssets.sprBoard[p.type]);
		}// for render blocks
		
		if(g_iGameMode==2||g_iGameMode==4) {//draw the minimap boards
		for(int i=0; i<4; i++) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
			batcher.drawSprite(mb.x, mb.y, GameAssets.sprBoard[15]);

			for (BoardPiece p : match.boards[i].blocksOrg) {
				if (p.bVisible)
				batcher.drawScaledSprite(mb.x + 100f * 0.125f* (p.rx+p.fShiftX), 
						mb.y + 100f * 0.125f* (p.ry+p.fShiftY),
						    0.125f, 0.125f, GameAssets.sprBoard[p.type]);
			}// for render blocks
		}
		}
		
		
		batcher.drawAlignedSprite(g_fCW - 0.0f, tileY - 50.0f * g_fBoardRatio,
				g_fBoardRatio, g_fBoardRatio, 2,
				GameAssets.sprBoard[20]);

		TouchPad s = g_pad.m_ScreenPad[g_spMenuIdx];
		if (s.isActive) {
			batcher.drawScaledSprite(s.x, s.y, s.szx / 68.0f, 1.0f,
					GameAssets.sprBoard[s.isOn ? 10 : 9]);
			batcher.drawSprite(s.x, s.y, GameAssets.sprBoard[11]);
		}
		s = g_pad.m_ScreenPad[g_spUndoIdx];
		if (s.isActive) {
			batcher.drawScaledSprite(s.x, s.y, g_iGameMode==1?1.0f:s.szx / 68.0f, 1.0f,
					GameAssets.sprBoard[s.isOn ? 10 : 9]);
			batcher.drawSprite(s.x, s.y, GameAssets.sprBoard[12]);
		}
		s = g_pad.m_ScreenPad[g_spUndoAllIdx];
		if (s.isActive) {
			batcher.drawScaledSprite(s.x, s.y, g_iGameMode==1?1.0f:s.szx / 68.0f, 1.0f,
					GameAssets.sprBoard[s.isOn ? 10 : 9]);
			batcher.drawSprite(s.x, s.y, GameAssets.sprBoard[13]);
		}

	
		
		if(g_iGameMode==2||g_iGameMode==4) {//draw the minimap overlays
		for(int i=0; i<4; i++) {
			TouchPad mb = g_pad.m_ScreenPad[g_spMiniMapIdx[i]];
			if(match.boards[i].bOppClear) 
				batcher.drawLowerShutter(mb.x, mb.y-42.5f, g_fOppShutterShift[i], GameAssets.sprBoard[19]);
			if(match.boards[i].bMeClear) 
				batcher.drawUpperShutter(mb.x, mb.y+42.5f, g_fMeShutterShift[i], GameAssets.sprBoard[18]);
		}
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

}
