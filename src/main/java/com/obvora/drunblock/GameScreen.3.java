package com.obvora.drunblock;

import android.content.res.Resources;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.obvora.drunblock.tool.BounceEffect;
import com.obvora.drunblock.tool.LeaderboardScroll;
import com.obvora.drunblock.tool.Notation;
import com.obvora.drunblock.tool.NotationScroll;
import com.obvora.drunblock.tool.Oscillator;
import com.obvora.drunblock.tool.RankChangeEffect;
import com.obvora.drunblock.tool.TouchPad;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.RatingCalc;
import com.obvora.framework.impl.GLScreen;

import java.util.ArrayList;

public class GameScreen extends GLScreen implements GestureDetector.OnGestureListener, View.OnTouchListener {
    boolean bOnlineMeClearAnimation;
    BounceEffect emoticonMe;
    BounceEffect emoticonOpp;
    Oscillator endingGPSize;
    BounceEffect endingLevelUp;
    Oscillator endingVSFont;
    boolean g_bNeedBackUpNow;
    boolean g_bNeedToSignInAfterInitApp;
    boolean g_bSendMyInfo;
    boolean g_bSendPickBoard;
    boolean g_bUnlockAchievement;
    float g_fBoardRatio;
    float g_fDT;
    public float[] g_fExitShift;
    float g_fFlingY;
    float g_fLastEmoticonTime;
    float[] g_fMeShutterShift;
    float g_fMenuToggleTime;
    float g_fModeTime;
    float g_fOnlineMeClearAnimationTime;
    float[] g_fOppShutterShift;
    float g_fRenderExp;
    int g_iGameMode;
    int g_iInfoToSend;
    int g_iInfoToSend2;
    int g_iInfoToSend3;
    int g_iOnlineMeClearBoard;
    int g_iShowingInfo;
    int g_iStartOnlineSignal;
    long g_lSubmitHighScore;
    int g_spAchievementIdx;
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
    int g_spLeaderboardTabIdx;
    int g_spMenuIdx;
    int[] g_spMiniMapIdx;
    int g_spMusicIdx;
    int g_spMyInfoIdx;
    int g_spNotationTabIdx;
    int g_spOfflineExitIdx;
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spOppInfoIdx;
    int g_spOptionsTabIdx;
    int g_spProfileTabIdx;
    int g_spRateIdx;
    int g_spRematchIdx;
    int g_spResetIdx;
    int g_spScrollIdx;
    int g_spSoundIdx;
    int g_spTileIdx;
    int g_spUndoAllIdx;
    int g_spUndoIdx;
    String g_strCountry;
    String g_strD;
    String[] g_strEmoticon;
    String g_strG;
    String g_strL;
    String[] g_strRating;
    String g_strSubmitHighScore;
    String g_strW;
    MatchState match;
    StringBuffer strBuffer;
    ArrayList<Pair<Integer, String>> sudAppList;
    LeaderboardScroll tabinfoLeaderboard;
    NotationScroll tabinfoNotation;
    RankChangeEffect toast = null;
    public TouchPadSet g_pad;
    float g_fSW;
    float g_fSH;
    float g_fCW;
    float g_fCH;

    void initApp() {
        g_fSH = 800;
        // The logical height is fixed at 800 and the width follows the aspect ratio. A 1080x1920
        // surface gives 1080*800/1920 = 450, and a 1920x1080 one gives about 1422.
        g_fSW = glGraphics.getWidth() * 800f / glGraphics.getHeight();
        g_fCW = g_fSW / 2;
        g_fCH = g_fSH / 2;

        g_bNeedToSignInAfterInitApp = false;
        g_fModeTime = 0;
        g_fLastEmoticonTime = 0;

        g_iStartOnlineSignal = 0;

        // This equals min(g_fSW, 552) / 630, so it is continuous at 552 (552/630 = 0.8761905). For
        // example, 450 gives about 0.714.
        if (g_fSW > 552) g_fBoardRatio = 0.8761905f;
        else g_fBoardRatio = g_fSW / 630f;

        g_fOppShutterShift = new float[4];
        g_fMeShutterShift = new float[4];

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

        setCountryName();
        // setCountryName must run first because it fills g_strCountry.
        match.me.iCountry = RatingCalc.getCountryCode(g_strCountry);

        Resources res;
        res = glGame.getResources();

        g_fExitShift = new float[3];

        // The ids are not contiguous (16 is absent), so an entry's list position is not its id.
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

        // match must already exist here, or this returns without filling in me.
        convertFromSaveGameToMe();

        // g_pad is not created in this method and must already be assigned. Each AddPad returns
        // the index stored for later lookups in m_ScreenPad and GetClicked.
        g_spTileIdx = g_pad.AddPad(2);
        g_spMenuIdx = g_pad.AddPad(1);
        g_spUndoIdx = g_pad.AddPad(1);
        g_spUndoAllIdx = g_pad.AddPad(1);

        g_spMiniMapIdx = new int[4];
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

        // This runs after every AddPad call so that it covers all the pads.
        setPads();

        //preloading
        LoadPreCache();

    }

