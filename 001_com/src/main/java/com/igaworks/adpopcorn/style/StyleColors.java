package com.igaworks.adpopcorn.style;

/**
 * The style's colors; index 0 is the accent of buttons and highlights.
 */
public class StyleColors {
	private static final int[] COLORS = { 0xffff6766, 0xff333333, 0xffffffff };

	public static int getColor(int index) {
		return COLORS[index];
	}
}
