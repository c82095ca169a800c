/*
 * Sets a viewport over the whole surface and an orthographic projection 800 units high whose width
 * follows the surface's aspect ratio.
 */
package graphics;

import com.obvora.framework.impl.GLGraphics;

import javax.microedition.khronos.opengles.GL10;

/** Orthographic camera over the virtual screen: 800 high, centred on (0,0), y down. */
public class GLCamera {
	private final GLGraphics glGraphics;
	private float frustumWidth;

	public GLCamera(GLGraphics glGraphics) {
		this.glGraphics = glGraphics;
		frustumWidth = 800f * glGraphics.getWidth() / glGraphics.getHeight();
	}

	public void setViewportAndMatrices() {
		GL10 gl = glGraphics.getGL();
		gl.glViewport(0, 0, glGraphics.getWidth(), glGraphics.getHeight());
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		// Bottom 400 and top -400 make y grow downward; a 1080x1920 surface gives frustumWidth
		// 450, so x runs from -225 to 225.
		gl.glOrthof(-frustumWidth / 2, frustumWidth / 2, 400, -400, 1, -1);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
	}

	/** After the surface size changed. */
	public void updateViewport() {
		frustumWidth = 800f * glGraphics.getWidth() / glGraphics.getHeight();
		setViewportAndMatrices();
	}
}
