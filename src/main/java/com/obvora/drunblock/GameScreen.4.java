package com.obvora.drunblock;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drunblock.tool.BounceEffect;
import com.obvora.drunblock.tool.LeaderboardScroll;
import com.obvora.drunblock.tool.Oscillator;
import com.obvora.drunblock.tool.RankChangeEffect;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.impl.GLGame;

import gl.BitmapFont;
import gl.Camera2D;
import gl.FpsCounter;
import gl.GLText;
import gl.SpriteBatcher;

import javax.microedition.khronos.opengles.GL10;

public class GameScreen extends GLGame implements View.OnTouchListener, GestureDetector.OnGestureListener {

	int g_iFrameCount = 0;
	float g_fAppTime, g_fModeTime;
	
	boolean g_bNeedBackUp;
	boolean g_bUnlockAchievement;
	boolean g_bShowMoreApps;
	

	Camera2D guiCam;
	SpriteBatcher batcher;
	BitmapFont fontWhite;
	FpsCounter fpsCounter = new FpsCounter();
	
	float g_fBoardRatio;
	
	float g_fDT;	
	
	GLText glNotBold, glText, glTextNoShadow;

	int g_iGameMode;
	final static int GAMEMODE_LOADING = 0;
	final static int GAMEMODE_OFFLINE = 1;
	final static int GAMEMODE_ONLINE = 2;
	final static int GAMEMODE_ENDING_OFFLINE = 3;
	final static int GAMEMODE_ENDING_MULTI = 4;
	final static int GAMEMODE_PROFILE = 5;	
	final static int GAMEMODE_LEADERBOARD = 6;	
	final static int GAMEMODE_NOTATION = 7;	
	final static int GAMEMODE_OPTION = 8;
	final static int GAMEMODE_EXIT = 9;
	
	boolean g_bWantToRematch;
	boolean g_bWantToExit;
	
	int g_iLoadingState;
	float g_fSandWatchTime;
	
	public TouchPadSet g_pad;
	float g_fFlingY;
	GestureDetector gd;
	boolean g_bWantToRefreshHighScore = false;
	boolean g_bLoadMoreLeaderboard;
	
	float g_fLastEmoticonTime;
	int g_iEmoticonCount;
	
	boolean bOfflineLevelUp;
	BounceEffect endingLevelUp;
	int g_iOffWin, g_iOffLose, g_iOffDraw;
	
	BounceEffect emoticonMe;
	BounceEffect emoticonOpp;
	Oscillator endingGPSize;
	Oscillator endingVSFont;
	float g_fEndingPopupShift;
	
	boolean bOnlineOppClearAnimation;
	float g_fOnlineOppClearAnimationTime;
	int g_iOnlineOppClearBoard;
	float[] g_fOppShutterShift;
	
	int g_iShowingInfo;
	int gameState;
	Match match;
	LeaderboardScroll tabinfoLeaderboard;
	RankChangeEffect toast = null;
	
	int g_spButtonLeftIdx;
	int g_spCancelSearchIdx;
	int g_spCloseInfoIdx;
	int g_spEmoticon1Idx;
	int g_spEmoticon2Idx;
	int g_spEmoticon3Idx;
	int g_spExitIdx;
	int g_spLeaderboardTabIdx;
	int g_spMenuIdx;
	int g_spMyInfoIdx;
	int g_spNotationTabIdx;
	int g_spOppInfoIdx;
	int g_spOptionsTabIdx;
	int g_spProfileTabIdx;
	int g_spRematchIdx;
	int g_spScrollIdx;
	int g_spUndoAllIdx;
	int g_spUndoIdx;
		
	boolean g_bNeedToSignInAfterInitApp;		
	
	int g_iStartOnlineSignal;
	
	void onOffFinished(int iResult){
		
		// Codes: 1 is a draw, 2 a loss and 3 a win. Each player's iResult is 0 for a win, 1 for a
		// loss, 2 for a draw and 3 for any other outcome.
		if(iResult == 1){
			
			++g_iOffDraw;
			
			match.me.iResult = 2;
			match.opp.iResult = 2;
		}
		else if(iResult == 2){
			
			++g_iOffLose;
			
			match.me.iResult = 1;
			match.opp.iResult = 0;
			
			Assets.playSound(5);
		}
		else if(iResult == 3){
			
			++g_iOffWin;
			
			match.me.iResult = 0;
			match.opp.iResult = 1;
			
			// The rank is the whole hundreds of experience. Going from 250 to 310 raises it from 2
			// to 3 and plays the level-up bounce.
			int iRankBefore = (int)(GameActivity.mSaveGame.fExp/100);
			addExp();
			int iRankAfter = (int)(GameActivity.mSaveGame.fExp/100);
			
			bOfflineLevelUp = false;
			if(iRankAfter > iRankBefore){
				bOfflineLevelUp = true;
				endingLevelUp.generate(1);
			}
			
			Assets.playSound(7);
		}
		else{
			match.me.iResult = 3;
			match.opp.iResult = 3;
		}
		
		g_bNeedBackUp = true;
		g_bUnlockAchievement = true;
		
		changeGameMode(GAMEMODE_ENDING_OFFLINE);
	}
	
	
	float g_fAIDelay;
	int[] iAIDelays = new int[4];
	boolean g_bAIOnlineMode;
	
