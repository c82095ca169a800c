/*
 * Digit font using the ui.png glyph row that starts at y 66.
 */
package graphics;

/** Yellow digits of ui.png; draw inside a GameAssets.texUI batch. */
public class YellowFont extends BitmapFont {
	public YellowFont(SpriteBatcher batcher) {
		super(batcher, uiDigits(66));
	}
}
