package com.obvora.drunblock.tool;

/**
 * Animates a rank display from an old rank to a new one over 4.5 seconds, driven by update with
 * the elapsed time.
 */
public class RankChangeEffect {
  public boolean bVisible;
  public float fAliveTime;

  public int iRankDisp, iRankLast, iRankNew;

  public RankChangeEffect() {
    bVisible = false;
    fAliveTime = 0;
  }

  public void generate(int rankLast, int rankNew) {
    iRankLast = rankLast;
    iRankNew = rankNew;
    iRankDisp = rankLast;
    fAliveTime = 0;
    bVisible = true;
  }

  public void update(float fElapsed) {
    if(bVisible) {
      fAliveTime += fElapsed;

      if(fAliveTime > 4.5f) {
        bVisible = false;
        fAliveTime = 0;
      }
      else if(fAliveTime > 2.5f) {
        iRankDisp = iRankNew;
      }
      else if(fAliveTime > 0.5f) {

        // The old rank shows until 0.5 s, then the shown rank eases linearly to the new one by 2.5
        // s; with last 50 and new 10 at 1.5 s: 10 + 40 × 1.0 × 0.5 + 0.5 = 30.5, which truncates
        // to 30.
        iRankDisp = (int)(iRankNew + (iRankLast-iRankNew) * (2.5f- fAliveTime) * 0.5f + 0.5f);
      }
      else {
        iRankDisp = iRankLast;
      }
    }
  }
}
