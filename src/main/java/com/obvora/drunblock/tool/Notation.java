/*
 * One past match record: result, opponent rating, country and name.
 */
package com.obvora.drunblock.tool;

public class Notation {
  public int iWin;
  public int oppRating;
  public int oppCountry;
  public String oppName;

  public void init() {
  }
}
