/*
 * Gathers sprites as four-corner quads in a float array and draws them all with one glDrawElements
 * on whatever texture is bound. beginBatch flushes what is waiting and binds only when
 * boundTexture differs; every draw method reduces to quad, which rotates and writes the corners,
 * and endBatch copies them into a direct buffer and draws.
 */
package graphics;

import com.obvora.framework.impl.GLGraphics;

import gl.Texture;
import gl.TextureRegion;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Collects textured quads and draws them in one call. Virtual screen 800 high, y down; (x,y) is
 * the sprite centre, the size is the region's pixel size times the scale (negative mirrors);
 * align 0 = x is the centre, 1 = x is the left edge, 2 = x is the right edge.
 */
public class SpriteBatcher {
	private final GLGraphics glGraphics;
	private final float[] verts;	// x,y,u,v per corner, 4 corners per sprite
	private final FloatBuffer vertBuffer;
	private final ShortBuffer indexBuffer;
	private final int maxSprites;
	private int count;
	/**
	 * Public so code that binds a texture by itself can set it to null and force the next
	 * beginBatch to bind again.
	 */
	public Texture boundTexture;

	public SpriteBatcher(GLGraphics glGraphics, int maxSprites) {
		this.glGraphics = glGraphics;
		this.maxSprites = maxSprites;
		verts = new float[maxSprites * 16];
		vertBuffer = ByteBuffer.allocateDirect(verts.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		short[] indices = new short[maxSprites * 6];
		// Corners j..j+3 of each sprite form triangles j,j+1,j+2 and j+2,j+3,j; indices are read
		// as unsigned shorts, so maxSprites up to 16384 keeps every vertex addressable.
		for (int i = 0, j = 0; i < indices.length; i += 6, j += 4) {
			indices[i] = (short) j;
			indices[i + 1] = (short) (j + 1);
			indices[i + 2] = (short) (j + 2);
			indices[i + 3] = (short) (j + 2);
			indices[i + 4] = (short) (j + 3);
			indices[i + 5] = (short) j;
		}
		indexBuffer = ByteBuffer.allocateDirect(indices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		indexBuffer.put(indices).flip();
	}

	/** Sprites still waiting are drawn first, with the texture they were drawn for. */
	public void beginBatch(Texture texture) {
		endBatch();
		if (texture != boundTexture) {
			texture.bind();
			boundTexture = texture;
		}
	}

	/** Draws the waiting sprites; later draws keep the texture until the next endBatch. */
	public void endBatch() {
		if (count == 0) return;
		GL10 gl = glGraphics.getGL();
		vertBuffer.clear();
		vertBuffer.put(verts, 0, count * 16);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		vertBuffer.position(0);
		// A 16-byte stride steps over whole x,y,u,v corners; the texture-coordinate pointer starts
		// two floats in.
		gl.glVertexPointer(2, GL10.GL_FLOAT, 16, vertBuffer);
		vertBuffer.position(2);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 16, vertBuffer);
		indexBuffer.position(0);
		gl.glDrawElements(GL10.GL_TRIANGLES, count * 6, GL10.GL_UNSIGNED_SHORT, indexBuffer);
		count = 0;
	}

	public void drawSprite(float x, float y, TextureRegion r) {
		drawSpriteScaledRotated(x, y, 1, 1, 0, r);
	}

	public void drawSprite(float x, float y, float scaleX, float scaleY, TextureRegion r) {
		drawSpriteScaledRotated(x, y, scaleX, scaleY, 0, r);
	}

	public void drawSpriteRotated(float x, float y, float angle, TextureRegion r) {
		drawSpriteScaledRotated(x, y, 1, 1, angle, r);
	}

	public void drawSpriteScaledRotated(float x, float y, float scaleX, float scaleY, float angle, TextureRegion r) {
		quad(x, y, r.width * scaleX, r.height * scaleY, angle, r.u1, r.v1, r.u2, r.v2);
	}

	public void drawSpriteAligned(float x, float y, int align, TextureRegion r) {
		drawSpriteScaledAligned(x, y, 1, 1, align, r);
	}

	public void drawSpriteScaledAligned(float x, float y, float scaleX, float scaleY, int align, TextureRegion r) {
		// abs keeps the shift the same for mirrored sprites: a 40-wide region at scaleX -1.5 with
		// align 1 and x 100 is still centred at 130.
		float half = Math.abs(r.width * scaleX) / 2;
		if (align == 1) x += half;
		else if (align == 2) x -= half;
		drawSpriteScaledRotated(x, y, scaleX, scaleY, 0, r);
	}

	/** The lower t (0..1) of the region, hanging down from topY. */
	public void drawLowerShutter(float x, float topY, float t, TextureRegion r) {
		float h = r.height * t;
		// For t 0.5 of a 60-high region, h is 30, the quad centre sits 15 below topY and v spans
		// the bottom half of the region.
		quad(x, topY + h / 2, r.width, h, 0, r.u1, r.v2 - (r.v2 - r.v1) * t, r.u2, r.v2);
	}

	/** The upper t (0..1) of the region, rising up from bottomY. */
	public void drawUpperShutter(float x, float bottomY, float t, TextureRegion r) {
		float h = r.height * t;
		// The mirror of drawLowerShutter: the quad grows upward from bottomY and samples the top t
		// of the region, from v1 down.
		quad(x, bottomY - h / 2, r.width, h, 0, r.u1, r.v1, r.u2, r.v1 + (r.v2 - r.v1) * t);
	}

	/** Adds a w x h quad centred on (x,y), turned by angle degrees; u1,v1 is its top left. */
	private void quad(float x, float y, float w, float h, float angle, float u1, float v1, float u2, float v2) {
		// A full array is drawn mid-batch with the same bound texture, so one batch can hold any
		// number of sprites.
		if (count == maxSprites) endBatch();
		float cos = 1, sin = 0;
		if (angle != 0) {
			double rad = Math.toRadians(angle);
			cos = (float) Math.cos(rad);
			sin = (float) Math.sin(rad);
		}
		float hw = w / 2, hh = h / 2;
		int i = count * 16;
		// Corners go top-left, top-right, bottom-right, bottom-left to match the index pattern;
		// with y down, a positive angle turns the quad clockwise on screen.
		i = corner(i, x, y, -hw, -hh, cos, sin, u1, v1);
		i = corner(i, x, y, hw, -hh, cos, sin, u2, v1);
		i = corner(i, x, y, hw, hh, cos, sin, u2, v2);
		corner(i, x, y, -hw, hh, cos, sin, u1, v2);
		count++;
	}

	private int corner(int i, float x, float y, float dx, float dy, float cos, float sin, float u, float v) {
		verts[i] = x + dx * cos - dy * sin;
		verts[i + 1] = y + dx * sin + dy * cos;
		verts[i + 2] = u;
		verts[i + 3] = v;
		return i + 4;
	}
}
