package com.obvora.drunblock.tool;

import com.obvora.drunblock.GameActivity;
import com.obvora.drunblock.SaveData;

/**
 * Counts the stored match records so the list can scroll over them.
 */
public class NotationScroll {
  public float scroll;
  public float scrollLast;
  public int maxindex;
  public int index;

  public void init() {
    index = -1;
    maxindex = 0;
    scroll = 0;
    scrollLast = 0;
    int i = 0;
    // Counting stops at the first null, and index starts at 0 only when at least one record
    // exists, or -1 otherwise.
    for(; i < SaveData.DEF_MAX_NOTATIONS; i++) {
      if(GameActivity.mSaveGame.notations[i] == null) break;
    }
    maxindex = i;
    if(maxindex > 0) index = 0;
  }
}
