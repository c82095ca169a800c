/*
 * Models one sliding-block puzzle on a 6 by 6 grid. init parses a library string into block codes.
 * addBlock can remove some blocks, then fills blocks with live positions and blocksOrg with start
 * positions, which undoAll uses. Touch input goes through touchBoard: a press grabs a block and
 * works out how far it can slide, further presses drag it, and a release snaps it to a cell and
 * records the move in movelist for undo. The puzzle counts as solved when the red block reaches x
 * 4, y 2.
 */
package com.obvora.drunblock;

import com.obvora.drunblock.tool.MoveHistory;
import com.obvora.drunblock.tool.PuzzleLibrary;

public class PuzzleBoard
{
	public static final int DEF_TILESIZE = 6;
	public static final int DEF_MAX_BLOCK = 15;
	public static final int DEF_MAX_PUZZLE = 4303;
	public static final int DEF_MAX_TUTORIAL_PUZZLE = 10;
	public final BoardPiece blocksOrg[] = new BoardPiece[DEF_MAX_BLOCK];
	public final BoardPiece blocks[] = new BoardPiece[DEF_MAX_BLOCK];
	/**
	 * Scratch codes for addBlock, each x*100 + y*10 + type with 1-based x and y; 0 marks an empty
	 * slot.
	 */
	public final short[] sBlockForGen = new short[DEF_MAX_BLOCK];
	public BoardPiece RedBlock;
	public boolean bMeClear = false;
	public boolean bOppClear = false;
	/**
	 * Index of the block being dragged, or -1 when none is held.
	 */
	public int iHolding = -1;
	public int iCurMove;
	public int iBestMove;
	public final MoveHistory movelist = new MoveHistory();
	float fLastX;
	float fLastY;
	
	/**
	 * True when any block other than iIndex claims cell (x, y).
	 */
	private boolean bIsTaken(int iIndex, int x, int y)
	{
		for(int i=0; i<DEF_MAX_BLOCK; i++)
			if(i != iIndex)
				if(blocks[i].bIsInMyZone(x, y) == true)
					return true;
		
		return false;
	}
	
	private boolean dropBlock()
	{
		BoardPiece piece = blocks[iHolding];
		int x = piece.x;
		int y = piece.y;
		
		// Rounds rx to the nearest cell, then adds 8% of the distance moved and truncates. For
		// example, rx 2.7 from x 1 gives (int)(3.2 + 2*0.08) = 3.
		piece.x = (int) (piece.rx+0.5f + ((int) (piece.rx+0.5f) - x) * 0.08f); // drop
		piece.y = (int) (piece.ry+0.5f + ((int) (piece.ry+0.5f) - y) * 0.08f);
		
		boolean bMoved = (x != piece.x) || (y != piece.y);
		// Only a real change of position counts as a move, and the old cell is stored so that undo
		// can put the block back.
		if(bMoved)
		{
			iCurMove++;
			movelist.addMove(iHolding,x,y);
		}
		
		iHolding = -1;
		return bMoved;
	}
	
	private int iFindBlock(int x, int y)
	{
		int i;
		for(i=0; i<DEF_MAX_BLOCK; i++)
			if(blocks[i].bIsInMyZone(x, y))
				break;
		
		// Returns the lowest index that covers the cell, or -1 if the cell is empty.
		return (i<DEF_MAX_BLOCK) ? i : -1;
	}
	
	private int iGrapBlock(int x, int y)
	{
		// Input is clamped to the grid, so a touch past the edge still picks the edge cell.
		if(x < 0)
			x = 0;
		if(x > 5)
			x = 5;
		
		if(y < 0)
			y = 0;
		if(y > 5)
			y = 5;
		
		int i = iFindBlock(x, y);
		
   		int dx = 0;
		int dy = 0;
		if(i < 0)
			return -1;

		if(blocks[i].bVertical)
			dy = 1;
		else
			dx = 1;

		// Margins start at the block's coordinate along its sliding axis and grow by one for each
		// free cell, up to 4 each way, stopping at the board edge or at another block. A
		// horizontal block at x 2 with cells 1 and 0 free gets marginMin 0.
		blocks[i].marginMin = blocks[i].marginMax = (dy == 1) ? blocks[i].y : blocks[i].x;
		
		// left/up
		for(int loop = 1; loop < 5; loop++)
		{
			int nx = blocks[i].x - loop*dx;
			int ny = blocks[i].y - loop*dy;
			
			if(nx < 0 || ny < 0 || nx > 5 || ny > 5)
				break;	

			if(bIsTaken(i,nx,ny))
				break;
			blocks[i].marginMin--;
		}
		
		// right/down
		for(int loop = 1; loop < 5; loop++)
		{
			// The forward scan starts from the block's position offset by tx and ty plus the step.
			int nx = blocks[i].x + blocks[i].tx + loop*dx;
			int ny = blocks[i].y + blocks[i].ty + loop*dy;
			
			if(nx < 0 || ny < 0 || nx > 5 || ny > 5)
				break;	

			if(bIsTaken(i,nx,ny))
				break;
			blocks[i].marginMax++;
		}
		
		return i;
	}
	
