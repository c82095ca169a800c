/*
 * Runs a short pop-up animation for a digit from 1 to 9: generate starts it and update, called
 * each frame with the elapsed time, drives fsize through a grow, wobble, hold and second wobble
 * over three seconds, then hides it.
 */
package com.obvora.drunblock.tool;

public class BounceEffect {
  public boolean bVisible = false;
  public float fsize;
  public int m_iValue;
  float fAliveTime = 0;

  /**
   * Only 1 to 9 start the effect, and m_iValue keeps it zero-based (0 to 8); other values leave
   * any running effect unchanged.
   */
  public void generate(int iOpt) {
    if(iOpt < 1) return;
    if(iOpt > 9) return;

    m_iValue = iOpt - 1;

    fAliveTime = 0;
    bVisible = true;

    fsize = 0.1f;
  }

  public void update(float fdelta) {
    if(bVisible) {
      fAliveTime += fdelta;

      // Size grows from 0.1 to 1.1 by 0.5 s, wobbles between 0.9 and 1.1 until 0.8 s, holds at 1.0
      // until 2.7 s, then swings up to 1.2 twice before hiding at 3.0 s.
      if(fAliveTime < 0.5f) fsize = 0.1f + fAliveTime*2.0f;
      else if(fAliveTime < 0.6f) fsize = 2.1f - fAliveTime*2.0f;
      else if(fAliveTime < 0.7f) fsize = -0.3f + fAliveTime*2.0f;
      else if(fAliveTime < 0.8f) fsize = 2.5f - fAliveTime*2.0f;
      else if(fAliveTime < 2.7f) fsize = 1.0f;
      else if(fAliveTime < 2.8f) fsize = -4.4f + fAliveTime*2.0f;
      else if(fAliveTime < 2.9f) fsize = 6.8f - fAliveTime*2.0f;
      else fsize = -4.8f + fAliveTime*2.0f;

      if(fAliveTime > 3.0f) {
        bVisible = false;
        fAliveTime = 0;
      }
    }
  }
}
