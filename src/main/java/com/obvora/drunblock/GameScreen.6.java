package com.obvora.drunblock;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;

import com.obvora.drunblock.tool.BounceEffect;
import com.obvora.drunblock.tool.Oscillator;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.impl.GLScreen;

import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

/**
 * Game screen that draws the bottom tabs, the dashboard or its menu, and the ending popup. It also
 * receives raw touches and gestures.
 */
public class GameScreen extends GLScreen 
								implements View.OnTouchListener, GestureDetector.OnGestureListener {	
    /* Components*/
    public TouchPadSet g_pad;
    
    float g_fBoardRatio, g_fEndingPopupShift;
    int g_iEmoticonDepth;
    boolean g_bOnMenu;
    boolean bOfflineLevelUp;
    String[] strTime, g_strLevel, g_strExp;
    float g_fMenuToggleTime;
    Oscillator endingVSFont, endingGPSize;
    BounceEffect endingLevelUp;
    
    /* Touches*/
    int g_spProfileTabIdx, g_spLeaderboardTabIdx, g_spNotationTabIdx, g_spOptionsTabIdx;
    int g_spExitIdx, g_spRematchIdx, g_spOfflineExitIdx;
    int g_spButtonLeftIdx, g_spButtonRightIdx;
    int g_spEmoticon1Idx, g_spEmoticon2Idx, g_spEmoticon3Idx;
    int g_spOppInfoIdx;
    
    int g_iGameMode;
    
    float g_fModeTime, g_fRenderExp;
    
	float g_fDT;
	int gameState;

	MatchState match;

    GLText glText;
	
	SpriteBatcher batcher;
    BitmapFont fontWhite;

    float g_fSW, g_fCW, g_fCH;
	
	void renderBottomTab()
	{
		// Button scale follows the content width, e.g. width 150 gives 0.735. It is capped at
		// 0.85, which is reached from a width of about 173.5.
		float buttonScale = 0.0049f * g_fCW;
		if (buttonScale > 0.85f) buttonScale = 0.85f;
				
		batcher.beginBatch(GameAssets.texUI);
		TouchPad tabProfile = g_pad.m_ScreenPad[g_spProfileTabIdx];
		// A pressed tab is offset by 3 on both axes as press feedback.
		float fShift = tabProfile.isOn ? 3.0f : 0.0f;
		
		// The background is drawn before the icon so the icon stays on top. Background 39 marks
		// the tab whose mode (5 to 8) is active.
		batcher.drawSpriteScaled(tabProfile.x + fShift, tabProfile.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == 5 ? 39 : 26] );
		batcher.drawSpriteScaled(tabProfile.x + fShift, tabProfile.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[21] );

		TouchPad tabLeaderboard = g_pad.m_ScreenPad[g_spLeaderboardTabIdx];
		fShift = tabLeaderboard.isOn ? 3.0f : 0.0f;
		
		batcher.drawSpriteScaled(tabLeaderboard.x + fShift, tabLeaderboard.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == 6 ? 39 : 26] );
		batcher.drawSpriteScaled(tabLeaderboard.x + fShift, tabLeaderboard.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[25] );

		TouchPad tabNotations = g_pad.m_ScreenPad[g_spNotationTabIdx];
		fShift = tabNotations.isOn ? 3.0f : 0.0f;
		
		batcher.drawSpriteScaled(tabNotations.x + fShift, tabNotations.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == 7 ? 39 : 26] );
		batcher.drawSpriteScaled(tabNotations.x + fShift, tabNotations.y + fShift,
				buttonScale, buttonScale, GameAssets.sprUI[20] );

		TouchPad tabOptions = g_pad.m_ScreenPad[g_spOptionsTabIdx];
		fShift = tabOptions.isOn ? 3.0f : 0.0f;
		
		batcher.drawSpriteScaled(tabOptions.x + fShift, tabOptions.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[g_iGameMode == 8 ? 39 : 26] );
		batcher.drawSpriteScaled(tabOptions.x + fShift, tabOptions.y + fShift, 
				buttonScale, buttonScale, GameAssets.sprUI[23] );
		batcher.endBatch();
	}

	/**
	 * Offline shows exp, level and move counts, and ignores fShift. Online shows the timer, names
	 * and flags, pushed down by fShift.
	 */
	void renderDashBoard(float fShift)
	{	
		GL10 gl = glGraphics.getGL();
		if (!match.bOnlineMode) {
			float fTabWidth = g_fBoardRatio * 310.0f;

            if (g_fModeTime > 2.5f) {
                // After 2.5 s the shown exp eases toward the saved value. The step is the gap
                // times dt, plus 0.05 so it still reaches the target when the gap is small. If it
                // overshoots, the next frame snaps it back to the saved value.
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
            // Fraction of the current level, e.g. 250 exp gives 0.5. It sets both the bar width
            // and the marker position.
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
			// Move counts of three digits or more get a smaller font so they fit.
			if (iCurMoves >= 100) fScale = 0.3f;
			fontWhite.drawText(fTabWidth - 40f, tabOfflineExit.y + 12.0f,
					Integer.toString(iCurMoves),
					0, fScale);

            batcher.drawSpriteScaled(-15.0f, tabOfflineExit.y - 15.0f,
                    0.6f, 0.6f,
                    GameAssets.sprUI[82]);
            fontWhite.drawText(30.0f, tabOfflineExit.y - 15.0f,
                    Integer.toString(match.boards[match.iCurBoard].iBestMove),
                    1, 0.375f);
			batcher.endBatch();

            // Level
			int iExp = (int)(g_fRenderExp / 100);
			int iExpUnit = (int)(g_fRenderExp % 100);
			if (iExp>99) iExp = 99;
			if (iExpUnit > 99) iExpUnit = 99;
			glText.drawString(-74.0f, tabOfflineExit.y + 15.0f, g_strLevel[iExp],
                    0, 16);
			glText.drawString(22.0f, tabOfflineExit.y + 15.0f, g_strExp[iExpUnit],
                    0, 17);
		}
		else {
			float fTabXPos = g_pad.m_ScreenPad[g_spOppInfoIdx].x;
		
			batcher.beginBatch(GameAssets.texUI);

			float fTabYPos = -344.0f - fShift;
			// Stretched horizontally by g_fSW / 466 and rotated 180 degrees to serve as the bottom
			// bar.
			batcher.drawSpriteScaledRotated(0, fTabYPos, g_fSW / 466.0f, 1.0f, 180.0f,
					GameAssets.sprUI[9]);
			
			float fInfoYPos = -335.0f - fShift;
			float fNamePos = fInfoYPos - 45.0f;
			float fTimePos = fInfoYPos + 26.1f;
			batcher.drawSprite(0, fNamePos, GameAssets.sprUI[47]);
            batcher.drawSprite(0, fTimePos - 7.5f, GameAssets.sprUI[56]);

			batcher.drawSpriteScaled(-fTabXPos, fInfoYPos, 0.74997f, 0.74997f,
					GameAssets.sprUI[11]);
			// In gameState 9 and 0 the opponent's frame, name and flag are not drawn.
			if (gameState != 9 && gameState != 0) {
				batcher.drawSpriteScaled(fTabXPos, fInfoYPos, 0.74997f, 0.74997f,
						GameAssets.sprUI[11]);
			}
			
			batcher.endBatch();
			// This tint applies to the text that follows. It is reset to white before the next
			// sprites so they are not tinted.
			gl.glColor4f(247/255.0f, 244/255.0f, 238/255.0f, 1.0f);

			float fSeconds = match.fTimeLeft;
			if (fSeconds < 0.0f) fSeconds = 0.0f;
			// Time is clamped at zero, then split into minutes and seconds, e.g. 125.7 s gives 2
			// and 5. strTime must hold at least 60 entries.
			int iMinutes = (int)(fSeconds % 3600 / 60);
			fSeconds = fSeconds % 60;
			if (iMinutes >= 60) iMinutes = 0;

			glText.drawString(-8.0f, fTimePos, strTime[iMinutes],
					0, 23);
			glText.drawString(14.0f, fTimePos, ":",
					0, 23);
			glText.drawString(36.0f, fTimePos, strTime[(int)fSeconds],
					0, 23);
			
			if (gameState != 9 && gameState != 0) {
				glText.drawStringFitted(70.0f, fNamePos, match.opp.cName,
						1, 20, g_fCW*0.5f-39.0f );
			}
			glText.drawStringFitted(-70.0f, fNamePos, match.me.cName,
					2, 20, g_fCW*0.5f-39.0f );

            gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			batcher.beginBatch(GameAssets.texUI);
			if (gameState != 9 && gameState != 0) {
				// A negative x scale mirrors the opponent's overlay.
				batcher.drawSpriteScaled(fTabXPos, fInfoYPos, -0.74997f, 0.74997f,
						GameAssets.sprUI[12]);
			}
			batcher.drawSpriteScaled(-fTabXPos, fInfoYPos, 0.74997f, 0.74997f,
					GameAssets.sprUI[12]);
			batcher.endBatch();

			batcher.beginBatch(GameAssets.world);

			batcher.drawSpriteScaled(-46, fNamePos, 0.675f, 0.675f, GameAssets.g_sprWorld[match.me.iCountry]);
			if (gameState != 9 && gameState != 0) {
				batcher.drawSpriteScaled(46, fNamePos, 0.675f, 0.675f, GameAssets.g_sprWorld[match.opp.iCountry]);
			}
			batcher.endBatch();
		}
	}

	/**
	 * The top and bottom bars move outward by fShift.
	 */
	void renderDashBoardMenu(float fShift)
	{
		GL10 gl = glGraphics.getGL();
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0, 344.0f + fShift, GameAssets.sprUI[9]);
		batcher.drawSpriteRotated(0, -344.0f - fShift, 180.0f, GameAssets.sprUI[9]);
		// Right Tab
		batcher.drawSprite(210.0f, 344.0f + fShift, GameAssets.sprUI[46]);
		// The bottom right tab appears only in mode 1.
		if (g_iGameMode == 1)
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
			// With depth below 1 the three buttons show emoticons 0, 4 and 8. Otherwise they show
			// a run of three, e.g. depth 2 gives 3, 4 and 5.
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
			// In mode 2 the left button is labelled Resign instead of Back.
			if (g_iGameMode == 2) {
				glText.drawString(btnBack.x + fShift2, btnBack.y - fShift + fShift2 * 3.0f,
					r.getString(R.string.Resign),
					0, 24 );
			}
			else {
				glText.drawString(btnBack.x + fShift2, btnBack.y - fShift + fShift2 * 3.0f,
					r.getString(R.string.Back),
					0, 24 );
			}
		}
		btnBack = g_pad.m_ScreenPad[g_spButtonRightIdx];
		if (btnBack.isActive) {
			fShift2 = (btnBack.isOn) ? 1.0f : 0.0f;
			glText.drawString(btnBack.x + fShift2, btnBack.y - fShift + fShift2 * 3.0f,
					r.getString(R.string.Back),
					0, 24);
		}
		
		glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	}

	void renderDashBoards()
	{
		// During the first 0.5 s the dashboard slides in from 120 to 0, e.g. t=0.25 gives 60.
		// Modes 3 and 4 skip the slide.
		if (g_fModeTime < 0.50f ){ //intro
			if ((g_iGameMode == 3)||(g_iGameMode == 4)) {
				renderDashBoard(0.0f);
			}
			else{
				renderDashBoard(120.0f - g_fModeTime*240.0f);
			}
		}
		else {
			if (g_bOnMenu) {
				// Menu toggle in two legs. For 0 to 0.10 s the outgoing panel slides out from 0 to
				// 120. For 0.10 to 0.22 s the incoming panel slides in: 220 - 1000*t is 120 at
				// t=0.10 and 0 at t=0.22, so the two legs join without a jump.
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

	void renderEndingMenu() {
		renderBoard();
		renderDashBoards();
		GL10 gl = glGraphics.getGL();
		
		batcher.beginBatch(GameAssets.texUI);
		int iEndflg = 0;
		if (match.bOnlineMode) iEndflg = match.me.iResult;
		//Render
		if (!(g_fModeTime < 0.50f)) {
			processEndingMenuAnimation();
			
			// Online match
			renderEndingMenuOnline();
			
			// Offline match
			renderEndingMenuOffline();
		}

        // The ending buttons appear after 2 s online and after 1.5 s offline.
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
            // Labels are drawn after the sprite batch ends so they sit on top of the buttons.
            btnRematch = g_pad.GetPadInfo(g_spRematchIdx);
            if (btnRematch.isActive) {
                float fShift = (btnRematch.isOn) ? 3.0f : 0.0f;
                if (match.bOnlineMode) {
                    glText.drawString(btnRematch.x + fShift, btnRematch.y + 56.f + fShift,
                            r.getString(R.string.Rematch),
                            0, 24);
                } else {
                    glText.drawString(btnRematch.x + fShift, btnRematch.y + 56.f + fShift,
                            r.getString(R.string.Next),
                            0, 24);
                }
            }
            btnExit = g_pad.GetPadInfo(g_spExitIdx);
            fShift2 = btnExit.isOn ? 3.0f : 0.0f;
            glText.drawString(btnExit.x + fShift2, btnExit.y + 56.f + fShift2,
                    r.getString(R.string.Exit),
                    0, 24 );
            gl.glColor4f(1, 1, 1, 1);
        }
	}

	void renderEndingMenuOffline() {
		if (match.bOnlineMode) return;
		glGraphics.getGL();

		// A popup shift of 0 puts the popup in place. A shift of 1 moves it past the screen height
		// plus 120, e.g. height 400 gives 520.
		float fShift = g_fEndingPopupShift * (g_fCH + 120.0f);
		
		// Thin scroll background
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0, fShift - 40.0f, GameAssets.sprUI[3]);

		float fVsWidth = 240.0f;
		batcher.drawSprite(0, fShift + 81.0f, GameAssets.sprUI[1]);
        // scroll background for bar.
        batcher.drawSpriteScaled(0, fShift + 20.0f, 1, 40.5f, GameAssets.sprUI[2]);
		// Me win bar
		batcher.drawSpriteScaled(-fVsWidth * 0.5f, fShift + 20.0f, 
				endingGPSize.fResult, endingGPSize.fResult, GameAssets.sprUI[10]);
		batcher.drawSpriteScaled(-fVsWidth * 0.5f, fShift + 20.0f, 
				endingGPSize.fResult, endingGPSize.fResult, GameAssets.sprUI[12]);
        // vs
        batcher.drawSpriteScaled(50, fShift + 10.0f, 1.2f*endingVSFont.fResult, 1.2f*endingVSFont.fResult,
				GameAssets.sprUI[57]);
        // levelup text
        if (bOfflineLevelUp && g_fModeTime > 1.5f) {
            // The level-up bounce animates only until 3.5 s, then keeps its last size. The size
            // also follows the popup scale.
            if (g_fModeTime < 3.5f)
                endingLevelUp.update(g_fDT);
            float fSize = endingLevelUp.fsize * endingGPSize.fResult;
            batcher.drawSpriteScaled(150, fShift - 40.0f, fSize, fSize, GameAssets.sprUI[38]);
        }
        // best score and current.
        batcher.drawSpriteScaled(-10.f, fShift + 55.0f,
                0.4f, 0.4f, GameAssets.sprUI[82]);
        batcher.drawSpriteScaled(95.f, fShift + 55.0f,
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

}