	void addBlock(int i1,int i2,int i3,int i4,int i5,int i6,int i7,int i8,int i9,int i10,
	int i11,int i12,int i13,int i14,int i15,boolean bTrim)
	{
		for(int i=0; i<DEF_MAX_BLOCK; i++)
			sBlockForGen[i] = 0;
		
		sBlockForGen[0] = (short) i1;
		sBlockForGen[1] = (short) i2;
		sBlockForGen[2] = (short) i3;
		sBlockForGen[3] = (short) i4;
		sBlockForGen[4] = (short) i5;
		
		sBlockForGen[5] = (short) i6;
		sBlockForGen[6] = (short) i7;
		sBlockForGen[7] = (short) i8;
		sBlockForGen[8] = (short) i9;
		sBlockForGen[9] = (short) i10;

		sBlockForGen[10] = (short) i11;
		sBlockForGen[11] = (short) i12;
		sBlockForGen[12] = (short) i13;
		sBlockForGen[13] = (short) i14;
		sBlockForGen[14] = (short) i15;
		
		// Trimming drops the non-red block with the smallest x+y, taking the earliest on a tie.
		// Empty slots are skipped too, since 0 % 10 is 0, the same as the red code.
		if(bTrim)
		{
			// eleminate upper-left block
			int temp = -1;
			for(int i=0; i<DEF_MAX_BLOCK; i++)
			{
				if(sBlockForGen[i] % 10 == 0) // Red
					continue;
				
				if(temp == -1 || (sBlockForGen[i]/100-1 + (sBlockForGen[i]%100/10-1)) < (sBlockForGen[temp]/100-1 + (sBlockForGen[temp]%100/10-1)))
					temp = i;
			}
			sBlockForGen[temp] = 0;

			int tempCount = 0;
			for(int i=0; i<DEF_MAX_BLOCK; i++)
				if(sBlockForGen[i] > 100)
					tempCount++;

			// eleminate lower-left block
			if(tempCount > 11)
			{
				temp = -1;
				for(int i=0; i<DEF_MAX_BLOCK; i++)
				{
					if(sBlockForGen[i] % 10 == 0) // Red
						continue;
					
					if(temp == -1 || (sBlockForGen[i]/100-1 - (sBlockForGen[i]%100/10-1)) < (sBlockForGen[temp]/100-1 - (sBlockForGen[temp]%100/10-1)))
						temp = i;
				}
				if(temp != -1)
					sBlockForGen[temp] = 0;
			}

		}
			
		for(int i=0; i<DEF_MAX_BLOCK; i++)
		{
			// Codes above 100 are real blocks, because parsed x and y are at least 1; zeroed slots
			// stay as init cleared them.
			if(sBlockForGen[i] > 100)
			{
				blocksOrg[i].generate(sBlockForGen[i]);
				blocks[i].copyFromOrg(blocksOrg[i]);
			}			
		}
	}
	
