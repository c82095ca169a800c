/*
 * Wraps one MediaPlayer that Audio.newMusic has already prepared. play and pause check isPlaying
 * first, so repeated calls leave the track as it is.
 */
package com.obvora.framework;

import android.media.MediaPlayer;

/** A streamed track on a prepared MediaPlayer. */
public class Music {
	private final MediaPlayer player;

	Music(MediaPlayer player) {
		this.player = player;
	}

	public void play() {
		if (!player.isPlaying()) player.start();
	}

	public void pause() {
		if (player.isPlaying()) player.pause();
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	public void setVolume(float volume) {
		// The same volume goes to both channels, on MediaPlayer's 0 to 1 scale.
		player.setVolume(volume, volume);
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}
}
