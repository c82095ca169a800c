/*
 * Keeps one player's name, per-board scores, rating and win/loss/draw records, and turns them into
 * display strings. setDisplayString builds the streak and record lines from localized resource
 * strings. setRatingAcquired formats a rating change that is held in tenths. setPlayer clears the
 * per-match values.
 */
package com.obvora.drunblock;

import android.content.res.Resources;

public class PlayerStats
{
	public String cName = "Player";
	/**
	 * Holds four scores, all zeroed by setPlayer.
	 */
	public final int[] iScore = new int[4];
	int iRating;
	int iWin;
	int iLose;
	int iDraw;
	int iStreak;
	int iLastWin;
	int iLastLose;
	int iLastDraw;
	int iCountry;
	int iRank;
	String strStatStreak;
	String strStatLast;
	String strStatAll;
	int iStatLength = 26;
	String strRatingAcquired;

	int iRatingAcquired;
	int iResult;
	
	public void update(float dt)
	{
	}
	
	/**
	 * A negative iStreak counts losses and is shown by its absolute value.
	 */
	public void setDisplayString(Resources r)
	{
		int iSumAll = iWin + iLose + iDraw;
		if(iStreak < 0)
			strStatStreak = "" + (-iStreak) + " " + r.getString(R.string.LosingStreak);
		else
			strStatStreak = "" + (iStreak) + " " + r.getString(R.string.WinningStreak);
		
		
		int iWinRate = 0;
		// The win rate is rounded to a whole percent, with draws left out. For 2 wins and 1 loss,
		// 2000/3 = 666, plus 5 is 671, divided by 10 is 67%. The guard keeps the rate at 0% when
		// no games were decided.
		if(iLastWin + iLastLose > 0)
			iWinRate = ((iLastWin*1000)/(iLastWin+iLastLose) + 5)/10;

		strStatLast = "" + (iLastWin + iLastLose + iLastDraw)+r.getString(R.string.G)+" " + iLastWin + r.getString(R.string.W)+" "+iLastLose+r.getString(R.string.L)+" "
			+iLastDraw+r.getString(R.string.D)+" " + "("+ iWinRate + "%)";
		
		iWinRate = 0;
		if(iWin + iLose > 0)
			iWinRate = ((iWin*1000)/(iWin+iLose) + 5)/10;
		strStatAll = "" + (iWin + iLose + iDraw)+r.getString(R.string.G)+" " + iWin + r.getString(R.string.W)+" "+iLose+r.getString(R.string.L)+" "
			+iDraw+r.getString(R.string.D)+" " + "("+ iWinRate + "%)";

		// The length is cut by 4 at 1000 total games and by 8 at 10000.
		iStatLength = 26;
		if(iSumAll >= 1000)
			iStatLength -= 4;
		if(iSumAll >= 10000)
			iStatLength -= 4;
	}
	
	public void setPlayer()
	{
		iRatingAcquired = 0;
		
		for(int i=0; i<4; i++)
			iScore[i] = 0;
	}
	
	/**
	 * n is in tenths: -5 gives "Rating -0.5", and -37 gives "Rating -3.7" because -37/10 = -3 and
	 * 37%10 = 7. From 100 up the tenth is dropped, so 250 gives "Rating +25". A value of 0 gives
	 * an empty string.
	 */
	public void setRatingAcquired(int n)
	{
		iRatingAcquired = n;
		
		if(iRatingAcquired < 0)
		{
			if(iRatingAcquired > -10)
				strRatingAcquired = "Rating -0."+Integer.toString(-iRatingAcquired);
			else if(iRatingAcquired > -100)
				strRatingAcquired = "Rating "+Integer.toString(iRatingAcquired/10)+"."+Integer.toString(-iRatingAcquired%10);
			else
				strRatingAcquired = "Rating "+Integer.toString(iRatingAcquired/10);
		}
		else if(iRatingAcquired == 0)
			strRatingAcquired = "";
		else
		{
			if(iRatingAcquired < 10)
				strRatingAcquired = "Rating +0."+Integer.toString(iRatingAcquired);
			else if(iRatingAcquired < 100)
				strRatingAcquired = "Rating +"+Integer.toString(iRatingAcquired/10)+"."+Integer.toString(iRatingAcquired%10);
			else
				strRatingAcquired = "Rating +"+Integer.toString(iRatingAcquired/10);
		}
		
	}
}
