package com.obvora.drunblock;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;
import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.drunblock.tool.LeaderboardScroll;
import com.obvora.drunblock.tool.Oscillator;
import com.obvora.framework.impl.GLScreen;

import graphics.BitmapFont;
import graphics.GLText;
import graphics.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

// Drawing of the online ending menu, the player info panel, the leaderboard,
// the loading screen and the match overlays.
public class GameScreen extends GLScreen  implements View.OnTouchListener, GestureDetector.OnGestureListener {
	GLText glText;
	SpriteBatcher batcher;
	
	int		gameState;

	float g_fCW, g_fCH;
	
	float g_fDT;
	float g_fModeTime;
	
	String g_strCurApps;
	int g_iCurApps;
	
	float g_fEndingPopupShift;
	
	int g_iShowingInfo;
	
	////////////////////////////////////
	//Online mode variables
	Oscillator endingGPSize;
	Oscillator endingVSFont;
	MatchState match;
	
	LeaderboardScroll tabinfoLeaderboard;
	float g_fRatingShift;
	boolean g_bLeftToRight;
	
	BitmapFont fontYellow;
	BitmapFont fontWhite;
	
	////////////////////////////////////
	//Multi-Language
	String g_strW;
	String g_strL;
	String[] g_strRating;
	String[] g_strCountryName;
	///////////////////////////////////
	
