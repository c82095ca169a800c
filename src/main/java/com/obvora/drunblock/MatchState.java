/*
 * Holds one match: four puzzle boards, the two players' stats, a move notation and a countdown
 * clock. For online play, generateOnlineQuiz fills iOnlineBoardInfo with puzzle ids, and init then
 * builds each board from those ids, so generateOnlineQuiz has to run first. Offline play uses only
 * boards[0]. Touch, undo and update calls go to the board at iCurBoard, and consumeTime drains the
 * shared clock while playing countdown ticks.
 */
package com.obvora.drunblock;

import com.obvora.drunblock.tool.Notation;

public class MatchState 
{
	public static final int DEF_MAX_TIME = 180;
	public static final int RET_NOTAVAILABLE = 0;
	public static final int RET_OK = 1;
	public static final int RET_GAMEOVER = 2;
	public static final int DEF_ONLINE_BOARD = 4;
	
	public int iCurBoard;
	public int iOppCurBoard;
	
	public float fTimeLeft;
	public boolean bOnlineMode;
	public boolean bFriendlyMatch = false;
	public float fOnStopTime = 60.0f; 

	public final PlayerStats me = new PlayerStats();
	public final PlayerStats opp = new PlayerStats();
	public final Notation notation = new Notation();
	public final int iOnlineBoardInfo[] = new int[DEF_ONLINE_BOARD];
	public final PuzzleBoard[] boards = new PuzzleBoard[DEF_ONLINE_BOARD];
	
	public MatchState()
	{
		for(int i=0; i<DEF_ONLINE_BOARD; i++)
		{
			boards[i] = new PuzzleBoard();
		}
	}
	
	/**
	 * Clamps the clock at zero and plays a tick each time this step crosses a mark from 6 down to
	 * 1 second, at half volume for 6 to 4. The comparisons are strict: going from 6.02 to 5.97
	 * ticks once, but a step that lands exactly on a mark gives no tick for that mark.
	 */
	public void consumeTime(float dt)
	{
		float fOldTimeLeft = fTimeLeft;
		fTimeLeft -= dt;
		if(fTimeLeft < 0)
			fTimeLeft = 0;

		if(GameActivity.mSaveGame.soundDisabled == false)
		{
			if(fOldTimeLeft > 6 && fTimeLeft < 6)
				GameAssets.playSound(3, 0.5f);
			
			if(fOldTimeLeft > 5 && fTimeLeft < 5)
				GameAssets.playSound(3, 0.5f);
			
			if(fOldTimeLeft > 4 && fTimeLeft < 4)
				GameAssets.playSound(3, 0.5f);
			
			if(fOldTimeLeft > 3 && fTimeLeft < 3)
				GameAssets.playSound(3, 1);

			if(fOldTimeLeft > 2 && fTimeLeft < 2)
				GameAssets.playSound(3, 1);
			
			if(fOldTimeLeft > 1 && fTimeLeft < 1)
				GameAssets.playSound(3, 1);
		}
	}
	
	/**
	 * Draws puzzle ids in 1..DEF_MAX_PUZZLE until one differs from the first iL entries of
	 * iOnlineBoardInfo; iL is the number of slots already filled.
	 */
	int generateDistinctQuiz(int iL)
	{
		int r;
		boolean bRepeated = false;
		do
		{
			bRepeated = false;
			r = GameActivity.rand.nextInt(PuzzleBoard.DEF_MAX_PUZZLE) + 1;

			for(int i=0; i<iL; i++)
				if(iOnlineBoardInfo[i] == r)
					bRepeated = true;
		}
		while(bRepeated);
		
		return r;
	}
	
	/**
	 * Uses the same rejection loop, but draws from 1..DEF_MAX_TUTORIAL_PUZZLE.
	 */
	int generateDistinctTutorialQuiz(int iL)
	{
		int r;
		boolean bRepeated = false;
		do
		{
			bRepeated = false;
			r = GameActivity.rand.nextInt(PuzzleBoard.DEF_MAX_TUTORIAL_PUZZLE) + 1;

			for(int i=0; i<iL; i++)
				if(iOnlineBoardInfo[i] == r)
					bRepeated = true;
		}
		while(bRepeated);
		
		return r;
	}
	
