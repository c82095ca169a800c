/*
 * Renders strings with Android Paint onto bitmaps, uploads them as textures and caches each
 * region, so later frames draw one quad per string. Every draw path ends in drawTextClipped, which
 * runs its own begin and end on the shared SpriteBatcher, so a caller's open batch is flushed and
 * must be begun again afterwards. Paint sizes are in screen pixels and the sprite is drawn back at
 * pixelScale, giving text size*scale units high.
 */
package graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.obvora.framework.impl.GLGame;

import gl.Texture;
import gl.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Text rendered with Paint/Canvas into white textures (tint with glColor4f), cached per string,
 * size and weight. size is the text height in virtual units before scale; y is the vertical
 * centre; align 0 centre, 1 x is the left edge, 2 x is the right edge.
 */
public class GLText {
	private static final float DEFAULT_SIZE = 24;
	private final GLGame game;
	private final SpriteBatcher batcher;
	private final float pixelScale;	// virtual units per screen pixel
	private final boolean shadow;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Keys combine weight and scaled size with the text, so the same words at another size or
	 * weight get their own texture.
	 */
	private final HashMap<String, TextureRegion> cache = new HashMap<>();
	private boolean bold = true;
	public float scale = 1;

	public GLText(GLGame game, SpriteBatcher batcher, float pixelScale, boolean shadow) {
		this.game = game;
		this.batcher = batcher;
		this.pixelScale = pixelScale;
		this.shadow = shadow;
	}

	public void setBold(boolean bold) {
		this.bold = bold;
	}

	public void drawText(float x, float y, String s, int align, float size) {
		drawTextClipped(x, y, s, align, size, Float.MAX_VALUE);
	}

	/** Shrinks the text uniformly when it is wider than maxWidth. */
	public void drawTextClipped(float x, float y, String s, int align, float size, float maxWidth) {
		TextureRegion r = region(s, size);
		if (r == null) return;
		// With maxWidth Float.MAX_VALUE, k is pixelScale; a text region 400 pixels wide at
		// pixelScale 0.5 with maxWidth 150 gets k 0.375, so it spans exactly 150 units.
		float k = Math.min(pixelScale, maxWidth / r.width);
		batcher.beginBatch(r.texture);
		batcher.drawSpriteScaledAligned(x, y, k, k, align, r);
		batcher.endBatch();
	}

	/** Breaks s at spaces into lines no wider than width, stacked downward and centred on y. */
	public void drawTextWrapped(float x, float y, String s, int align, float size, float width) {
		if (s == null) return;
		setPaint(size);
		ArrayList<String> lines = new ArrayList<>();
		String line = "";
		for (String word : s.split(" ")) {
			String longer = line.isEmpty() ? word : line + " " + word;
			// The first word of a line is always taken, even when it alone is wider than width;
			// the pixel measurement is scaled to virtual units before the comparison.
			if (!line.isEmpty() && paint.measureText(longer) * pixelScale > width) {
				lines.add(line);
				line = word;
			} else line = longer;
		}
		lines.add(line);
		float step = size * scale * 1.2f;
		// Moves y up by half the stack so the block centres on y: three lines at size 24 and scale
		// 1 step by 28.8 and start 28.8 above.
		y -= step * (lines.size() - 1) / 2;
		for (String l : lines) {
			drawText(x, y, l, align, size);
			y += step;
		}
	}

	public void drawTextCentered(float x, float y, String s) {
		drawText(x, y, s, 0, DEFAULT_SIZE);
	}

	public void drawTextSimple(float x, float y, String s, int align) {
		drawText(x, y, s, align, DEFAULT_SIZE);
	}

	/** Makes the texture now so that the first draw does not have to. */
	public void precache(float x, float y, String s, int align, float size) {
		region(s, size);
	}

	/** Deletes the cached textures. */
	public void release() {
		for (TextureRegion r : cache.values()) r.texture.dispose();
		cache.clear();
	}

	/** Forgets the textures of a lost GL context; they are made again when drawn. */
	public void reload() {
		cache.clear();
	}

	private void setPaint(float size) {
		paint.setTextSize(size * scale / pixelScale);
		paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
	}

	private TextureRegion region(String s, float size) {
		if (s == null || s.isEmpty()) return null;
		String key = (bold ? "B" : "N") + size * scale + "|" + s;
		TextureRegion r = cache.get(key);
		if (r != null) return r;
		if (cache.size() > 400) release();
		setPaint(size);
		Paint.FontMetrics fm = paint.getFontMetrics();
		// The shadow offset is a sixteenth of the paint size, at least one pixel; a 48-pixel paint
		// gives 3.
		int off = shadow ? Math.max(1, Math.round(paint.getTextSize() / 16)) : 0;
		// One pixel of margin each side plus the shadow offset; the bitmap is then rounded up to
		// powers of two and the region covers only w by h of it.
		int w = (int) Math.ceil(paint.measureText(s)) + 2 + off;
		int h = (int) Math.ceil(fm.descent - fm.ascent) + 2 + off;
		Bitmap bmp = Bitmap.createBitmap(pow2(w), pow2(h), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		if (shadow) {
			paint.setColor(0xB0000000);
			canvas.drawText(s, 1 + off, 1 + off - fm.ascent, paint);
		}
		paint.setColor(Color.WHITE);
		canvas.drawText(s, 1, 1 - fm.ascent, paint);
		// Making a texture binds it: draw what is waiting first, and let the next batch bind again.
		batcher.endBatch();
		r = new TextureRegion(new Texture(game, bmp), 0, 0, w, h);
		batcher.boundTexture = null;
		cache.put(key, r);
		return r;
	}

	/** GL ES 1.0 wants power-of-two texture sizes. */
	private static int pow2(int n) {
		// Doubles from 1 until reaching n, so 100 gives 128, exact powers stay as they are, and n
		// of 0 or less gives 1.
		int p = 1;
		while (p < n) p <<= 1;
		return p;
	}
}
