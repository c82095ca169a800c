package com.obvora.drunblock;

import android.content.res.Resources;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.View;

import com.obvora.drunblock.tool.BounceEffect;
import com.obvora.drunblock.tool.LeaderboardScroll;
import com.obvora.drunblock.tool.NotationScroll;
import com.obvora.drunblock.tool.TouchPadSet;
import com.obvora.framework.RatingCalc;
import com.obvora.framework.impl.GLScreen;

import gltext.GLText;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Screen that switches between modes 0 to 9 through changeGameMode. Every mode except 0 clears the
 * touch pads and activates only its own.
 */
public class GameScreen extends GLScreen implements View.OnTouchListener, GestureDetector.OnGestureListener {
    MatchState match;

    BounceEffect emoticonMe, emoticonOpp;

    /**
     * Mode number from 0 to 9 that selects the active pads. g_iLastGameMode keeps the previous
     * one.
     */
    int g_iGameMode;
    int g_iLastGameMode;
    float g_fModeTime;
    boolean g_bLeftToRight;

    /**
     * Four entries each. PrepareOnlineGame sets all of them to 1.
     */
    float[] g_fMeShutterShift;
    float[] g_fOppShutterShift;
    public float[] g_fExitShift;
    boolean g_bOnMenu;

    int g_iEmoticonCount;
    int g_iShowingInfo;			// 양사이드 알림
    boolean g_bAutoMatching;	// 자동 매칭
    boolean g_bPlayedOnce;	// 게임을 하나 이상 했다.
    boolean g_bNeedBackUpNow;

    int g_iCurApps;	// 선택된 어플
    String g_strCurApps;

    int g_spMyInfoIdx;
    int g_spOppInfoIdx;
    int g_spEmoticon1Idx;
    int g_spEmoticon2Idx;
    int g_spEmoticon3Idx;
    int g_spChannelIdx;
    int g_spAchievementIdx;
    int g_spRateIdx;
    int g_spResetIdx;
    int g_spOfflineIdx;
    int g_spOnlineIdx;
    int g_spOfflineExitIdx;
    int g_spLeaderboardTabIdx;
    int g_spNotationTabIdx;
    int g_spOptionsTabIdx;
    int g_spProfileTabIdx;
    int g_spScrollIdx;
    int g_spCloseInfoIdx;
    int g_spTileIdx;
    int g_spUndoIdx;
    int g_spUndoAllIdx;
    int g_spMenuIdx;
    int g_spRematchIdx;
    int g_spCancelSearchIdx;
    int g_spExitIdx;
    int g_spExitYesIdx;
    int g_spExitNoIdx;

    int g_spButtonLeftIdx;
    int g_spButtonRightIdx;
    /**
     * One pad per minimap, indices 0 to 3.
     */
    int g_spMiniMapIdx[];
    int g_spMusicIdx;
    int g_spSoundIdx;

    float g_fBoardRatio;

    float g_fCW, g_fSW;

    String g_strLevel[], g_strExp[];
    String g_strRating[];
    String strTime[];

    LeaderboardScroll tabinfoLeaderboard;
    NotationScroll tabinfoNotation;
    GLText glText;
    public TouchPadSet g_pad;

    float g_fAIDelay;

    float g_fFlingY;

    ArrayList<Pair<Integer, String>> sudAppList;

    public void SetTouchListener(View v) {
        v.setOnTouchListener(this);
    }

    /**
     * Places every touch pad, and returns if g_pad does not exist yet. Sizes built from 304 or 310
     * scale with g_fBoardRatio, and the rest are fixed.
     */
    private void setPads() {
        if (g_pad == null) return;
        final float g_fBackButtonWidth = 68f, g_fBackButtonHeight = 30f;
        float g_fUndoButtonWidth = g_fBackButtonWidth;
        float g_fMenuButtonHeight = g_fBackButtonHeight;

        // 보드 타일
        g_pad.set(g_spTileIdx, 0f, 67f, 310 * g_fBoardRatio,
                310 * g_fBoardRatio);

        // At ratio 1 the outer menu buttons sit 236 from the centre, and the row's y is
        // (304+467)/2 = 385.5.
        float g_fMenuButtonWidth = 304 * g_fBoardRatio - g_fBackButtonWidth;
        float g_fMenuButtonStartY = 304 * g_fBoardRatio + 467f;

        // When g_fSW is below 408, the spacing becomes a third of g_fSW and the width a third of
        // g_fCW.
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

        // Minimap spacing is 30% of the board width minus 40, floored at 40, then negated. At
        // ratio 1, (304-40)×0.3 = 79.2, so the four pads sit at x -237.6, -79.2, 79.2 and 237.6,
        // and at y -262.5.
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

        // The info pads sit at ±180 unless g_fCW - 40 is smaller.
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
        // The channel buttons sit at -g_fCW + 128 but never further left than -77. A g_fCW of 240
        // gives -112, which is clamped to -77.
        g_fInfoWidth = -g_fCW + g_fChannelWidth * 0.8f;
        if (g_fInfoWidth < -77f) g_fInfoWidth = -77f;

        g_pad.set(g_spOfflineIdx, g_fInfoWidth, -244f, g_fChannelWidth, g_fChannelHeight);
        g_pad.set(g_spOnlineIdx, g_fInfoWidth, -120f, g_fChannelWidth, g_fChannelHeight + g_fChannelDelY);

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
        // The exit buttons sit at ±100 unless g_fCW - 80 is smaller.
        if (g_fTempX > 100f) g_fTempX = 100f;
        g_pad.set(g_spExitYesIdx, -g_fTempX, 150f, 70f, 46f);
        g_pad.set(g_spExitNoIdx, g_fTempX, 150f, 70f, 46f);
    }

