/*
 * Digit font using the ui.png glyph row that starts at y 0.
 */
package graphics;

/** White digits of ui.png; draw inside a GameAssets.texUI batch. */
public class WhiteFont extends BitmapFont {
	public WhiteFont(SpriteBatcher batcher) {
		super(batcher, uiDigits(0));
	}
}
