package com.obvora.drunblock;

import android.content.res.Resources;
import android.view.GestureDetector;
import android.view.View;
import com.obvora.drunblock.tool.LeaderboardEntry;
import com.obvora.drunblock.tool.Notation;
import com.obvora.drunblock.tool.NotationScroll;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.impl.GLScreen;

import gl.BitmapFont;
import gl.Camera2D;
import gl.GLText;
import gl.SpriteBatcher;
import gl.TextureRegion;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLScreen implements View.OnTouchListener, GestureDetector.OnGestureListener
{
	
	String[] g_strRating;

	int g_spOnlineIdx = 0;
	int g_spOfflineIdx = 0;
	int g_spAchievementIdx = 0;
	int g_spRateIdx = 0;
	int g_spChannelIdx = 0;
	int g_spResetIdx = 0;
	int g_spCancelSearchIdx = 0;
	int g_spMusicIdx = 0;
	int g_spSoundIdx = 0;

	public TouchPadSet g_pad;

	float g_fModeTime;
	Match match;

	StringBuffer strBuffer;

	boolean g_bLeftToRight;

	float g_fSandWatchTime;

	NotationScroll tabinfoNotation;
	
	BitmapFont fontYellow;
	
	Camera2D guiCam;
	SpriteBatcher batcher;
	
	
	float g_fSW;
	float g_fCW;
	float g_fCH;

	GLText glText;
	GLText glTextNoShadow;
	GLText glNotBold;

	
	void renderOptions()
	{
		// The half width used for left and right aligned text is capped at 190 so wide screens
		// keep the layout compact.
		float localCenterX = g_fCW;
		if (localCenterX>190) localCenterX=190;
		
		TextureRegion[] t;
		TouchPad touchPadOne;
		GL10 gl = glGraphics.getGL();

		float xx,yy;
		
		float distOffset=0;
		// The panel slides in over the first 0.2 of mode time. The offset falls from ±600 to 0
		// (for example 300 at 0.1), so it meets the resting offset exactly at 0.2. g_bLeftToRight
		// only picks the sign of the starting offset.
		if (g_fModeTime<0.2f) {
			if (g_bLeftToRight==true) {
				distOffset = 600-g_fModeTime*3000f;
			} else {
				distOffset = g_fModeTime*3000f-600f;
			}
		} 
		
		// option
		renderBackground();

		batcher.bind(GameAssets.texUI);
		batcher.draw(0+distOffset, -287, GameAssets.sprUI[3]);
		batcher.draw(0+distOffset, +291, GameAssets.sprUI[1]);
		batcher.drawSized(0+distOffset, 2, 1, 268.5f, GameAssets.sprUI[2]);
		
		{
			t = GameAssets.sprUI;
			touchPadOne = g_pad.m_ScreenPad[g_spMusicIdx];
			xx=0; 
			yy = 0;
			// A pressed pad is drawn shifted by 3,3 so it looks pushed in.
			if (touchPadOne.isOn==true) {
				xx=+3;
				yy=+3;
			}
			batcher.draw(touchPadOne.x-20+distOffset+xx,touchPadOne.y+yy,t[60]);
			if (GameActivity.mSaveGame.musicDisabled==true) {
				batcher.draw(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[63]);
			} else {
				batcher.draw(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[62]);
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
			batcher.draw(touchPadOne.x-20+distOffset+xx,touchPadOne.y+yy,t[61]);
			if (GameActivity.mSaveGame.soundDisabled==true) {
				batcher.draw(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[63]);
			} else {
				batcher.draw(touchPadOne.x+30+distOffset+xx,touchPadOne.y+yy,t[62]);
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
			// The reset button and its label are drawn only while its pad is active.
			if (touchPadOne.isActive==true)
			{
				batcher.draw(touchPadOne.x+distOffset+xx,touchPadOne.y+yy,t[52]);
			}
		}

		
		batcher.end();
		
		
		// Text is drawn after batcher.end(), so labels appear on top of the sprites.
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
		
		// The notice is fitted to localCenterX - 40 so it stays inside the panel.
		glText.drawTextFit(xx,+277,"Copyright(c)2016 Example Games Inc. All rights reserved.",2,15,localCenterX-40);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);

		batcher.bind(GameAssets.texLogo);
		batcher.drawScaled(-localCenterX-4+distOffset, 267.0f, 0.3f, 0.3f, 1, GameAssets.sprSmallSUD);
		batcher.end();

		
		renderBottomTab();
	}
	
	
	void renderSandWatch()
	{
		// Nothing is drawn for the first half second.
		if (g_fSandWatchTime < 0.5f)
		{
			return;
		} 
		
		batcher.bind(GameAssets.texUI);
		
		float xx=0;
		float yy =0;
		float fSize=1;
		float fRotate=0;
		float fAlpha;
		
		
		// Between 0.5 and 5.5 the hourglass grows and the screen darkens. Size reaches 1 at 2.5
		// (2.0 × 0.5) and alpha reaches its 0.8 cap at about 1.57.
		if (g_fSandWatchTime<5.5f) {
			fSize = (float)(g_fSandWatchTime-0.5f)*0.5f;
			fRotate = 180.0f*g_fSandWatchTime;
			if (fSize > 1.0f) fSize = 1.0f;
			fAlpha = (float)(g_fSandWatchTime-0.5f)*0.75f;
			if (fAlpha > 0.8f) fAlpha=0.8f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,fAlpha);
			batcher.drawSized(xx, yy, g_fCW+1.0f, g_fCH+1.0f, GameAssets.sprBlack);
			batcher.end();
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,1.0f);
		} else if (g_fSandWatchTime<6.0f) {
			// From 5.5 to 6.0 the hourglass moves to the corner and shrinks. At 6.0, yy is -0.5 ×
			// 560 = -280 and size is 0.5, the same values the resting branch below uses, so there
			// is no jump.
			xx = (float)(g_fSW-60)*(g_fSandWatchTime-5.5f);
			yy = (float)(5.5f-g_fSandWatchTime)*560f;
			fSize= (float)(1.0f-(g_fSandWatchTime-5.5f));
			fRotate = 180.0f*g_fSandWatchTime;
			fAlpha = (float)(10.0f-g_fSandWatchTime*2.0f);
			if (fAlpha > 0.8f) fAlpha=0.8f;
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,fAlpha);
			batcher.drawSized(0, 0, g_fCW+1.0f, g_fCH+1.0f, GameAssets.sprBlack);
			batcher.end();
			glGraphics.getGL().glColor4f(1.0f, 1.0f, 1.0f,1.0f);
		} else {
			xx = g_fCW-30;			
			yy = -280;
			fSize = 0.5f;
			fRotate = 180.0f*g_fSandWatchTime;
		}
		
		batcher.drawSized(xx, yy, fSize, fSize, GameAssets.sprUI[72]);
		batcher.drawSized(xx, yy, fSize, fSize, GameAssets.sprUI[12]);                
		batcher.drawSizedRotated(xx, yy, fSize, fSize, 0, fRotate,GameAssets.sprUI[73]);

		// The cancel mark is shown only once the hourglass has settled in the corner, and only
		// while the cancel pad is active.
		if (g_fSandWatchTime > 6.0f)
		{
			TouchPad touchPadOne = g_pad.m_ScreenPad[g_spCancelSearchIdx];
			if (touchPadOne.isActive==true)
			{
				batcher.drawSized(xx+20, yy-20, 0.6f, 0.6f, GameAssets.sprUI[74]);
			}
		}
		
		batcher.end();

		final Resources resources = glGame.getResources();		
		
		// The waiting text appears only while the hourglass is large in the centre, from 1.5 to
		// 5.5.
		if (g_fSandWatchTime>1.5f&&g_fSandWatchTime<5.5f)
			glText.drawText(0, +70,resources.getString(R.string.WaitingForPlayer),0,30);
		
	}
	
	

	

	
	void renderTabNotation()
	{
		float xx, yy;

		float locCenterX = g_fCW;
		if (locCenterX>190) locCenterX=190;

		GL10 gl = glGraphics.getGL();

		renderBackground();
		// option tab
		batcher.bind(GameAssets.texUI);
		
		float distOffset = 0;
		if (g_fModeTime<0.2f) {
			if (g_bLeftToRight==true) {
				distOffset = 600-g_fModeTime*3000f;
			} else {
				distOffset = g_fModeTime*3000f-600f;
			}
		} 

		
		batcher.draw(+0+distOffset, +291, GameAssets.sprUI[1]);
		//draw solid board (opp info)
		batcher.drawSized(0+distOffset, 47, 1, 223.5f, GameAssets.sprUI[2]);
		
		batcher.end();
		
		// At most 20 notations are listed. The first null entry ends the list, so entries are
		// expected to be packed from index 0.
		for (int i=0;i<20;i++)
		{
			Notation notation = GameActivity.mSaveGame.notations[i];
			if (notation == null) break;
			
			xx = 0;
			// Rows are 70 apart and move with the scroll value. With scroll 0, row 0 sits at -140
			// and row 6 at 280. Row 7 lands at 350, past 330, so the loop stops.
			yy = i*70-140-tabinfoNotation.scroll;
			
			// Rows scrolled above the visible area are skipped but later rows are still tried. The
			// first row below the area ends the loop, since every later row lies further down.
			if (yy<-210) continue;
			if (yy>330) break;
			
			// draw tab selector board
			batcher.bind(GameAssets.texUI);
			// Sprite 31 marks the selected row and 30 is used for every other row.
			batcher.draw(xx+distOffset, yy, GameAssets.sprUI[i==tabinfoNotation.index?31:30]);
			batcher.end();

			// draw country flag
			batcher.bind(GameAssets.world);
			batcher.drawSized(xx-locCenterX+18+distOffset, yy+14, 0.75f, 0.75f, GameAssets.g_sprWorld[notation.oppCountry]);
			batcher.end();


			gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		
			glText.drawTextFit(xx-locCenterX+distOffset,yy-14,notation.oppName,1,24,locCenterX-70);		
			glText.drawTextSimple(xx-locCenterX+40+distOffset, yy+14, g_strRating[iGetLabel(notation.oppRating)], 1);


        gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
        
		// draw win mark
		batcher.bind(GameAssets.texUI);
		// The win mark sprite index is iWin offset by 77.
		batcher.draw(xx+locCenterX-70+distOffset, yy+2, GameAssets.sprUI[notation.iWin+77]);
		batcher.end();
		
		}
	
		batcher.bind(GameAssets.texBoard);
		batcher.draw(+159, 347, GameAssets.sprBoard[2]);
        batcher.drawSized(-159, 347, -1, 1, GameAssets.sprBoard[2]);
        batcher.end();
		
		// opp info board
		batcher.bind(GameAssets.texUI);
		batcher.draw(0+distOffset, 303, GameAssets.sprCoverUI);
		batcher.draw(0+distOffset, -287, GameAssets.sprUI[3]);
		batcher.drawSized(0+distOffset, -221, 1, 45.5f, GameAssets.sprUI[2]);
		
		batcher.draw(0+distOffset, -178, GameAssets.sprUI[53]);
		
		batcher.end();
		
		final Resources resources = glGame.getResources();
	        
	        Notation notation;
	        // draw opp info string
	        if (tabinfoNotation.index>=0 && tabinfoNotation.index <= tabinfoNotation.maxindex) {
	        
	        notation = GameActivity.mSaveGame.notations[tabinfoNotation.index];
	        if (notation!=null) {
	        
		batcher.bind(GameAssets.world);
		batcher.drawSized(-locCenterX+18+distOffset, -214, 0.75f, 0.75f, GameAssets.g_sprWorld[notation.oppCountry]);
		batcher.end();
	        
	        // draw name 
	        
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		
					
		glText.drawTextSimple(-locCenterX+distOffset,-246, notation.oppName,1);
	        
		strBuffer.setLength(0);
		strBuffer.append(resources.getString(R.string.Rating));
		strBuffer.append(" ");
		// The rating is shown divided by 10 with integer division, as on the profile tab.
		strBuffer.append(notation.oppRating/10);
		glText.drawText(-locCenterX+40+distOffset,-214, strBuffer.toString(),1,24);
		

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
	        }
	        }

		renderBottomTab();


	}

	
	
	void renderTabProfile()
	{
		SaveData mSaveGame = GameActivity.mSaveGame;
		
		float xx,yy;
	
		float distOffset=0;

		GL10 gl = glGraphics.getGL();

		float locCenterX = g_fCW;
		if (locCenterX>190) locCenterX=190;

		renderBackground();
		batcher.bind(GameAssets.texUI);
		// The button group starts at -600 whatever g_bLeftToRight says. distOffset is then
		// reassigned below, so later elements start at +600 and the two groups meet from opposite
		// sides.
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
		batcher.draw(touchPadOne.x+distOffset+xx,touchPadOne.y+yy,GameAssets.sprUI[5]);

		
		xx=0;
		yy=0;
		touchPadOne = g_pad.m_ScreenPad[g_spOnlineIdx];
		if (touchPadOne.isOn==true) {
			xx=+3;
			yy=+3;
		}

		
		batcher.draw(touchPadOne.x+distOffset+xx,touchPadOne.y+yy,GameAssets.sprUI[4]);
		
		
		if (g_fModeTime<0.2f) {
			distOffset = 600-g_fModeTime*3000f;
		} else {
			distOffset = 0;
		}
		
		batcher.draw(0+distOffset, -34, GameAssets.sprUI[3]);
		batcher.draw(0+distOffset, +291, GameAssets.sprUI[1]);
		batcher.drawSized(0+distOffset, 128.5f, 1, 142, GameAssets.sprUI[2]); 
			
		
		batcher.drawRotated(-39+distOffset, 157, -90, GameAssets.sprUI[0]);
		batcher.drawRotated(-39+distOffset, 241, -90, GameAssets.sprUI[0]);
		
		TouchPad touchPadOne2 = null;
		
		xx=0;
		yy=0;
		touchPadOne2 = g_pad.m_ScreenPad[g_spAchievementIdx];
		if (touchPadOne2.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.draw(touchPadOne2.x,touchPadOne2.y+distOffset,GameAssets.sprUI[48]);
		batcher.draw(touchPadOne2.x+distOffset+xx,touchPadOne2.y+yy,GameAssets.sprUI[19]);
			
		xx=0;
		yy=0;
		touchPadOne2 = g_pad.m_ScreenPad[g_spRateIdx];
		if (touchPadOne2.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.draw(touchPadOne2.x,+241+distOffset,GameAssets.sprUI[48]);
		batcher.draw(touchPadOne2.x+distOffset+xx,touchPadOne2.y+yy,GameAssets.sprUI[18]);
		
		// the streak and rank column slides in on its own timing
		float rankOffset;
		// The streak and rank column moves at its own rate: 300 - t × 1000 reaches 0 at 0.3, later
		// than the 0.2 of the panels.
		if (g_fModeTime<0.3f)
			rankOffset = 300-g_fModeTime*1000f;
		else rankOffset = 0;

		// The column follows the screen width but is capped. For example, g_fCW 240 gives 176,
		// which is clamped to 160.
		float xxx = g_fCW-64;
		if (xxx>160) xxx=160;
		
		batcher.draw(xxx+8+rankOffset, -144, GameAssets.sprUI[16]);
		
		xx=0;
		yy=0;
		TouchPad touchPadOne3 = null;
		touchPadOne3 = g_pad.m_ScreenPad[g_spChannelIdx];
		if (touchPadOne3.isOn==true) {
			xx=+3;
			yy=+3;
		}
		batcher.draw(touchPadOne3.x+distOffset+xx,touchPadOne3.y+yy,GameAssets.sprUI[40]);
		
		
		batcher.end();
		
		final Resources grr = glGame.getResources();
   
		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
	
	
        
        glText.drawTextFit(-locCenterX+distOffset,

				+172,

				match.me.strStatLast,1,24,160);
        glText.drawTextFit(-locCenterX+distOffset,

				+257,

				match.me.strStatAll,1,24,160);

		gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
		
		batcher.bind(GameAssets.world);
		batcher.drawSized(-locCenterX+18+distOffset,7, 0.75f, 0.75f, GameAssets.g_sprWorld[match.me.iCountry]);
		batcher.end();


		gl.glColor4f(0.96862745f, 0.95686275f, 0.93333334f, 1);
		
		
		int iRating = mSaveGame.iGetRating();
		
		glText.drawText(-locCenterX+40+distOffset, +7,
				g_strRating[iGetLabel(iRating)], 1,26);


		strBuffer.setLength(0);
		strBuffer.append(grr.getString(R.string.Rating));
		strBuffer.append(" ");
		// The rating is shown divided by 10 with integer division, so 1537 prints as 153.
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
		
		batcher.bind(GameAssets.texUI);
		batcher.draw(0+(1-g_fModeTime)*0+distOffset,+106, GameAssets.sprUI[53]);
		
        LeaderboardEntry gpMyRank = null;
        gpMyRank = GameAssets.gpMyRank;
        
		batcher.draw(xxx+8+rankOffset, -272, GameAssets.sprUI[33]);         

		int iStreak = GameActivity.mSaveGame.iStreak;
		
		int fMark=0;
		float fSizeStreak;
		float fSizeRank;

		// A negative streak gets mark 44 and is shown as its absolute value; a streak of 0 or more
		// gets mark 43.
		if (iStreak<0)
		{
			fMark = 44;
			iStreak = -iStreak;
		} else fMark=43;
		
		// Four-digit streaks are drawn smaller so they fit the column.
		if (iStreak<1000)
			fSizeStreak=0.8f;
		else fSizeStreak = 0.6f;
		
		batcher.draw(xxx+10+rankOffset, -146, GameAssets.sprUI[fMark]); 
		fontYellow.drawText(xxx+10+rankOffset, -83, Integer.toString(iStreak),0,fSizeStreak);
		
		int iRank=0;
		if (gpMyRank!=null) 
			iRank = gpMyRank.rank;
		
		// A rank of 0, or no leaderboard entry at all, shows the placeholder sprite 36 instead of
		// a number. The font scale steps down as the rank gains digits.
		if (iRank>0) {
			if (iRank<100||iRank<1000) fSizeRank=0.8f;
			else if (iRank<10000) fSizeRank=0.60f;
			else if (iRank<100000) fSizeRank=0.48f;
			else if (iRank<1000000) fSizeRank=0.42f;
			else fSizeRank = 0.38f;
	
			fontYellow.drawText(xxx+8+rankOffset, -210, Integer.toString(iRank),0,fSizeRank); 
		} else {
			batcher.draw(xxx+8+rankOffset, -210, GameAssets.sprUI[36]); 
		}

		batcher.end();


		renderBottomTab();
		
		// The channel label is drawn after renderBottomTab(), on top of it. It uses the same
		// 3-unit pressed shift as its button.
		touchPadOne3 = g_pad.m_ScreenPad[g_spChannelIdx];
		float fChannelDistance = 0;
		if (touchPadOne3.isOn==true)
			fChannelDistance=3.0f;
		
		glText.drawText(touchPadOne3.x+distOffset+fChannelDistance, touchPadOne3.y+44+fChannelDistance, grr.getString(R.string.Channel),0,21);
		
	}
	

	@Override
	public void resume() {
        // The viewport, enabled GL states and blend function are set again on every resume, since
        // GL state from before the pause may not still be in place.
        guiCam.setViewportAndMatrices();
        glGraphics.getGL().glEnable(0x0DE1);
        glGraphics.getGL().glEnable(0x0BE2);
        glGraphics.getGL().glBlendFunc(1,0x0303);
        
        // Text objects are reloaded only if they already exist, because resume can run before they
        // are created.
        if (this.glNotBold != null) this.glNotBold.reload();
        if (this.glText != null) this.glText.reload();
        if (this.glTextNoShadow != null) this.glTextNoShadow.reload();
        
        // force the batcher to rebind its texture
        if (this.batcher != null)
        	this.batcher.boundTexture = null;
        
		// The precache load runs last, after GL state and text have been restored.
		LoadPreCache();
		
	}

}