    // 모든 스트링 로드
    void LoadPreCache() {
        // Does nothing while glText is null. The label arrays are filled only on the first call
        // that finds them null.
        if (glText == null) return;

        // Indices run from 0 to 99, giving for example "Lv.7" and "7%".
        if (g_strExp == null && g_strLevel == null) {
            g_strExp = new String[100];
            g_strLevel = new String[100];

            for (int i = 0; i < 100; ++i) {
                g_strLevel[i] = "Lv." + i;
                g_strExp[i] = i + "%";
            }
        }

        // Two-digit labels from 00 to 59, for example "05" and "42".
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
        // Returns early when already in mode 2, so the match, shutters and AI delay are not reset
        // mid-game.
        if (g_iGameMode == 2) return;
        glText.precache(0, -500f, match.me.cName, 0, 27);
        glText.precache(0, -500f, match.opp.cName, 0, 27);
        glText.precache(0, -500f, g_strRating[iGetLabel(match.me.iRating)], 0, 27);
        glText.precache(0, -500f, g_strRating[iGetLabel(match.opp.iRating)], 0, 27);

        g_iShowingInfo = 0;
        g_iEmoticonCount = 0;

        match.init(true);
        g_bOnMenu = false;
        g_bPlayedOnce = true;
        g_fAIDelay = 0;
        setAIDelay();

        // All four shutter entries of both sides start at 1.
        for (int i = 0; i < 4; ++i) {
            g_fOppShutterShift[i] = g_fMeShutterShift[i] = 1f;
        }

        // The mode switch runs last, after the match and the shutters are reset.
        changeGameMode(2);
    }

