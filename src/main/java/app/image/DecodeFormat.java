/*
 * Preferred bitmap formats for decoding; DEFAULT is 32-bit ARGB_8888 rather than 16-bit RGB_565.
 */
package app.image;

public enum DecodeFormat {
	PREFER_ARGB_8888,
	PREFER_RGB_565;

	public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;
}
