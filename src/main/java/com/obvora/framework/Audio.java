/*
 * Creates playable Sound and Music objects from files under the app's assets. All Sounds share one
 * SoundPool with up to 10 simultaneous streams, while each Music gets its own prepared
 * MediaPlayer.
 */
package com.obvora.framework;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/** Loads sounds and music from the assets folder; null when an asset can't be used. */
public class Audio {
	private final AssetManager assets;
	private final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(10).build();

	public Audio(Activity activity) {
		assets = activity.getAssets();
	}

	public Sound newSound(String assetFile) {
		try (AssetFileDescriptor afd = assets.openFd(assetFile)) {
			// SoundPool.load returns an id at once and decodes the sample in the background, so a
			// play right afterwards may be silent.
			return new Sound(soundPool, soundPool.load(afd, 1));
		} catch (Exception e) {
			return null;
		}
	}

	public Music newMusic(String assetFile) {
		MediaPlayer player = new MediaPlayer();
		try (AssetFileDescriptor afd = assets.openFd(assetFile)) {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			player.prepare();
			return new Music(player);
		} catch (Exception e) {
			// The player is released on any failure so a broken asset does not keep a MediaPlayer.
			player.release();
			return null;
		}
	}
}
