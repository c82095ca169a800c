/*
 * Tests SpriteBatcher through a GL10 proxy that keeps, for each glDrawElements call, the x,y,u,v
 * floats from glVertexPointer. The tests check sprite corners, texture coordinates and when
 * batches flush.
 */
package graphics;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obvora.framework.impl.GLGraphics;

import gl.TextureRegion;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class SpriteBatcherTest {
	// Each draw call: the x,y,u,v of its corners.
	final List<float[]> draws = new ArrayList<>();
	FloatBuffer vertices;
	final GLGraphics graphics = new GLGraphics(null);
	/**
	 * u spans 0 to 0.1 and v spans 0 to 0.2 of the 100x100 texture.
	 */
	final TextureRegion region = new TextureRegion(100, 100, 0, 0, 10, 20);

	SpriteBatcher batcher(int max) {
		graphics.setGL((GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (p, m, a) -> {
			// duplicate shares the buffer's data but has its own position, so the copy made at
			// draw time sees what was filled.
			if (m.getName().equals("glVertexPointer")) vertices = ((FloatBuffer) a[3]).duplicate();
			if (m.getName().equals("glDrawElements")) {
				// Six indices per sprite become 16 floats, the four corners of x,y,u,v.
				float[] v = new float[(Integer) a[1] / 6 * 16];
				vertices.position(0);
				vertices.get(v);
				draws.add(v);
			}
			return null;
		}));
		return new SpriteBatcher(graphics, max);
	}

	@Test
	public void alignedMirroredAndShutterSpritesLandWhereTheCallerSays() {
		SpriteBatcher b = batcher(10);
		b.drawSpriteScaledAligned(-51, 0, 2, 1, 1, region);	// left edge at -51, 20 wide
		b.drawSprite(0, 0, -1, 1, region);					// mirrored: u runs right to left
		b.drawLowerShutter(0, 10, 0.5f, region);			// 10 high, hanging down from y=10
		b.endBatch();
		float[] v = draws.get(0);
		assertArrayEquals(new float[] {-51, -10, 0, 0, -31, -10, 0.1f, 0}, slice(v, 0, 8), 1e-4f);
		assertArrayEquals(new float[] {5, -10, 0, 0}, slice(v, 16, 4), 1e-4f);	// the region's left edge on the right
		// Floats from 32 on belong to the third sprite: 0.5 keeps half the region, 10 of its 20
		// units high and v from 0.1 to 0.2.
		assertArrayEquals(new float[] {-5, 10, 0, 0.1f}, slice(v, 32, 4), 1e-4f);
		assertArrayEquals(new float[] {5, 20, 0.1f, 0.2f}, slice(v, 40, 4), 1e-4f);
	}

	@Test
	public void fullBatchFlushesAndDrawingAfterEndIsFlushedByTheNextEnd() {
		SpriteBatcher b = batcher(2);
		// With a maximum of 2, the third sprite flushes the first two and stays buffered itself.
		for (int i = 0; i < 3; i++) b.drawSprite(i, 0, region);
		assertEquals(1, draws.size());
		b.endBatch();
		b.drawSprite(0, 0, region);
		b.endBatch();
		// Nothing is buffered, so no draw is made.
		b.endBatch();
		assertEquals(3, draws.size());
		assertEquals(16, draws.get(1).length);
	}

	static float[] slice(float[] v, int from, int n) {
		float[] r = new float[n];
		System.arraycopy(v, from, r, 0, n);
		return r;
	}
}
