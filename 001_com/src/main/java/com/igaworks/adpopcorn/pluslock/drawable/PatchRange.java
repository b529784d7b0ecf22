/*
 * One stretch run: start inclusive, end exclusive, in cropped-bitmap pixels.
 */
package com.igaworks.adpopcorn.pluslock.drawable;

public class PatchRange {
	public int start;
	public int end;
}
