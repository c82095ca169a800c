/*
 * Counts calls to logFrame and, once a second of nanoTime has passed, logs the count and starts
 * over.
 */
package graphics;

import android.util.Log;

/** Logs the frames drawn in each second. */
public class FpsCounter {
	private long startTime = System.nanoTime();
	private int frames;

	public void logFrame() {
		frames++;
		if (System.nanoTime() - startTime >= 1000000000L) {
			Log.d("FPSCounter", "fps: " + frames);
			frames = 0;
			startTime = System.nanoTime();
		}
	}
}