	public void generateOnlineQuiz(int iGoal, boolean bTutorial)
	{
		for(int i=0; i<DEF_ONLINE_BOARD; i++)
		{
			iOnlineBoardInfo[i] = generateDistinctQuiz(i);
		}
		
		// Slot 0 is redrawn from the tutorial range; with iL 0 it is compared against nothing.
		if(bTutorial)
			iOnlineBoardInfo[0] = generateDistinctTutorialQuiz(0);
	}
	
	public void init(boolean bOnline)
	{
		iCurBoard = 0;
		iOppCurBoard = 0;
		fOnStopTime = 60;

		boolean bTutorial = false;
		if(bOnline)
		{
			// If either rating is below the threshold, board 0 loads from the tutorial library and
			// trimming applies to boards 1 and 2 instead of boards 0 and 1.
			if(me.iRating < 8010 || opp.iRating < 8010)
			{
				// tutorial game
				boards[0].init(iOnlineBoardInfo[0], true, false);
				boards[1].init(iOnlineBoardInfo[1], false, true);
				boards[2].init(iOnlineBoardInfo[2], false, true);
				boards[3].init(iOnlineBoardInfo[3], false, false);
			}
			else
			{
				boards[0].init(iOnlineBoardInfo[0], false, true);
				boards[1].init(iOnlineBoardInfo[1], false, true);
				boards[2].init(iOnlineBoardInfo[2], false, false);
				boards[3].init(iOnlineBoardInfo[3], false, false);
			}
		}
		else
		{
			// tutorial board
			if(GameActivity.mSaveGame.fExp < 200)
				bTutorial = true;
			
			// nextInt(4304) gives 0..4303; this id is kept only when experience is 200 or more.
			int iQuizId = GameActivity.rand.nextInt(4304);
			if(bTutorial) 
			{
				// Experience picks a tutorial in 20-point bands: fExp 150 fails < 118 and < 138
				// but passes < 158, so iQuizId is 2.
				if(GameActivity.mSaveGame.fExp < 118)
					iQuizId = 0;
				else if(GameActivity.mSaveGame.fExp < 138)
					iQuizId = 1;
				else if(GameActivity.mSaveGame.fExp < 158)
					iQuizId = 2;
				else if(GameActivity.mSaveGame.fExp < 178)
					iQuizId = 3;			
				else if(GameActivity.mSaveGame.fExp < 198)
					iQuizId = 4;
				else
					iQuizId = 5;
			}

			boards[0].init(iQuizId, bTutorial, false);
		}
		
		notation.init();

		bOnlineMode = bOnline;
		fTimeLeft = DEF_MAX_TIME;
		
		// Both players' scores and rating gains are zeroed for each new match.
		me.setPlayer();
		opp.setPlayer();
	}

	/**
	 * Counts completed boards from index 0 and stops at the first incomplete one, so if board 0 is
	 * open and board 1 is done, the result is 0.
	 */
	public int onlineClearBoardCount()
	{
		int cnt = 0;
		for(int i=0; i<DEF_ONLINE_BOARD; i++)
		{
			if(boards[i].isComplete())
				cnt++;
			else
				break;
		}
		
		return cnt;
	}
	
	// board function
	public int touchBoard(boolean down, float x, float y)
	{
		// Returns the board's result: 1 when a release moved a block, else 0.
		return boards[iCurBoard].touchBoard(down, x, y);
	}
	
	public void undo()
	{
		boards[iCurBoard].undo();
	}
	
	public void undoAll()
	{
		boards[iCurBoard].undoAll();
	}

	public void update(float dt)
	{
		boards[iCurBoard].update(dt);
	}
}
