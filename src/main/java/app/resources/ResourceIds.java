/*
 * Holds one integer resource identifier constant for shared use.
 */
package app.resources;

public final class ResourceIds {
	/**
	 * Compile-time constant, so Java inlines this value into referencing classes.
	 */
	public static final int resourceId = 0x7f0a0134;
}