	boolean g_bAutoMatching;	
	boolean g_bCancelAutomatch;
	
	public void processAI(){
		
		g_fAIDelay += g_fDT;
		
		// The AI waits the delay set for the board it is currently on before clearing its next
		// board.
		if(g_fAIDelay < iAIDelays[match.iOppCurBoard])return;		
		
		g_fAIDelay = 0;		
		
		byte i;
		for(i=0;i<4;++i){
			if(match.boards[i].bOppClear)continue;
			Assets.playSound(9);
			match.boards[i].bOppClear = true;
			g_fOppShutterShift[i] = 0;
			
			bOnlineOppClearAnimation = true;
			g_fOnlineOppClearAnimationTime = 2.1f;
			g_iOnlineOppClearBoard = i;							
			break;
		}
		
		int iClearCount = 0;		
		for(i=0;i<4;++i){
			if(!match.boards[i].bOppClear){
				// The current board becomes the first uncleared one. When all four are cleared it
				// keeps its last value, so it stays a valid index.
				match.iOppCurBoard = i;
				break;
			}
			else{
				++iClearCount;
			}
		}					
		
		if(iClearCount==4){			
			onMultiFinished(2);			
		}
	}
	
	
	byte g_iEmoticonToSend;
	
	int g_iEmoticonDepth;
	void processEmoticon(){
		
		emoticonMe.update(g_fDT);
		emoticonOpp.update(g_fDT);
		
		int iDepth = 0;		
		// If several emoticon pads report a click in the same frame, the highest-numbered one
		// wins.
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
		if(g_iEmoticonDepth < 1){
			g_iEmoticonDepth = iDepth;
			
			return;
		}		
		else{
			
						
			if(g_iGameMode==GAMEMODE_ENDING_MULTI){
				bSet = true;					
			}else{
				// Outside the multiplayer ending, sends are limited to two per count and must be
				// more than 5 seconds apart.
				if(g_fAppTime > g_fLastEmoticonTime + 5.0f && g_iEmoticonCount < 2){
					bSet = true;	
				}
			}
			
			if(bSet){										
				
				g_fLastEmoticonTime = g_fAppTime;
				
				// the first tap picks a group of three, the second tap one emoticon of it
				byte iTemp = (byte) ((g_iEmoticonDepth * 3 - 3) + iDepth);
				
				if(iTemp > 0 && iTemp < 10){
					g_iEmoticonToSend = iTemp;	
				
					++g_iEmoticonCount;
					
					emoticonMe.generate(iTemp);									
				}			
			}
		}
		
		// Reached on every second tap, whether or not an emoticon was sent.
		toggleMenu();
				
	}
	
	void processEndingMenuAnimation(){
		
		endingGPSize.update(g_fDT*0.05f, 1.05f, 1.0f);
		
		if(match.bOnlineMode){
			endingVSFont.update(g_fDT*0.05f, 1.0f, 0.95f);
		}
		else{
			endingVSFont.update(g_fDT*0.1f, 1.0f, 0.9f);
		}
		
		if(g_fEndingPopupShift > 0){
			// The shift eases out by a share of its own size each frame. The added 0.001 makes it
			// reach zero in finite time instead of only approaching it.
			g_fEndingPopupShift -= g_fDT*g_fEndingPopupShift*6 + 0.001f;
			if(g_fEndingPopupShift < 0){
				g_fEndingPopupShift = 0;
			}
		}
	}
	
