/*
 * Unit tests of PuzzleLibrary: generated puzzles are the same for the same id, fit a 6x6 board
 * without overlap, and carry a best move count equal to what solve finds.
 */
package com.obvora.drunblock.tool;

import static org.junit.Assert.*;

import org.junit.Test;

public class PuzzleLibraryTest
{
	/** Checks the layout rules and that best is the searched answer. */
	private static void assertValid(String puzzle)
	{
		String[] parts = puzzle.split(";");
		String[] tokens = parts[0].split(" ");
		assertTrue(tokens.length <= 15);
		// The first block is always on row 2, horizontal, with length 2; only its x varies, and an
		// x of 4 is refused.
		assertEquals(",2,1,1,2", tokens[0].substring(1));
		assertNotEquals('4', tokens[0].charAt(0));
		boolean[] used = new boolean[36];
		for(String t : tokens)
		{
			// Each field is a single digit at chars 0, 2, 4 and 8, and the fourth field is not
			// read. A dir of 1 runs along x and anything else along y, so 3,1,0,0,2 covers cells 9
			// and 15.
			int x = t.charAt(0)-'0', y = t.charAt(2)-'0', dir = t.charAt(4)-'0', len = t.charAt(8)-'0';
			for(int k=0; k<len; k++)
			{
				int cx = dir == 1 ? x+k : x, cy = dir == 1 ? y : y+k;
				assertTrue(puzzle, cx < 6 && cy < 6 && !used[cy*6 + cx]);
				used[cy*6 + cx] = true;
			}
		}
		int best = Integer.parseInt(parts[1]);
		assertTrue(best >= 1);
		assertEquals(PuzzleLibrary.solve(parts[0]), best);
	}

	@Test
	public void samePuzzleForSameIdAndValidLayout()
	{
		for(int id : new int[] {0, 1, 4303})
		{
			assertEquals(PuzzleLibrary.getEasyPuzzle(id), PuzzleLibrary.getEasyPuzzle(id));
			assertValid(PuzzleLibrary.getEasyPuzzle(id));
		}
		for(int id : new int[] {0, 10})
		{
			assertEquals(PuzzleLibrary.getTutorialPuzzle(id), PuzzleLibrary.getTutorialPuzzle(id));
			assertValid(PuzzleLibrary.getTutorialPuzzle(id));
		}
	}

	@Test
	public void solveFindsLeastMoves()
	{
		// A vertical block on column 3 moves off row 2, then red slides: 2 moves.
		assertEquals(2, PuzzleLibrary.solve("0,2,1,1,2 3,1,0,0,2"));
		// The column 3 block can only go down once the row 5 block clears column 3: 3 moves.
		assertEquals(3, PuzzleLibrary.solve("0,2,1,1,2 3,0,0,0,3 2,5,1,0,2"));
	}
}
