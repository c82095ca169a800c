package com.obvora.drunblock.tool;

import com.obvora.drunblock.GameAssets;

/**
 * Manages a fixed pool of 70 rectangular touch pads. AddPad claims slots in order, and ActivatePad
 * or ReSetActivate turns them on. The touch handlers OnBegan, OnMoved and OnEnded update each
 * active pad's pressed state and its finger offset from the pad centre. A tap is read once through
 * GetClicked, which clears it. The handlers stop at the first unclaimed slot, so they rely on pads
 * being claimed from slot 0 upward.
 */
public class TouchPadSet {
  public final static int DEF_MAX_SCREENPAD = 70;

  public TouchPad[] m_ScreenPad = new TouchPad[DEF_MAX_SCREENPAD];

  public TouchPadSet() {
    for(int i = 0; i < DEF_MAX_SCREENPAD; i++) {
      m_ScreenPad[i] = new TouchPad();
    }
  }

  public void ActivatePad(int padindex) {
    m_ScreenPad[padindex].isActive = true;
    m_ScreenPad[padindex].isOn = false;
    m_ScreenPad[padindex].isClicked = false;
  }

  /**
   * Claims the first slot whose type is none and returns its index, or -1 when all 70 are taken;
   * the pad stays inactive until it is activated. No method here sets a slot back to none.
   */
  public int AddPad(int nType) {
    for(int i = 0; i < DEF_MAX_SCREENPAD; i++) {
      if (m_ScreenPad[i].Type == TouchPad.MEPT_NONE) {
        m_ScreenPad[i].Type = nType;
        m_ScreenPad[i].isActive = false;
        return i;
      }
    }
    return -1;
  }

  public void ClearPad() {
    for(int i = 0; i < DEF_MAX_SCREENPAD; i++) {
      m_ScreenPad[i].isActive = false;
      m_ScreenPad[i].isOn = false;
      m_ScreenPad[i].isClicked = false;
    }
  }

  public void DeActivatePad(int padindex) {
    m_ScreenPad[padindex].isActive = false;
    m_ScreenPad[padindex].isOn = false;
    m_ScreenPad[padindex].isClicked = false;
  }

  /**
   * A click is consumed on read: the flag is cleared and sound 0 plays, so a second call for the
   * same tap returns false.
   */
  public boolean GetClicked(int padindex) {
    boolean bret = m_ScreenPad[padindex].isClicked;
    if(bret) GameAssets.playSound(0);
    m_ScreenPad[padindex].isClicked = false;
    return bret;
  }

  public TouchPad GetPadInfo(int padindex) {
    return m_ScreenPad[padindex];
  }

  /**
   * szx and szy are half-sizes, since the hit test spans x ± szx and y ± szy. The first active pad
   * hit takes the touch and the scan returns, so earlier active pads are marked off and later ones
   * keep their state. Both sx,sy and cx,cy start as the offset from the pad centre.
   */
  public void OnBegan(float fx, float fy) {
    float curposx;
    float curposy;

    for(int i = 0; i < DEF_MAX_SCREENPAD; i++) {
      if(m_ScreenPad[i].Type == TouchPad.MEPT_NONE) break;
      if(!m_ScreenPad[i].isActive) continue;

      curposx = m_ScreenPad[i].x;
      curposy = m_ScreenPad[i].y;
      if (fx > curposx - m_ScreenPad[i].szx && fx < curposx + m_ScreenPad[i].szx &&
          fy > curposy - m_ScreenPad[i].szy && fy < curposy + m_ScreenPad[i].szy) {
        m_ScreenPad[i].isOn = true;
        m_ScreenPad[i].cx = fx - curposx;
        m_ScreenPad[i].cy = fy - curposy;
        m_ScreenPad[i].sx = fx - curposx;
        m_ScreenPad[i].sy = fy - curposy;
        return;
      }

      m_ScreenPad[i].isOn = false;
    }
  }

  /**
   * Every pad still pressed becomes clicked on release, and its offset is updated to the release
   * point.
   */
  public void OnEnded(float fx, float fy) {
    float curposx = 0;
    float curposy = 0;

    for(int i = 0; i < DEF_MAX_SCREENPAD; i++) {
      if(m_ScreenPad[i].Type == TouchPad.MEPT_NONE) break;
      if(!m_ScreenPad[i].isActive) continue;

      if (m_ScreenPad[i].isOn == true) {
        curposx = m_ScreenPad[i].x;
        curposy = m_ScreenPad[i].y;
        m_ScreenPad[i].isOn = false;
        m_ScreenPad[i].isClicked = true;
        m_ScreenPad[i].cx = fx - curposx;
        m_ScreenPad[i].cy = fy - curposy;
      }
    }
  }

  /**
   * A pressed drag pad keeps following the finger even outside its bounds, and the scan stops at
   * the first one. Click pads instead turn on or off as the finger moves in or out of them.
   */
  public void OnMoved(float fx, float fy) {
    float curposx;
    float curposy;

    for(int i = 0; i < DEF_MAX_SCREENPAD; i++) {
      if(m_ScreenPad[i].Type == TouchPad.MEPT_NONE) break;
      if(!m_ScreenPad[i].isActive) continue;

      if(m_ScreenPad[i].Type == TouchPad.MEPT_DRAG) {
        if(m_ScreenPad[i].isOn == true) {
          curposx = m_ScreenPad[i].x;
          curposy = m_ScreenPad[i].y;
          m_ScreenPad[i].cx = fx - curposx;
          m_ScreenPad[i].cy = fy - curposy;
          return;
        }
      } else {
        curposx = m_ScreenPad[i].x;
        curposy = m_ScreenPad[i].y;
        if (fx > curposx - m_ScreenPad[i].szx && fx < curposx + m_ScreenPad[i].szx &&
            fy > curposy - m_ScreenPad[i].szy && fy < curposy + m_ScreenPad[i].szy) {
          m_ScreenPad[i].cx = fx - curposx;
          m_ScreenPad[i].cy = fy - curposy;
          m_ScreenPad[i].isOn = true;
        } else m_ScreenPad[i].isOn = false;
      }
    }
  }

  /**
   * Activates the pad and moves its centre to (px, py), keeping its size.
   */
  public void ReSetActivate(int padindex, float px, float py) {
    m_ScreenPad[padindex].isActive = true;
    m_ScreenPad[padindex].isOn = false;
    m_ScreenPad[padindex].isClicked = false;
    m_ScreenPad[padindex].x = px;
    m_ScreenPad[padindex].y = py;
  }

  /**
   * Unlike the other index methods, this one ignores indices outside 0 to 69 instead of failing.
   */
  public void set(int iIndex, float fx, float fy, float fszx, float fszy) {
    if(iIndex < 0) return;
    if(iIndex >= DEF_MAX_SCREENPAD) return;
    m_ScreenPad[iIndex].x = fx;
    m_ScreenPad[iIndex].y = fy;
    m_ScreenPad[iIndex].szx = fszx;
    m_ScreenPad[iIndex].szy = fszy;
  }
}