	//For long text buffering
	StringBuffer strBuffer;
	

	
	void renderEndingMenuOnline () {
		if (match.bOnlineMode == false)
			return;
		
		GL10 gl = glGraphics.getGL();
		
		float fVSScale = endingGPSize.fResult;
		// Slides the whole popup vertically: shift 0 centres it, and shift 1 moves it by half the
		// screen height plus 120, e.g. g_fCH 400 gives 520, which is off screen.
		float fEngingY = g_fEndingPopupShift*(g_fCH+120);
		////////////////////////////////////////////////
		//Ending popup
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(0,	-116.5f+fEngingY, GameAssets.sprUI[3]);
		batcher.drawSprite(0,	110.5f+fEngingY, GameAssets.sprUI[1]);
		batcher.drawSpriteScaled(0,	-3+fEngingY, 1, 93, GameAssets.sprUI[2]);
		
		// States 9 and 0 draw no opponent side, here and in every matching check below. State 9 is
		// the one shown as disconnected.
		if (gameState!=9 && gameState!=0)
		batcher.drawSpriteScaled(120, fEngingY, fVSScale, fVSScale, GameAssets.sprUI[11]);
		batcher.drawSpriteScaled(-120, fEngingY, fVSScale, fVSScale, GameAssets.sprUI[10]);
		
		//Versus Text
		batcher.drawSpriteScaled(0, fEngingY, endingVSFont.fResult, endingVSFont.fResult, GameAssets.sprUI[17]);
		
		//Emoticon
		batcher.drawSpriteScaled(-120, fEngingY+75, 0.8f, 0.8f, GameAssets.sprUI[77+match.me.iResult]);
		if (gameState!=9 && gameState!=0)
		batcher.drawSpriteScaled(120, fEngingY+75, 0.8f, 0.8f, GameAssets.sprUI[77+match.opp.iResult]);
		batcher.endBatch();
		//////////////////////
		//////////////////////////////////
		//Overline
		fVSScale = endingGPSize.fResult;
		batcher.beginBatch(GameAssets.texUI);
		if (gameState!=9 && gameState!=0)
		batcher.drawSpriteScaled(120, fEngingY, -fVSScale, fVSScale, GameAssets.sprUI[12]);
		batcher.drawSpriteScaled(-120, fEngingY, fVSScale, fVSScale, GameAssets.sprUI[12]);
		batcher.endBatch();
		
		//Name, pic
		batcher.beginBatch(GameAssets.world);
		batcher.drawSpriteScaled(-55, -70+fEngingY, 0.65f, 0.65f, GameAssets.g_sprWorld[match.me.iCountry]);
		if (gameState!=9 && gameState!=0)
		batcher.drawSpriteScaled(55, -70+fEngingY, 0.65f, 0.65f, GameAssets.g_sprWorld[match.opp.iCountry]);
		batcher.endBatch();
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		glText.drawTextClipped(-75, -70+fEngingY, match.me.cName, 2, 22, g_fCW*0.5f-38);
		if (gameState!=9 && gameState!=0)
		glText.drawTextClipped(75, -70+fEngingY, match.opp.cName, 1, 22, g_fCW*0.5f-38);
		gl.glColor4f(1, 1, 1, 1);
		
		float fTextShown;
		boolean bShow = false;
		
		// For the first 2.5 s no rating text is drawn. After that it drifts 30 units/s, down on
		// result 0 and up otherwise, and fades as it goes: shift -40 gives alpha (80-40)/80 = 0.5.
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
		
		// Once the shift reaches ±80 (about 2.7 s from 0), or no rating was gained, nothing more
		// is drawn. The blend changes below are then skipped as a pair.
		if (bShow==false || match.me.iRatingAcquired==0)
			return;
		
		// Straight alpha blending is needed so the colour alpha set next actually fades the text.
		gl.glBlendFunc (GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glColor4f(1, 0.8f, 0, fTextShown);
		glText.drawText(-120, g_fRatingShift+0, match.me.strRatingAcquired, 0, 30);
		gl.glColor4f(1, 1, 1, 1);
		// Set back to the GL_ONE source factor so the fade mode does not carry into later draws.
		gl.glBlendFunc (GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
	
	} //Online Ending Manu
	
	void renderInfo () {
		// Only 1 (own stats) and 2 (opponent) open the panel. Any other value hides it.
		if (g_iShowingInfo<1 ||g_iShowingInfo>2)
			return;

		PlayerStats ps;
		if (g_iShowingInfo==1)
			ps = match.me;
		else {
			if (gameState==9)
				return;
			if (gameState==0)
				return;
			ps = match.opp;
		}
		
		// Half-width is capped at 176 so text stays inside the fixed-size panel art on wide
		// screens.
		float fWidth = g_fCW;
		if (fWidth>176)
			fWidth = 176;
		
		batcher.beginBatch(GameAssets.texUI);
		GL10 gl = glGraphics.getGL();
		
		batcher.drawSpriteScaled(0,	-155, 0.82f, 0.8f, GameAssets.sprUI[3]);
		batcher.drawSpriteScaled(0,	66, 0.82f, 0.8f, GameAssets.sprUI[1]);
		batcher.drawSpriteScaled(0,	-43, 0.82f, 98, GameAssets.sprUI[2]);
		
		batcher.drawSprite(fWidth-16, -136, GameAssets.sprUI[63]);
		batcher.endBatch();
		batcher.beginBatch(GameAssets.world);
		//Country Flag
		batcher.drawSpriteScaled(-fWidth+16,	-108, 0.625f, 0.625f, GameAssets.g_sprWorld[ps.iCountry]);
		batcher.endBatch();
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);	//ivory
		
		glText.drawTextClipped(-fWidth, -136, ps.cName, 1, 24, fWidth-16);
		glText.drawTextClipped(-fWidth+42, -108, g_strCountryName[ps.iCountry], 1, 21, fWidth-21);
		
		Resources res = glGame.getResources();
		glText.drawText(-fWidth, -81, ps.strStatStreak, 1, 21);
		strBuffer.setLength(0);
		// Ratings are kept times ten, so 15234 shows as "(1523)".
		strBuffer.append(g_strRating[iGetLabel(ps.iRating)]);
		strBuffer.append(" (");
		strBuffer.append(ps.iRating/10);
		strBuffer.append(")");
		glText.drawText(-fWidth, -54, strBuffer.toString(), 1, 21);
		// A rank of 0 or less is not shown.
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
		float fWidth = g_fCW;
		if (fWidth>190)
			fWidth = 190;
		
		
		float fMoveFactor = 0;
		GL10 gl = glGraphics.getGL();
		renderBackground();
		
		batcher.beginBatch(GameAssets.texUI);
		//Calculations on shift
		
		if (g_fModeTime<0.2f) {
			// For the first 0.2 s the list slides in from ±600 at 3000 units/s, reaching 0 at 0.2
			// s. The direction is chosen by g_bLeftToRight.
			if (g_bLeftToRight)
				fMoveFactor = 600-g_fModeTime*3000;
			else
				fMoveFactor = g_fModeTime*3000-600;
		}
		
		batcher.drawSprite(	fMoveFactor, 291, GameAssets.sprUI[1]);
		batcher.drawSpriteScaled(	fMoveFactor, 47, 1, 447/2.0f, GameAssets.sprUI[2]);
		batcher.endBatch();
		
		// At most 100 rows are drawn. Missing entries are skipped but still keep their 70-unit
		// slot.
		for (int i = 0; i<tabinfoLeaderboard.maxindex; i++) {
			if (i>99)
				break;
			if (GameAssets.gpLeaderboards[i]==null)
				continue;
			LeaderboardEntry le = GameAssets.gpLeaderboards[i];
			// Row 0 sits at -140 minus the scroll. Rows above -210 are skipped, and since y only
			// grows with i, the loop stops at the first row below 330.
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
			batcher.drawSpriteScaled(-fWidth+18+fMoveFactor, fAxisY+14,	0.75f, 0.75f, GameAssets.g_sprWorld[le.country]);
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
		
		// Drawn after the rows so rows scrolling past the edges go under the board and the covers.
		batcher.beginBatch(GameAssets.texBoard);
		batcher.drawSprite(	159, 347, GameAssets.sprBoard[2]);
		batcher.drawSpriteScaled(	-159, 347, -1, 1, GameAssets.sprBoard[2]);
		batcher.endBatch();

		//top
		batcher.beginBatch(GameAssets.texUI);
		batcher.drawSprite(	fMoveFactor, 303, GameAssets.sprCoverUI);
		
		//bottom
		batcher.drawSprite(	fMoveFactor, -287, GameAssets.sprUI[3]);
		batcher.drawSpriteScaled(	fMoveFactor, -287+66, 1, 45.5f, GameAssets.sprUI[2]);
		batcher.drawSprite(	fMoveFactor, -287+109, GameAssets.sprUI[53]);
		batcher.endBatch();
		
		LeaderboardEntry le = GameAssets.gpMyRank;
		if (le!=null) {
			float fFontShrink;
			// The font shrinks with digit count so the rank fits: 1234 uses 0.6.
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
			
			// A rank of 0 or less draws a sprite in place of a number.
			if (le.rank>0)
				fontYellow.drawText(fWidth+fMoveFactor, -230, Integer.toString(le.rank), 2, fFontShrink);
			else
				batcher.drawSpriteAligned(	fWidth+fMoveFactor, -230, 2, GameAssets.sprUI[36]);
	
			batcher.endBatch();
			//flag +name
			batcher.beginBatch(GameAssets.world);
			batcher.drawSpriteScaled(-fWidth+18+fMoveFactor, -287+73,	0.75f, 0.75f, GameAssets.g_sprWorld[le.country]);
			batcher.endBatch();
			gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);	//ivory
	
			String szName = le.getname();
			// Clipped to a fixed 132, unlike the rows above, which clip against fWidth.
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
	
	void renderLoading() {
		batcher.beginBatch(GameAssets.texLogo);
		batcher.drawSpriteScaled(	0, 0, g_fCW+1, g_fCH+1, GameAssets.sprLoadingWhite);

		batcher.drawSpriteScaled(	0, 0, 0.625f, 0.625f, GameAssets.sprSUD);
		
		batcher.drawSprite(	-g_fCW+20+128, 364, GameAssets.sprAppIcons[0]);
		// Index 0 is the banner drawn on the line above, so app icons start at 1.
		batcher.drawSpriteScaled(	-g_fCW+36, 364, 0.75f, 0.75f, GameAssets.sprAppIcons[g_iCurApps+1]);
		batcher.endBatch();
		
		glGraphics.getGL().glColor4f(0, 0, 0, 1);
		glText.drawText(-g_fCW+48+20, 364-16, "Bluefin Studio", 1, 18);
		glText.drawText(-g_fCW+48+20, 364+12, g_strCurApps, 1, 22);
		glGraphics.getGL().glColor4f(1, 1, 1, 1);
	}

	void renderMultiEnding () {
		renderEndingMenu();
		GL10 gl = glGraphics.getGL();
		// The status strip and message only appear 3 s after the mode starts.
		if (g_fModeTime>3) {
			switch (gameState) {
			case 7:
			case 8:
			case 9:
				gl.glColor4f(1, 1, 1, 0.7f);
				batcher.beginBatch(GameAssets.texUI);
				batcher.drawSpriteScaled(	0, -204, g_fCW, 40, GameAssets.sprBlack);
				batcher.endBatch();
				gl.glColor4f(1, 1, 1, 1);
			}
		
			// blinking status message
			if ((g_fModeTime-(int)g_fModeTime)<0.7f) {
				Resources res = glGame.getResources();
				if (gameState==9)
					glText.drawText(0, -204, res.getString(R.string.YouAreDisconnected), 0, 27);
				else if (gameState==7)
					glText.drawText(0, -204, res.getString(R.string.RequestingForRematch), 0, 27);
				else if (gameState==8)
					glText.drawText(0, -204, res.getString(R.string.OpponentWantsRematch), 0, 27);
			}
		}
		
		renderInfo();

		renderEmoticon();

	}
	
	void renderOffline () {
		renderBoard();
		
		renderDashBoards();
		renderInfo();
	}

	void renderOnline () {
		
		renderBoard();
		
		if (g_fModeTime<2) {
			float fCenterLine;
			GL10 gl = glGraphics.getGL();
			

			gl.glColor4f(1, 1, 1, 0.7f);
			if (g_fModeTime<1) {
				// The halves close in quadratically: at t = 0.5 the gap is g_fCW*0.25. They hold
				// shut until 1.9 s.
				fCenterLine = g_fCW*(1-g_fModeTime*1)*(1-g_fModeTime*1);
			}
			else if (g_fModeTime<1.9f) {
				fCenterLine = 0;
			}
			else {
				float fFactor = 10;
				// Then they open at 10 screen half-widths per second, fully off by 2.0 s.
				fCenterLine = g_fCW*fFactor*(g_fModeTime-1.9f);
			}
			batcher.beginBatch(GameAssets.texUI);
			
			// Black half on the left for the player, white half on the right for the opponent.
			batcher.drawSpriteScaled(-fCenterLine-g_fCW/2.0f, 0, g_fCW/2.0f, 30, GameAssets.sprBlack);
			batcher.drawSpriteScaled(fCenterLine+g_fCW/2.0f, 0, g_fCW/2.0f, 30, GameAssets.sprWhite);
			batcher.endBatch();
			
			gl.glColor4f(1, 1, 1, 1);
			
			//Flags
			batcher.beginBatch(GameAssets.world);
			batcher.drawSprite(32+fCenterLine,0, GameAssets.g_sprWorld[match.opp.iCountry]);
			batcher.drawSprite(-32-fCenterLine,0, GameAssets.g_sprWorld[match.me.iCountry]);
			batcher.endBatch();
			
			//My and opponent's nickname
			glText.drawText(-fCenterLine-60, 0, match.me.cName, 2, 27);
			// The opponent's name is drawn black so it shows on the white half.
			gl.glColor4f(0, 0, 0, 1);
			glText.drawText(fCenterLine+60, 0, match.opp.cName, 1, 27);
		
			
			gl.glColor4f(1, 1, 1, 1);
		}

		renderDashBoards();
		renderInfo();
		
		renderEmoticon();
		
	}

}