	void processLeaderboard(){
					
		TouchPad pad = g_pad.m_ScreenPad[g_spScrollIdx];
		
		// A fling decays by 5% per frame until its size drops to 100 or less, then stops. It moves
		// the list by one hundredth of its value each frame.
		if(g_fFlingY > 100 || g_fFlingY < -100){
			g_fFlingY = 0.95f * g_fFlingY;
		}
		else{
			g_fFlingY = 0;
		}	
		
		if(pad.isClicked){				
			
			// With 6 or fewer entries the list does not follow the finger at all.
			if(tabinfoLeaderboard.maxindex > 6){					
				
				tabinfoLeaderboard.scroll = tabinfoLeaderboard.scrollLast
						+ pad.sy - pad.cy;
				// Rows are 70 units apart, so with 20 entries the scroll stops at 20*70-464 = 936.
				// Dragging more than 84 units past that asks for more rows, but only while fewer
				// than 100 are held.
				if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70	- 464) {
					if (tabinfoLeaderboard.scroll > tabinfoLeaderboard.maxindex * 70	- 380) {

						if (tabinfoLeaderboard.maxindex < 100) {

							g_bLoadMoreLeaderboard = true;

						}
					}
					tabinfoLeaderboard.scroll = tabinfoLeaderboard.maxindex * 70 - 464;
				}
				
				if (tabinfoLeaderboard.scroll < 0) {

					// Pulling the list more than one row (70 units) below the top requests a fresh
					// high-score load.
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
		
		++g_iFrameCount;
		
		// Assets load on the third frame and the app is initialised on the fourth, so the first
		// frames can be drawn before that work starts.
		if(g_iFrameCount == 3){
			Assets.load(glGame);
		}
		else if(g_iFrameCount == 4){
			initApp();
		}
		else if(g_iFrameCount > 4 && (g_fModeTime > 7 || GameActivity.mAlreadyLoadedState
				|| !GameActivity.bSignedIn && !GameActivity.bConnecting)){
			
			changeGameMode(GAMEMODE_PROFILE);
			// A loading state of 100 enables the tab pads in present() and the pad layout in
			// onSurfaceChanged().
			g_iLoadingState = 100;
			g_bNeedToSignInAfterInitApp = true;
		}
	}
	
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
		
		// States 0 and 9 remove the rematch and opponent-info buttons. A rematch request is
		// accepted only outside states 0, 7 and 9.
		if(gameState == 9 || gameState == 0){
			g_pad.DeActivatePad(g_spOppInfoIdx);
			g_pad.DeActivatePad(g_spRematchIdx);			
		}
        
		if (g_pad.GetClicked(g_spRematchIdx)) {
			
			if(gameState != 7 && gameState != 0 && gameState != 9){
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
			// Info panel values: 1 shows the player's own info, 2 the opponent's, 0 none. Tapping
			// the open one closes it.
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
		
		// Against the AI, the state is forced to 0 after 4 seconds, which withdraws the rematch
		// option.
		if(g_bAIOnlineMode){
			if(g_fModeTime > 4){
				gameState = 0;
			}
		}				
	}
	
	@Override
	public void present(float deltatime) {
		
		g_fDT = deltatime;	
		// Clamping the step means a long stall advances timers and animations by at most 0.1 s. A
		// 0.5 s hitch counts as 0.1 s.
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

		switch (g_iGameMode) {
        	case GAMEMODE_LOADING:   processLoading();renderLoading();  break;
        	case GAMEMODE_NOTATION:  processTabNotation();renderTabNotation();  break;
        	case GAMEMODE_OPTION:    processOptions();renderOptions();          break;
        	case GAMEMODE_PROFILE:   processTabProfile();renderTabProfile();            break;
        	case GAMEMODE_LEADERBOARD:     processLeaderboard();renderLeaderboard();        break;
        	case GAMEMODE_OFFLINE:   processOffline();renderOffline();            break;
        	case GAMEMODE_ONLINE:       processOnline();renderOnline();              break;
        	case GAMEMODE_ENDING_MULTI:     processMultiEnding();renderMultiEnding();        break;
        	case GAMEMODE_EXIT:      processExit();renderExit();                break;
        	case GAMEMODE_ENDING_OFFLINE:      processEndingMenu();renderEndingMenu();                 break;        	
		}
		
		if(g_bAutoMatching){
			g_fSandWatchTime += g_fDT;
			renderSandWatch();
		}			
	
		if(toast != null){
			
			// The rank toast appears only in the multiplayer ending, and only after 3.5 s in that
			// mode.
			if(g_iGameMode!=GAMEMODE_ENDING_MULTI){
				toast.bVisible = false;
			}
			
			if(g_fModeTime > 3.5f){
			
				toast.update(g_fDT);
				
				if(toast.bVisible){		
					
					batcher.beginBatch(Assets.texUI);
					
					gl.glColor4f(1, 1, 1, 0.6f);
					batcher.drawSprite(0, -10, 180, 110, Assets.sprBlack);
					batcher.endBatch();
					
					gl.glColor4f(1, 1, 1, 1);
					batcher.drawRegion(0, -50, Assets.sprUI[33]);
					
					// The displayed rank is never below 1.
					if(toast.iRankDisp < 1){
						toast.iRankDisp = 1;
					}
					
					fontWhite.drawText(0, 10, Integer.toString(toast.iRankDisp), 0, 1);
					batcher.endBatch();
				}
			}
		}
	
		if(g_pad!=null){
			if(g_iLoadingState >= 100){
				

				TouchPad pad = g_pad.m_ScreenPad[g_spCancelSearchIdx];
				if(pad.isClicked){
					pad.isClicked = false;
					if(g_bAutoMatching){
						// A search can be cancelled only after it has run for more than 5 seconds.
						if(g_fSandWatchTime > 5){
							g_bAutoMatching = false;	
							g_bCancelAutomatch = true;
						}
					}
					
				}
			
				
				if(g_pad.GetClicked(g_spProfileTabIdx)){
					
					changeGameMode(GAMEMODE_PROFILE);	
					
				}
				
				if(g_pad.GetClicked(g_spLeaderboardTabIdx)){			        	
					
					changeGameMode(GAMEMODE_LEADERBOARD);							
				}
				
				if(g_pad.GetClicked(g_spNotationTabIdx)){			        	
					
					changeGameMode(GAMEMODE_NOTATION);
									
				}
				
				if(g_pad.GetClicked(g_spOptionsTabIdx)){			        	
					
					changeGameMode(GAMEMODE_OPTION);
									
				}			
			}			
		}		
		
		
		// The online game is prepared after this frame has been processed and drawn.
		if(g_iStartOnlineSignal > 0){
				
			g_iStartOnlineSignal = 0;
			
			PrepareOnlineGame();					
			
		}
		
	}
			
	@Override
	public void pause() {
		
		if(glNotBold!=null)
			glNotBold.release();
		
		if(glText!=null)
			glText.release();
		
		if(glTextNoShadow!=null)
			glTextNoShadow.release();
		
		if(batcher!=null){
			batcher.texture = null;
		}

	}
	
	float g_fSW, g_fSH, g_fCW, g_fCH;
	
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
			// This equals 552/630, so the ratio is continuous at a screen width of 552 units and
			// capped above it.
			g_fBoardRatio = 0.87619047619047619047619047619048f;
		}
		else{
			g_fBoardRatio = g_fSW/630f;
		}	
		
		// Pads are laid out only once loading has finished and set the state to 100.
		if(g_iLoadingState != 100)return;
		
		setPads();
		
		if(g_iGameMode == GAMEMODE_OFFLINE){
			
			// The undo buttons sit at the top corners of the board, which is 304*g_fBoardRatio
			// units wide.
			final float LEFT = -g_fBoardRatio*304*0.5f;
			final float RIGHT = g_fBoardRatio*304*0.5f;
			final float TOP = (467 + g_fBoardRatio*304)*0.5f;

			g_pad.ReSetActivate(g_spUndoIdx, LEFT, TOP);
			g_pad.ReSetActivate(g_spUndoAllIdx, RIGHT, TOP);			
								
		}		
		
		// The font is scaled by the fourth root of the screen height in inches over 1.28. A
		// 1.28-inch-high screen gives exactly 1.3.
		float g_fFontRatio = 1.3f / (float) Math.sqrt(Math.sqrt(h / glGame.getResources().getDisplayMetrics().ydpi / 1.28f));				
		
		glText.fontScale = g_fFontRatio;
		glTextNoShadow.fontScale = g_fFontRatio;
		glNotBold.fontScale = g_fFontRatio;
		
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent e) {	
		
		
		if(gd == null){
			gd = new GestureDetector(glGame.getApplicationContext(), this);			
		}		
		
		gd.onTouchEvent(e);

		final int w = glGraphics.getWidth();
		final int h = glGraphics.getHeight();
	
		final float touchX = e.getX();
		final float touchY = e.getY();
	
		final int action = e.getAction();
	
		// While loading, pads do not exist yet. Any release shows the more-apps screen and
		// consumes the event.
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
			// Example: on a 1920x1080 screen, a touch at pixel (960, 540) maps to (0, 0).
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
	
	public void onOpponentPutStone(byte iOppMove, int iOppExtra){
		
		g_iShowingInfo = 0;
		
		int i;
		int iClearedCount = 0;
		
		// The move is capped at 3 so it is always a valid board index.
		if(iOppMove > 3)iOppMove = 3;	
		
		// each decimal digit of iOppExtra flags one board the opponent has cleared
		if(iOppExtra/1000==1 && !match.boards[0].bOppClear){
			match.boards[0].bOppClear = true;
			
			g_iOnlineOppClearBoard = 0;
			g_fOppShutterShift[0] = 0;								
		}
		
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
				
		
		// The clear animation restarts on every opponent move, even when no new board was cleared.
		bOnlineOppClearAnimation = true;
		g_fOnlineOppClearAnimationTime = 2.1f;
						
		match.iOppCurBoard = iOppMove;	
		
		Assets.playSound(9);
		
		

		for(i=0;i<4;++i){
			if(!match.boards[i].bOppClear){
				break;
			}
			else{
				++iClearedCount;
			}
		}		
		
		if(iClearedCount==4){			
			onMultiFinished(2);			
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
	
}
