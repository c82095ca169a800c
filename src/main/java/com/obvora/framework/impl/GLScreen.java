/*
 * Base class for screens driven by GLGame. The constructor requires the Game to be a GLGame and
 * keeps its GLGraphics. The frame loop calls update and then present every frame, passing the same
 * elapsed seconds to both.
 */
package com.obvora.framework.impl;

import com.obvora.framework.Game;

/** One screen of a GLGame: updated and presented every frame on the GL thread. */
public abstract class GLScreen {
	protected final GLGame glGame;
	protected final GLGraphics glGraphics;

	public GLScreen(Game game) {
		glGame = (GLGame) game;
		glGraphics = glGame.getGLGraphics();
	}

	public abstract void update(float deltaTime);

	public abstract void present(float deltaTime);

	public abstract void pause();

	public abstract void resume();

	public abstract void dispose();
}
