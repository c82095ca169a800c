/*
 * Moves fResult by fspeed on each update, bouncing between fend2 at the bottom and fend1 at the
 * top and clamping at each end; after init it moves downward first.
 */
package com.obvora.drunblock.tool;

public class Oscillator {
	public float fResult;
	public boolean isUp = false;

	public void init(float start) {
		isUp = false;
		fResult = start;
	}

	public void update(float fspeed, float fend1, float fend2) {
		if(isUp) {
			fResult += fspeed;
			if(fResult >= fend1) {
				fResult = fend1;
				isUp = false;
			}
		}
		else {
			fResult -= fspeed;
			if(fResult <= fend2) {
				fResult = fend2;
				isUp = true;
			}
		}
	}
}