    public void convertFromSaveGameToMe() {

        // This can run before initApp has built match, so it returns early rather than failing.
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

        // Only the first 10 entries are read. 1 is a draw, 2 a win and 3 a loss, matching
        // pushLastResult below. 0 and any other value are skipped.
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
            // A rank of zero or less keeps whatever iRank already holds.
            if (GameAssets.gpMyRank.rank > 0) {
                match.me.iRank = GameAssets.gpMyRank.rank;
            }
        }

    }


    void initGame() {

        // Unlike convertFromSaveGameToMe, this does not check mSaveGame for null.
        g_fRenderExp = GameActivity.mSaveGame.fExp;

        g_iShowingInfo = 0;
        match.init(false);
    }

    /**
     * This is the index into g_strRating, one class per 2000 points. For example, 5999 gives 2
     * ("Class H"), and 24000 and above give 12.
     */
    int iGetLabel(int iRating){

        if(iRating < 2000) return 0;
        if(iRating > 24000) return 12;
        return iRating / 2000;
    }

    void goToNextLevel() {
        initGame();
        changeGameMode(1);
    }

    void gameFrameMove() {

        g_fMenuToggleTime += g_fDT;

        processOnlineAnimation();

        if(g_iGameMode == 2) {
            match.consumeTime(g_fDT);
            // When the clock has run out, the rest of the frame is skipped: no input, board
            // switching or match.update.
            if(match.fTimeLeft <= 0) return;
        }

        int iClicked = 0;
        float fTouchX = 0, fTouchY = 0;
        boolean bTouch = false;

        TouchPad pad;

        pad = g_pad.m_ScreenPad[g_spTileIdx];

        // Board touches are ignored while an info panel is shown. touchBoard still runs below with
        // bTouch false.
        if(pad.isOn && (g_iShowingInfo == 0)) {
            //board cell coordinates, clamped to the 6x6 board
            fTouchX = 3 + pad.cx / (g_fBoardRatio * 100);
            fTouchY = 3 + pad.cy / (g_fBoardRatio * 100);

            if(fTouchX < 0) fTouchX = 0;
            if(fTouchX > 5.99f) fTouchX = 5.99f;
            if(fTouchY < 0) fTouchY = 0;
            if(fTouchY > 5.99f) fTouchY = 5.99f;

            bTouch = true;
        }

        int iRes = 0;
        // This is called every frame, with or without a touch. A result of 1 triggers the clear
        // checks below.
        iRes = match.touchBoard(bTouch, fTouchX, fTouchY);
        if(iRes == 1) {

            GameAssets.playSound(2, 0.8f);

            if(match.bOnlineMode) {
                // A count of 4 means this move finished the last board. The state is sent as 1111
                // directly and the match is reported as a win.
                if(match.onlineClearBoardCount() == 4) {
                    bOnlineMeClearAnimation = true;
                    g_fOnlineMeClearAnimationTime = 2.1f;
                    g_iOnlineMeClearBoard = match.iCurBoard;
                    match.boards[match.iCurBoard].bMeClear = true;
                    g_fMeShutterShift[match.iCurBoard] = 0;
                    g_iInfoToSend2 = match.iCurBoard;

                    //all four boards cleared
                    g_iInfoToSend3 = 1111;

                    g_iInfoToSend = 1;

                    // This only has an effect while g_iGameMode is 2.
                    onMultiFinished(3);
                }
                else {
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
                // Offline play ends as a win as soon as the current board is complete.
                if (match.boards[match.iCurBoard].isComplete()) {
                    onOffFinished(3);
                }

            }
        }

        pad = g_pad.m_ScreenPad[g_spTileIdx];
        // A tap on the board only dismisses an open info panel.
        if(pad.isClicked) {
            pad.isClicked = false;
            if(g_iShowingInfo > 0) {
                g_iShowingInfo = 0;
                GameAssets.playSound(0, 0.4f);
            }
        }

        PuzzleBoard pz = match.boards[match.iCurBoard];

        // After the current board is cleared and its RedBlock has reached rx 6.8, focus moves to
        // the first uncleared board. If all four are cleared, iCurBoard stays as it is.
        if(pz.bMeClear && pz.RedBlock.rx >= 6.8f){

            for(iClicked=0;iClicked<4;iClicked++){
                if(!match.boards[iClicked].bMeClear) {
                    match.iCurBoard = iClicked;
                    g_iInfoToSend2 = iClicked;

                    //compute g_iInfoToSend3 from boards, one decimal digit per board
                    g_iInfoToSend3 = 0;
                    g_iInfoToSend3 += match.boards[0].bMeClear ? 1000 : 0;
                    g_iInfoToSend3 += match.boards[1].bMeClear ? 100 : 0;
                    g_iInfoToSend3 += match.boards[2].bMeClear ? 10 : 0;
                    g_iInfoToSend3 += match.boards[3].bMeClear ? 1 : 0;

                    g_iInfoToSend = 1;

                    break;
                }
            }

        }

        if(g_pad.GetClicked(g_spUndoIdx)) {
            if(g_iGameMode == 2 || g_iGameMode == 1) {
                match.undo();
            }
        }

        if(g_pad.GetClicked(g_spUndoAllIdx)) {
            if(g_iGameMode == 2 || g_iGameMode == 1) {
                match.undoAll();
            }
        }

        for(iClicked=0;iClicked<4;iClicked++){
            if(g_pad.GetClicked(g_spMiniMapIdx[iClicked])){
                // Cleared boards cannot be picked again. Picks only count in modes 1 and 2.
                if (!match.boards[iClicked].bMeClear) {
                    if(g_iGameMode == 2 || g_iGameMode == 1) {
                        match.iCurBoard = iClicked;
                        g_bSendPickBoard = true;
                    }
                }
            }
        }

        // This runs last, after the input and board selection above.
        match.update(g_fDT);

    }

    @Override
    public boolean onDown(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only the vertical fling speed is kept. Returning false leaves the event unconsumed.
        g_fFlingY = velocityY;
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {

    }

    @Override
    public void dispose() {

    }

    public void onMultiFinished(int iResultCode) {

        if(g_iGameMode != 2) return;

        boolean bAbandon = false;
        boolean bDraw = false;
        boolean bWin = false;

        // 1 is a draw, 2 a loss, 3 a win and 6 an abandon. Any other code is scored as a draw.
        switch(iResultCode){
            case 1: { bAbandon = false; bDraw = true; bWin = false; break; }
            case 2: { bAbandon = false; bDraw = false; bWin = false; break; }
            case 3: { bAbandon = false; bDraw = false; bWin = true; break; }
            case 6: { bAbandon = true; bDraw = true; bWin = false; break; }
            default: { bAbandon = false; bDraw = true; bWin = false; break; }
        }

        int iGross;
        int iOppRating;
        float fExpectedScore;
        float fKFactor;

        // This is cleared on every result, including an abandon.
        GameActivity.mSaveGame.iMinusRating = 0;

        // An abandoned match changes no counters, rating, streak or notation. It is still backed
        // up and still moves to mode 4.
        if(bAbandon) {
            match.me.iResult = 3;
            match.opp.iResult = 3;
        }
        else {

            iOppRating = match.opp.iRating;
            iGross = GameActivity.mSaveGame.iGetRating();
            // The expected score and K-factor both use the rating from before this result is
            // applied.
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

                // The gain is K*(1-E), clamped to 1..500. For example, K=32 and E=0.75 gives 8. A
                // friendly match gains 0, but it still records the last result and updates the
                // streak.
                int iAcquired = (int) (fKFactor * (1 - fExpectedScore));
                if (iAcquired > 500) iAcquired = 500;
                if (iAcquired < 1) iAcquired = 1;
                if(match.bFriendlyMatch) iAcquired = 0;

                match.me.setRatingAcquired(iAcquired);
                GameActivity.mSaveGame.iRating += iAcquired;

                // A positive streak counts consecutive wins and a negative one consecutive losses.
                // A win after losses restarts it at 1. Draws leave it unchanged.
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

                // The loss is K*E, but these overrides apply in order. Below 6000 it is 1, it is
                // at least 1, below 1000 it is 0, and a friendly match makes it 0. For example,
                // 8000 with K=32 and E=0.5 loses 16.
                int iLoss = (int) (fKFactor * fExpectedScore);
                if (iGross < 6000) iLoss = 1; //fixed loss of 1 below 6000
                if (iLoss < 1) iLoss = 1;
                if(iGross < 1000) iLoss = 0;
                if(match.bFriendlyMatch) iLoss = 0;

                match.me.setRatingAcquired(-iLoss);
                GameActivity.mSaveGame.iRating -= iLoss;

                if (GameActivity.mSaveGame.iStreak > 0)
                    GameActivity.mSaveGame.iStreak = -1;
                else GameActivity.mSaveGame.iStreak -= 1;

                if (!GameActivity.bPauseOrStop) GameAssets.playSound(5);
            }

            // The match's own Notation object is filled in place before it is pushed.
            Notation lastNotation = match.notation;
            lastNotation.oppCountry = match.opp.iCountry;
            lastNotation.oppName = match.opp.cName;
            lastNotation.oppRating = match.opp.iRating;
            lastNotation.iWin = match.me.iResult;

            GameActivity.mSaveGame.pushNotation(lastNotation);
            // This runs after the save data is updated, so the displayed stats include this
            // result.
            convertFromSaveGameToMe();
            g_bUnlockAchievement = true;
            g_bSendMyInfo = true;

            // The format is wins-losses-draws-country, for example "12-5-3-82".
            g_strSubmitHighScore = GameActivity.mSaveGame.iWin + "-" + GameActivity.mSaveGame.iLose + "-"
                    + GameActivity.mSaveGame.iDraw + "-" + match.me.iCountry;
            g_lSubmitHighScore = GameActivity.mSaveGame.iGetRating();

        }

        g_bNeedBackUpNow = true;

        changeGameMode(4);
    }
}
