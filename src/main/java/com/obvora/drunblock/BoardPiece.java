package com.obvora.drunblock;

public class BoardPiece {
	/**
	 * These are the last-digit codes read by generate(short); the type field uses a different
	 * numbering, 4 to 8.
	 */
	public static final int RED2 = 0,
							VER3 = 1,
							HOR3 = 2,
							VER2 = 3,
							HOR2 = 4;

	boolean bVisible;
	boolean bRed;			// 빨간색 2칸짜리 (게임 목표)
	boolean bVertical;
	boolean bThreeBlock;	// 3칸짜리 여부 (or 2칸짜리)
	int x, y;
	int tx, ty;		// tile span of this piece minus one
	int type;
	float rx, ry;
	float fShiftX, fShiftY;

	int marginMin, marginMax;	// Min max margin of current piece

	boolean bMoving;

	public void clear()
	{
		type = 0;
		bVisible = false;
		bVertical = false;
		bRed = false;
		bThreeBlock = false;	// 3칸짜리 여부 (or 2칸짜리)
	}

	/**
	 * The blend factor is capped at 1 so a long frame lands on the cell instead of overshooting;
	 * at dt=0.016 it closes 32% of the gap. A red piece past column 3 slides toward column 7.
	 */
	public void update(float dt) {
		if (!bVisible) return;
		if (bRed && x>3) {
			rx +=(7.0f - rx)*dt*10.f;
			ry +=(y - ry)*dt*20.f;
		} else {
			float t = dt*20.f;
			if (t>1) t=1;
			rx +=(x - rx)*t;
			ry +=(y - ry)*t;
		}
	}
	/**
	 * Bounds are inclusive: x=2 with tx=2 covers columns 2 to 4.
	 */
	public boolean bIsInMyZone(int x, int y) {
		if (!bVisible) return false;
		if (x < this.x) return false;
		if (x > this.x+tx) return false;
		if (y < this.y) return false;
		if (y > this.y+ty) return false;
		return true;
	}

	/**
	 * marginMin, marginMax and bMoving are not copied.
	 */
	public void copyFromOrg(BoardPiece source) {
		bVisible = source.bVisible;
		bRed = source.bRed;			// 빨간색 2칸짜리 (게임 목표)
		bVertical = source.bVertical;
		bThreeBlock = source.bThreeBlock;	// 3칸짜리 여부 (or 2칸짜리)
		x = source.x;
		y = source.y;
		tx = source.tx;
		ty = source.ty;
		type = source.type;
		rx = source.rx;
		ry = source.ry;
		fShiftX = source.fShiftX;
		fShiftY = source.fShiftY;
	}

	// code digits: x+1, y+1, block kind (0 red, 1 vertical 3, 2 horizontal 3, 3 vertical 2, else horizontal 2)
	public void generate(short sCode) {
		// Example: 342 gives x=2, y=3 and kind 2, a horizontal three-block.
		int x = (sCode/100) -1;
		int y = ((sCode%100)/10) -1;
		int bCode = sCode%10;
		generate(x, y, (bCode==1||bCode==2), (bCode==1||bCode==3), (bCode==0));
	}
	public void generate(int x, int y, boolean bThreeBlock, boolean bVertical, boolean bRed) {
		this.x = x;
		this.y = y;
		this.rx = x;
		this.ry = y;
		this.bRed = bRed;
		this.bThreeBlock = bThreeBlock;	// 3칸짜리 여부 (or 2칸짜리)
		this.bVertical = bVertical;

		// type matches the sprBoard slot of the same shape, e.g. 8 is the 100x300 upright region.
		if (bRed) {
			type = 4;
			fShiftX = -2f;
			fShiftY = -2.5f;
			tx = 1;
			ty = 0;
		} else {
			if (bThreeBlock) {
				if (bVertical) { 	// Vertical
					fShiftX = -2.5f;
					fShiftY = -1.5f;
					type = 8;
					tx = 0;
					ty = 2;
				} else { //Horizontal
					fShiftX = -1.5f;
					fShiftY = -2.5f;
					type = 6;
					tx = 2;
					ty = 0;
				}
			} else {
				if (bVertical) {
					fShiftX = -2.5f;
					fShiftY = -2f;
					type = 7;
					tx = 0;
					ty = 1;
				} else {
					fShiftX = -2f;
					fShiftY = -2.5f;
					type = 5;
					tx = 1;
					ty = 0;
				}
			}
		}
		bVisible = true;
	}

	/**
	 * Only the delta along the piece's axis is used; margins must be set before dragging, and x,y
	 * stay unchanged.
	 */
	public void drag(float rx, float ry) {
		// move along the piece's axis, clamped to margin min/max
		if (bVertical) {
			this.ry += ry;
			if (this.ry<marginMin) this.ry = marginMin;
			if (this.ry>marginMax) this.ry = marginMax;
		} else {
			this.rx += rx;
			if (this.rx<marginMin) this.rx = marginMin;
			if (this.rx>marginMax) this.rx = marginMax;
		}
	}

}
