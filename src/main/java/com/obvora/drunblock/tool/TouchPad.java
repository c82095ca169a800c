package com.obvora.drunblock.tool;

/**
 * Type MEPT_NONE marks a free slot in TouchPadSet. szx and szy are used as half-extents around x,
 * y.
 */
public class TouchPad {
	public final static int MEPT_NONE = 0;
	public final static int MEPT_CLICK = 1;
	public final static int MEPT_DRAG = 2;

	int Type;						// 0:사용안함,1:click,2:drag
	public float x, y, szx, szy;				// (x, y), (szx, szy)는 평소의 위치와 크기값
	public float sx, sy;					// (sx, sy)는 시작터치점
	public float cx, cy;					// (cx, cy)는 현재터치점에 대한 평소위치로부터의 벗어난정도를 가리킨다.
	public boolean isOn, isActive, isClicked;	// 시작터치인가를 타나낸다.


	public TouchPad() {
		isOn = false;
		isActive = false;
		isClicked = false;

		Type = MEPT_NONE;
	}

	public void setPad(int nType, float fx, float fy, float fszx, float fszy) {
		Type = nType;
		x = fx;
		y = fy;
		szx = fszx;
		szy = fszy;
	}
}
