/*
 * Records up to 200 moves in order, reusing Move objects made once in the constructor.
 */
package com.obvora.drunblock.tool;

public class MoveHistory {
	public final static int DEF_LENGTH = 200;

	public int iLen = 0;

	public final Move[] moves = new Move[DEF_LENGTH];

	public MoveHistory() {
		for(int i = 0; i < DEF_LENGTH; i++) {
			moves[i] = new Move();
		}
	}

	public void addMove(int index, int fx, int fy) {

		// 200보다 크면 어쩔수 없이 첫번째거를 삭제해야 한다.
		if(iLen > DEF_LENGTH-1) {
			for(int i = 0; i < DEF_LENGTH-1; i++) {
				moves[i].index = moves[i+1].index;
				moves[i].fx = moves[i+1].fx;
				moves[i].fy = moves[i+1].fy;
			}
			iLen--;
		}

		moves[iLen].index = index;
		moves[iLen].fx = fx;
		moves[iLen].fy = fy;
		iLen++;
	}

	/**
	 * Only the count is reset, and old values stay in the slots until overwritten.
	 */
	public void clear() {
		iLen = 0;
	}
}
