/*
 * Turns a pixel rectangle into normalised u,v corners by dividing by the texture's size, and keeps
 * the pixel size for sprite scaling.
 */
package gl;

/** A pixel rectangle of a texture as u,v coordinates, with its size in pixels. */
public class TextureRegion {
	public final float u1, v1, u2, v2;
	public final float width, height;
	public final Texture texture;

	public TextureRegion(Texture texture, float x, float y, float width, float height) {
		this(texture, texture.width, texture.height, x, y, width, height);
	}

	/** For a texture of the given size that is bound by someone else (texture stays null). */
	public TextureRegion(float texWidth, float texHeight, float x, float y, float width, float height) {
		this(null, texWidth, texHeight, x, y, width, height);
	}

	private TextureRegion(Texture texture, float texWidth, float texHeight, float x, float y, float width, float height) {
		this.texture = texture;
		// For example x 72 and width 40 on a 1024-wide texture give u1 0.0703125 and u2 0.109375;
		// on a power-of-two text texture the region covers only part of it.
		u1 = x / texWidth;
		v1 = y / texHeight;
		u2 = (x + width) / texWidth;
		v2 = (y + height) / texHeight;
		this.width = width;
		this.height = height;
	}
}
