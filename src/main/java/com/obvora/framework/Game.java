/*
 * Gives screens access to the game's shared Audio, the only service this interface offers.
 */
package com.obvora.framework;

/** What a screen is given: the running game. */
public interface Game {
	Audio getAudio();
}
