/*
 * Draws a string of digits as sprites into a batch the caller has already begun on the glyph
 * texture. drawText first sums the scaled digit widths to find the start for the chosen alignment,
 * then draws the digits left to right.
 */
package graphics;

import gl.TextureRegion;

/** Digits drawn from glyph regions inside the caller's current batch; other characters are skipped. */
public class BitmapFont {
	private final SpriteBatcher batcher;
	private final TextureRegion[] digits;

	public BitmapFont(SpriteBatcher batcher, TextureRegion[] digits) {
		this.batcher = batcher;
		this.digits = digits;
	}

	/** y is the vertical centre; align 0 centre, 1 x is the left edge, 2 x is the right edge. */
	public void drawText(float x, float y, String s, int align, float scale) {
		float width = 0;
		for (int i = 0; i < s.length(); i++) {
			// A character outside '0'..'9' gives d outside 0..9; both loops skip it, so the
			// measured width and the advance stay in step.
			int d = s.charAt(i) - '0';
			if (d >= 0 && d <= 9) width += digits[d].width * scale;
		}
		if (align == 0) x -= width / 2;
		else if (align == 2) x -= width;
		for (int i = 0; i < s.length(); i++) {
			int d = s.charAt(i) - '0';
			if (d < 0 || d > 9) continue;
			// Each glyph is placed by its left edge, which is why align 1 is passed whatever the
			// string's alignment.
			batcher.drawSpriteScaledAligned(x, y, scale, scale, 1, digits[d]);
			x += digits[d].width * scale;
		}
	}

	/** Ten 40x60 glyphs side by side from x=72 at row y of the 1024x1024 ui.png. */
	protected static TextureRegion[] uiDigits(float y) {
		TextureRegion[] r = new TextureRegion[10];
		for (int d = 0; d < 10; d++) r[d] = new TextureRegion(1024, 1024, 72 + 40 * d, y, 40, 60);
		return r;
	}
}