    // 게임 모드 변경
    public void changeGameMode(int iMode) {
        g_iLastGameMode = g_iGameMode;
        g_iGameMode = iMode;

        // Moving to a higher mode number slides left to right. The same or a lower number slides
        // the other way.
        if (g_iGameMode > g_iLastGameMode) {
            g_bLeftToRight = true;
        } else {
            g_bLeftToRight = false;
        }

        g_fModeTime = 0f;

        // This repeats the layout arithmetic of setPads. Changing a size in one place but not the
        // other makes pads jump when the mode changes.
        final float g_fBackButtonWidth = 68f;
        float g_fMenuButtonWidth = 304 * g_fBoardRatio - g_fBackButtonWidth;
        float g_fMenuButtonStartY = 304 * g_fBoardRatio + 467f;

        if (g_fSW < 408f) {
            g_fMenuButtonWidth = g_fSW / 3f;
        }

        switch (g_iGameMode) {
            // 추천 어플 선택
            case 0:
            {
                // nextInt(24) yields 0 to 23. Value 15 is replaced by 23, so 23 is drawn with
                // chance 2/24 and every other value with 1/24. A 0 falls to the default branch.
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

            case 2:
            {
                g_pad.ClearPad();
                // No sound plays when coming back from mode 4.
                if (g_iLastGameMode != 4) {
                    SoundPlayer.playSound(1, 0.6f);
                }

                g_bAutoMatching = false;
                g_bOnMenu = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                // Only ranked online matches set iMinusRating and ask for a backup, and this
                // happens when play starts. The product is truncated and then floored at 2, so a
                // result of 1.7 still stores 2.
                if (match.bFriendlyMatch == false && match.bOnlineMode == true) {
                    int iMyRate = GameActivity.mSaveGame.iGetRating();
                    float fScoreCalc = RatingCalc.calcScore(match.opp.iRating, iMyRate);
                    int iMinusRate = (int) (RatingCalc.getMaxPoint(iMyRate) * fScoreCalc);

                    GameActivity.mSaveGame.iMinusRating = (iMinusRate >= 2) ? iMinusRate : 2;
                    g_bNeedBackUpNow = true;
                }

                g_pad.ActivatePad(g_spTileIdx);

                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                // These positions must match setPads, because they restore the layout that mode 1
                // shifts.
                g_pad.ReSetActivate(g_spMenuIdx, -g_fMenuButtonWidth, (g_fMenuButtonStartY * 0.5f));
                g_pad.ReSetActivate(g_spUndoIdx, 0f, (g_fMenuButtonStartY * 0.5f));
                g_pad.ReSetActivate(g_spUndoAllIdx, g_fMenuButtonWidth, (g_fMenuButtonStartY * 0.5f));

                for (int i = 0; i < 4; ++i) {
                    g_pad.ActivatePad(g_spMiniMapIdx[i]);
                }
            }
            break;

            case 1: // 오프라인
            {
                g_pad.ClearPad();
                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                g_bOnMenu = false;

                g_pad.ActivatePad(g_spOfflineExitIdx);
                g_pad.ActivatePad(g_spTileIdx);
                // Offline mode has no menu button and centres undo and undo-all at plus and minus
                // half the board width, which is ±152 at ratio 1. ReSetActivate moves the pads, so
                // mode 2 has to move them back.
                g_pad.ReSetActivate(g_spUndoIdx, -g_fBoardRatio * 304f * 0.5f, (g_fMenuButtonStartY * 0.5f));
                g_pad.ReSetActivate(g_spUndoAllIdx, g_fBoardRatio * 304f * 0.5f, (g_fMenuButtonStartY * 0.5f));
            }
            break;

            case 3:
            {
                g_pad.ClearPad();
                g_iShowingInfo = 0;
                g_bOnMenu = false;

                emoticonMe.bVisible = false;
                emoticonOpp.bVisible = false;

                // The player's own info pad is touchable only when signed in.
                if (GameActivity.bSignedIn) {
                    g_pad.ActivatePad(g_spMyInfoIdx);
                }

                g_pad.ActivatePad(g_spRematchIdx);
                g_pad.ActivatePad(g_spExitIdx);
                initAnimationVal();
            }
            break;

            case 4:
            {
                g_pad.ClearPad();
                g_iShowingInfo = 0;
                g_bOnMenu = false;

                g_pad.ActivatePad(g_spMyInfoIdx);
                g_pad.ActivatePad(g_spOppInfoIdx);
                g_pad.ActivatePad(g_spCloseInfoIdx);

                // These pads keep whatever positions they were last given, because mode 4 does not
                // reposition them.
                g_pad.ActivatePad(g_spMenuIdx);
                g_pad.ActivatePad(g_spUndoIdx);
                g_pad.ActivatePad(g_spUndoAllIdx);

                initAnimationVal();
            }
            break;

            // 채널 선택
            case 5:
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
            case 6:
            {
                g_pad.ClearPad();
                // Clears the stored fling value on entering the tab.
                g_fFlingY = 0f;
                tabinfoLeaderboard.init();
                g_pad.ActivatePad(g_spScrollIdx);
                g_pad.ActivatePad(g_spProfileTabIdx);
                g_pad.ActivatePad(g_spNotationTabIdx);
                g_pad.ActivatePad(g_spOptionsTabIdx);
                g_pad.ActivatePad(g_spCancelSearchIdx);
            }
            break;

            // 게임 정보 테이블
            case 7:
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
            case 8:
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

            case 9:
            {
                // The exit dialog's timer starts at 1 instead of the 0 set above.
                g_fModeTime = 1f;
                Collections.shuffle(sudAppList);
                g_fExitShift[0] = g_fExitShift[1] = g_fExitShift[2] = 0f;
                g_pad.ClearPad();
                g_pad.ActivatePad(g_spExitYesIdx);
                g_pad.ActivatePad(g_spExitNoIdx);
            } break;
        }
    }

    float g_fRenderExp;

    // 경험치
    public void addExp() {
        SaveData m_cSaveGame = GameActivity.mSaveGame;
        float expTemp = m_cSaveGame.fExp;
        // Up to 200 saved experience, every call adds a flat 20. The move-based bands apply only
        // above 200.
        if (expTemp > 200) {
            // The band comes from g_fRenderExp, not from the saved fExp, and is truncated. 6150
            // gives 61, the x15 band, which with the numbers above adds about 0.83 × 15 × 0.67 ≈
            // 8.3.
            int iRate = (int) (g_fRenderExp / 100);
            PuzzleBoard cPB = match.boards[match.iCurBoard];
            // The cast makes this a float division. The move count is capped at 30, so past 30
            // moves the rate stops shrinking. Example: best 10 and current 12 give 10/12 ≈ 0.83,
            // and the board rate is 10/15 ≈ 0.67.
            float pointRate = (float) cPB.iBestMove / Math.min(cPB.iCurMove, 30);
            float boardAddRate = (float) cPB.iBestMove / 15f;

            // Values of 99 and above, and of 0 or below, miss every band and reach the x1 branch.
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

            // This path never stores more than 9999. The flat +20 path has no cap but only runs at
            // 200 or below.
            if (expTemp > 9999f) {
                expTemp = 9999f;
            }

            m_cSaveGame.fExp = expTemp;
        } else {
            expTemp += 20f;
            m_cSaveGame.fExp = expTemp;
        }
    }
}
