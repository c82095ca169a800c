/*
 * Plays one sample that has already been loaded into the SoundPool shared through Audio.
 */
package com.obvora.framework;

import android.media.SoundPool;

/** A short effect loaded into the shared SoundPool. */
public class Sound {
	private final SoundPool soundPool;
	private final int soundId;

	Sound(SoundPool soundPool, int soundId) {
		this.soundPool = soundPool;
		this.soundId = soundId;
	}

	public void play(float volume) {
		// Priority 0, no loop (0) and normal rate 1, with the same volume on both channels.
		soundPool.play(soundId, volume, volume, 0, 0, 1);
	}
}
