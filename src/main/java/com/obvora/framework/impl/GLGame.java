/*
 * Runs the GL frame loop. onCreate builds a full-screen GLSurfaceView with this activity as its
 * renderer. The surface callbacks create or resume the single screen and record the surface size
 * in glGraphics. Each onDrawFrame passes the seconds since the previous frame to screen.update and
 * then screen.present. Renderer methods run on the GL thread, and lifecycle methods run on the
 * main thread.
 */
package com.obvora.framework.impl;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Window;
import android.view.WindowManager;

import com.obvora.framework.Audio;
import com.obvora.framework.Game;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Full-screen activity drawing one GLScreen on a GLSurfaceView. The renderer methods are public
 * so that a host can drive them with a GL10 of its own.
 */
public abstract class GLGame extends Activity implements Game, GLSurfaceView.Renderer {
	protected GLSurfaceView glView;
	protected GLGraphics glGraphics;
	protected Audio audio;
	protected GLScreen screen;
	private long lastFrameTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any setContentView, which follows here.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		glView = new GLSurfaceView(this);
		glView.setRenderer(this);
		setContentView(glView);
		glGraphics = new GLGraphics(glView);
		audio = new Audio(this);
	}

	/** The first surface makes the start screen; a later one (after a pause) resumes it. */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		glGraphics.setGL(gl);
		if (screen == null) screen = getStartScreen();
		else screen.resume();
		// Reset here so the first frame after a new or recreated surface does not count the time
		// spent paused.
		lastFrameTime = SystemClock.elapsedRealtimeNanos();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		glGraphics.setSize(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long now = SystemClock.elapsedRealtimeNanos();
		// Converts nanoseconds to seconds; a gap of 16,666,667 ns gives about 0.0167.
		float deltaTime = (now - lastFrameTime) / 1000000000f;
		lastFrameTime = now;
		screen.update(deltaTime);
		screen.present(deltaTime);
	}

	@Override
	protected void onPause() {
		// The screen pauses before the GL view stops its render thread.
		if (screen != null) screen.pause();
		glView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		glView.onResume();
	}

	public abstract GLScreen getStartScreen();

	public GLGraphics getGLGraphics() {
		return glGraphics;
	}

	@Override
	public Audio getAudio() {
		return audio;
	}
}