	public void init(int iNum, boolean bTutorial, boolean bTrim) 
	{
		bMeClear = false;
		bOppClear = false;

		iCurMove = 0;
		iHolding = -1;
		// All state is reset before parsing, so init replaces the previous puzzle entirely,
		// including the undo history.
		iBoardId = iNum;
		movelist.clear();
		
		for(int i=0; i<DEF_MAX_BLOCK; i++)
		{
			blocksOrg[i].clear();
			blocks[i].clear();
			
			tempBlockData[i] = 0;
		}

		String strLibrary = PuzzleLibrary.getEasyPuzzle(iNum);
		if(bTutorial)
			strLibrary = PuzzleLibrary.getTutorialPuzzle(iNum);
		
		// An optional part after ';' gives iBestMove; without it, iBestMove is 0.
		String str[] = strLibrary.split(";");
		if(str.length == 2)
			iBestMove = Integer.parseInt(str[1]);
		else
			iBestMove = 0;
		
		str = str[0].split(" ");
		int len = str.length;
		for(int i=0; i<len; i++)
		{
			// Each token is read as single digits at character positions 0, 2, 4, 6 and 8 (x, y,
			// dir, red, large), so separators must be one character wide.
			byte b[] = str[i].getBytes();
			int x = b[0]-'0';
			int y = b[2]-'0';
			int dir = b[4]-'0';
			int red = b[6]-'0';
			int large = b[8]-'0';
			
			// Shifting to 1-based makes every block code exceed 100. Type 0 is red, 1 or 3 is dir
			// 0, and 2 or 4 is any other dir, with large 2 picking 3 or 4. For example, x 0, y 2,
			// dir 1, large 2 gives 100+30+4 = 134.
			x++;
			y++;
			
			if(red == 1)
				tempBlockData[i] = (short) (x*100 + y*10);
			else if(dir == 0)
			{
				if(large == 2)
					tempBlockData[i] = (short) (x*100 + y*10 + 3);
				else
					tempBlockData[i] = (short) (x*100 + y*10 + 1);
			}
			else
			{
				if(large == 2)
					tempBlockData[i] = (short) (x*100 + y*10 + 4);
				else
					tempBlockData[i] = (short) (x*100 + y*10 + 2);
			}
		}
		
		addBlock(tempBlockData[0],tempBlockData[1],tempBlockData[2],tempBlockData[3],tempBlockData[4],
			tempBlockData[5],tempBlockData[6],tempBlockData[7],tempBlockData[8],tempBlockData[9],
			tempBlockData[10],tempBlockData[11],tempBlockData[12],tempBlockData[13],tempBlockData[14],bTrim);
		
		// The first red block becomes RedBlock, which isComplete checks.
		for(int i=0; i<DEF_MAX_BLOCK; i++)
		{
			if(blocks[i].bRed == true)
			{
				RedBlock = blocks[i];
				break;
			}
		}
	}
	
	public PuzzleBoard()
	{
		for(int i=0; i<DEF_MAX_BLOCK; i++)
		{
			blocks[i] = new BoardPiece();
			blocksOrg[i] = new BoardPiece();
			sBlockForGen[i] = 0;
		}
	}

	public boolean isComplete()
	{
		if(RedBlock == null)
			return false;
		
		return (RedBlock.x == 4) && (RedBlock.y == 2);
	}
	
	/**
	 * A press with nothing held grabs the block under the truncated point, and further presses
	 * drag it by the change from the last point. A release drops it and returns 1 only when it
	 * moved, else 0.
	 */
	public int touchBoard(boolean down, float x, float y)
	{
		if(down)
		{			
			if(iHolding < 0)
			{
				iHolding = iGrapBlock((int) (x), (int) (y));
			}
			else
			{
				blocks[iHolding].drag(x - fLastX, y - fLastY);
			}
			
			fLastX = x;
			fLastY = y;
		}
		else
		{
			if(iHolding < 0)
			{
				fLastX = x;
				fLastY = y;
			}
			else if(dropBlock())
				return 1;
		}
		
		return 0;
	}
	
	void undo()
	{
		// If the counter is positive but no moves are recorded, the board is reset from blocksOrg
		// instead.
		if(iCurMove < 1)
			return;
		
		if(movelist.iLen < 1)
		{
			undoAll();
			return;
		}
			
		// Pops the last move and puts that block back at its recorded from-cell.
		iCurMove--;

		movelist.iLen--;
		BoardPiece piece = blocks[movelist.moves[movelist.iLen].index];
		piece.x = movelist.moves[movelist.iLen].fx;
		piece.y = movelist.moves[movelist.iLen].fy;
	}
	
	void undoAll()
	{
		for(int i=0; i<DEF_MAX_BLOCK; i++)
		{
			// Restores the start positions saved by addBlock, then clears the history.
			blocks[i].x = blocksOrg[i].x;
			blocks[i].y = blocksOrg[i].y;
		}
		
		iCurMove = 0;
		movelist.clear();
	}

	public void update(float dt)
	{
		// The held block is left out of updates while it is being dragged.
		for(int i=0; i<DEF_MAX_BLOCK; i++)
			if(i != iHolding)
				blocks[i].update(dt);
	}

	public short[] tempBlockData = new short[DEF_MAX_BLOCK];
	public int iBoardId;
}
