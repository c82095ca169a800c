/*
 * A board is 6 by 6 cells. dir 1 is a horizontal block and dir 0 a vertical one, and the red block
 * always starts on row 2 with length 2. Because the seed fixes every draw, including those in
 * later retries of generate, an id always yields the same string.
 */
package com.obvora.drunblock.tool;

import java.util.Random;

/**
 * Builds each puzzle from its id instead of storing it: a Random seeded from the id lays out
 * blocks until a breadth-first search finds a layout whose least move count is in range.
 * Format: "x,y,dir,red,len ...;best", red block first.
 */
public final class PuzzleLibrary
{
	private static final int LIMIT = 5000;	// states searched before a layout is dropped

	private PuzzleLibrary() {}

	public static String getEasyPuzzle(int id)
	{
		// Easy puzzles have 8 to 13 blocks and take 4 to 20 moves.
		return generate(new Random(id), 8, 13, 4, 20);
	}

	/**
	 * id 0: 2-4 blocks and 1-2 moves; id 10: 8-10 blocks and 5-8 moves. Negative seeds keep
	 * them apart from the easy ids.
	 */
	public static String getTutorialPuzzle(int id)
	{
		// For id 5, n = 2 + 30/10 = 5, giving 5 to 7 blocks and 1 + 20/10 = 3 to 2 + 30/10 = 5
		// moves.
		int n = 2 + id*6/10;
		return generate(new Random(-1 - id), n, n+2, 1 + id*4/10, 2 + id*6/10);
	}

	private static String generate(Random r, int minN, int maxN, int minBest, int maxBest)
	{
		// Retries until a layout fits. solve's -1 for an unsolvable or too-large search is below
		// every minBest the callers pass, so such layouts are always redrawn.
		while(true)
		{
			int n = minN + r.nextInt(maxN - minN + 1);
			// Red starts at column 0 to 3, never at goal column 4, so every accepted puzzle needs
			// at least one move.
			int x = r.nextInt(4), red = x;
			long occ = mask(x, 2, 1, 2);
			StringBuilder sb = new StringBuilder(x + ",2,1,1,2");
			// Overlapping positions are skipped, so a crowded board may end with fewer blocks; so is
			// a horizontal block right of red on row 2, which would make it unsolvable.
			for(int count = 1, t = 0; count < n && t < 60; t++)
			{
				int dir = r.nextInt(2), len = r.nextInt(3) == 0 ? 3 : 2;
				// The ranges keep the whole block on the board; for example, a horizontal block of
				// length 3 starts at column 0 to 3.
				x = r.nextInt(dir == 1 ? 7-len : 6);
				int y = r.nextInt(dir == 1 ? 6 : 7-len);
				long m = mask(x, y, dir, len);
				if((occ & m) != 0 || (dir == 1 && y == 2 && x > red))
					continue;
				occ |= m;
				sb.append(' ').append(x).append(',').append(y).append(',').append(dir).append(",0,").append(len);
				count++;
			}
			String s = sb.toString();
			int best = solve(s);
			if(best >= minBest && best <= maxBest)
				return s + ";" + best;
		}
	}

	/** Cells covered by a block, bit y*6+x. */
	private static long mask(int x, int y, int dir, int len)
	{
		long m = 0;
		for(int k=0; k<len; k++)
			m |= 1L << (dir == 1 ? y*6 + x+k : (y+k)*6 + x);
		return m;
	}

	/** Adds key+1 (so 0 marks a free slot) to an open-addressing set; false if already in. */
	private static boolean add(long[] set, long key)
	{
		key++;
		// The multiply-and-shift keeps the top 14 bits, giving an index from 0 to 16383 that
		// matches the 1 << 14 slots of seen. Probing wraps with the length mask, which requires a
		// power-of-two array.
		int i = (int) (key * 0x9E3779B97F4A7C15L >>> 50);
		for(; set[i] != 0; i = (i+1) & (set.length-1))
			if(set[i] == key)
				return false;
		set[i] = key;
		return true;
	}

	/**
	 * Least number of moves to bring the first (red) block to x=4, or -1 if it cannot or the
	 * search passes LIMIT states. A state keeps each block's position along its axis in 3 bits.
	 */
	static int solve(String tokens)
	{
		String[] t = tokens.split(" ");
		int n = t.length;
		int[] len = new int[n];
		long[][] cells = new long[n][6];
		long start = 0;
		for(int i=0; i<n; i++)
		{
			int x = t[i].charAt(0)-'0', y = t[i].charAt(2)-'0', dir = t[i].charAt(4)-'0';
			len[i] = t[i].charAt(8)-'0';
			// cells[i][p] is the block's mask at each position p along its axis. Positions past 6
			// - len stay 0 and are never used.
			for(int p=0; p+len[i]<=6; p++)
				cells[i][p] = dir == 1 ? mask(p, y, 1, len[i]) : mask(x, p, 0, len[i]);
			// Only the moving coordinate enters the state, at 3 bits per block with values 0 to 5;
			// the fixed coordinate is already built into cells.
			start |= (long) (dir == 1 ? x : y) << (3*i);
		}
		if((start & 7) == 4)
			return 0;

		long[] seen = new long[1 << 14], queue = new long[LIMIT];
		add(seen, start);
		queue[0] = start;
		int head = 0, tail = 1;
		for(int depth = 1; head < tail; depth++)
		{
			// Each pass of the outer loop takes one whole BFS level, so depth is the move count of
			// the states found in that pass.
			for(int end = tail; head < end; head++)
			{
				long s = queue[head];
				long occ = 0;
				for(int i=0; i<n; i++)
					occ |= cells[i][(int) (s >> 3*i & 7)];
				for(int i=0; i<n; i++)
				{
					int p = (int) (s >> 3*i & 7);
					long others = occ & ~cells[i][p];
					for(int d=-1; d<=1; d+=2)
						for(int np = p+d; np >= 0 && np+len[i] <= 6 && (cells[i][np] & others) == 0; np += d)
						{
							// The goal is checked when a state is made, so the first hit is at the
							// least depth.
							if(i == 0 && np == 4)
								return depth;
							long ns = s & ~(7L << 3*i) | (long) np << 3*i;
							if(add(seen, ns))
							{
								// Queue slots are never reused, so LIMIT bounds all states ever
								// queued, not just the current frontier.
								if(tail == LIMIT)
									return -1;
								queue[tail++] = ns;
							}
						}
				}
			}
		}
		return -1;
	}
}
