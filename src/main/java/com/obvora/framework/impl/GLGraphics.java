/*
 * Holds what the renderer learns about the surface for screens to read: onSurfaceCreated stores
 * the GL10 and onSurfaceChanged stores the pixel size.
 */
package com.obvora.framework.impl;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.opengles.GL10;

/** The GL surface: its current GL10 and its size in pixels. */
public class GLGraphics {
	private final GLSurfaceView view;
	private GL10 gl;
	private int width, height;

	public GLGraphics(GLSurfaceView view) {
		this.view = view;
	}

	public GL10 getGL() {
		return gl;
	}

	public void setGL(GL10 gl) {
		this.gl = gl;
	}

	/** Size from onSurfaceChanged; the view's own size until then. */
	public int getWidth() {
		// A width of 0 means onSurfaceChanged has not run yet, so the view's layout size is used,
		// which is itself 0 before layout.
		return width > 0 ? width : view.getWidth();
	}

	public int getHeight() {
		return height > 0 ? height : view.getHeight();
	}

	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
