/*
 * Uploads one image into a GL texture and keeps its handle, so drawing code can bind it and read
 * its pixel size. Both constructors go through load: with no bitmap it decodes assetFile from the
 * app assets, otherwise it uses the caller's bitmap, which the constructor recycles after the
 * upload. reload repeats only the asset path and dispose deletes the handle; every call needs the
 * game's GL context to be current.
 */
package gl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import com.obvora.framework.impl.GLGame;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

/** A GL texture made from a PNG in the assets folder, or from a bitmap (text, made again instead of reloaded). */
public class Texture {
	private final GLGame game;
	private final String assetFile;
	private int id;
	public int width, height;

	public Texture(GLGame game, String assetFile) {
		this.game = game;
		this.assetFile = assetFile;
		load(null);
	}

	public Texture(GLGame game, Bitmap bitmap) {
		this.game = game;
		this.assetFile = null;
		load(bitmap);
		bitmap.recycle();
	}

	private void load(Bitmap given) {
		Bitmap bmp = given;
		if (bmp == null) {
			// try-with-resources closes the asset stream even when decoding fails, and a read
			// error becomes an unchecked exception naming the file.
			try (InputStream in = game.getAssets().open(assetFile)) {
				bmp = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				throw new RuntimeException("Couldn't load texture " + assetFile, e);
			}
		}
		GL10 gl = game.getGLGraphics().getGL();
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		id = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		width = bmp.getWidth();
		height = bmp.getHeight();
		if (given == null) bmp.recycle();
	}

	/** Uploads the image again, after the GL context has been lost. */
	public void reload() {
		load(null);
	}

	public void bind() {
		game.getGLGraphics().getGL().glBindTexture(GL10.GL_TEXTURE_2D, id);
	}

	public void dispose() {
		game.getGLGraphics().getGL().glDeleteTextures(1, new int[] { id }, 0);
	}
}
