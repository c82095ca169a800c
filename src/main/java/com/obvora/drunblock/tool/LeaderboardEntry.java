/*
 * Holds one leaderboard row: name, rank, score and a win/lose/draw/country record unpacked from a
 * tag string.
 */
package com.obvora.drunblock.tool;

public class LeaderboardEntry {
	public String name = "";
	public int index = -1;
	public int country, rank, score;
	public int win, lose, draw;

	public String getname() { return name; };
	/**
	 * The tag is split on "-", so "12-3-1-82" gives win 12, lose 3, draw 1, country 82; if parsing
	 * fails, fields read before the failure keep their values and the rest stay 0.
	 */
	public void setData(String aname, String aIndex, long ascore, int arank) {
		name = aname;
		rank = arank;
		index = -1;
		score = (int)ascore;
		win = 0; lose=0;draw=0; country = 0;
		if(aIndex != null) {
			try {
				String scores[] = aIndex.split("-");
				win = Integer.parseInt(scores[0]);
				lose = Integer.parseInt(scores[1]);
				draw = Integer.parseInt(scores[2]);
				country = Integer.parseInt(scores[3]);
			}
			catch(Exception e) {
			}
		}
	}
	public void setData(String aname) { name = aname; };
}
