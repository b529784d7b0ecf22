/*
 * Turns a bitmap with a one-pixel nine-patch style border into a NinePatchDrawable at runtime.
 * computePatchInfo reads runs of opaque black pixels on the top row and left column as stretch
 * ranges. cropBorder strips the border, and serializeChunks packs the ranges into the native-order
 * chunk that buildNinePatch passes to NinePatchDrawable. The ranges are already in cropped-bitmap
 * coordinates, so they must be read from the input before it is cropped. getDensityName stands
 * apart and maps the display density to its resource qualifier name.
 */
package com.igaworks.adpopcorn.pluslock.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NinePatchUtil {

	public static NinePatchDrawable createNinePatch(Resources res, Bitmap input) {

		// Ranges are read from the bordered input and already shifted by one pixel, so they line
		// up with the cropped bitmap used below.
		PatchInfo patchInfo = computePatchInfo(input);
		Bitmap croppedBitmap = cropBorder(input);

		return buildNinePatch(res, croppedBitmap, patchInfo.horizontal, patchInfo.vertical, null);
	}

	public static NinePatchDrawable buildNinePatch(Resources res, Bitmap b, List horizontal, List vertical, String hotSpots) {

		byte[] ninePatchChunk = serializeChunks(horizontal, vertical).array();
		// The empty Rect is passed as the drawable's padding, so it reports zero padding.
		Rect opticalInset = new Rect();

		return new NinePatchDrawable(res, b, ninePatchChunk, opticalInset, hotSpots);
	}

	public static PatchInfo computePatchInfo(Bitmap input) {

		int width = input.getWidth();
		int height = input.getHeight();
		List<PatchRange> horiz = new ArrayList();
		// start marks the first pixel of the open black run, or -1 when none is open; x goes from
		// 1 to width-2, so the corner pixels are skipped.
		int start = -1;
		for(int x=1; x<width-1; x++) {
			int pixel = input.getPixel(x, 0);
			int a = Color.alpha(pixel);
			int r = Color.red(pixel);
			int g = Color.green(pixel);
			int b = Color.blue(pixel);

			// Only fully opaque pure black counts as a stretch pixel, and coordinates drop the
			// border pixel: black at x=3..5 in a 10-pixel row gives start 2 and end 5, an
			// end-exclusive range in the cropped bitmap.
			if(a == 255 && r == 0 && g == 0 && b == 0) {
				if(start == -1) {
					start = x - 1;
				}
			} else {
				if(start != -1) {
					PatchRange pr = new PatchRange();
					pr.start = start;
					pr.end = x - 1;
					horiz.add(pr);
					start = -1;
				}
			}
		}
		// A run still open at the last pixel before the border ends at width-2, which is the
		// cropped width.
		if(start != -1) {
			PatchRange pr = new PatchRange();
			pr.start = start;
			pr.end = width - 2;
			horiz.add(pr);
		}

		for(PatchRange p: horiz) {
			System.out.println("("+p.start+","+p.end+")");
		}

		List<PatchRange> vert = new ArrayList();
		start = -1;
		for(int y=1; y<height-1; y++) {
			int pixel = input.getPixel(0, y);
			int a = Color.alpha(pixel);
			int r = Color.red(pixel);
			int g = Color.green(pixel);
			int b = Color.blue(pixel);

			if(a == 255 && r == 0 && g == 0 && b == 0) {
				if(start == -1) {
					start = y - 1;
				}
			} else {
				if(start != -1) {
					PatchRange pr = new PatchRange();
					pr.start = start;
					pr.end = y - 1;
					vert.add(pr);
					start = -1;
				}
			}
		}
		if(start != -1) {
			PatchRange pr = new PatchRange();
			pr.start = start;
			pr.end = height - 2;
			vert.add(pr);
		}

		for(PatchRange p: vert) {
			System.out.println("("+p.start+","+p.end+")");
		}

		PatchInfo pi = new PatchInfo();
		pi.horizontal = horiz;
		pi.vertical = vert;
		return pi;
	}

	public static String getDensityName(Resources res) {
		String densityName = null;
		// Any density not listed here leaves the result null.
		switch(res.getDisplayMetrics().densityDpi) {
			case DisplayMetrics.DENSITY_LOW:
				densityName = "ldpi";
				break;
			case DisplayMetrics.DENSITY_MEDIUM:
				densityName = "mdpi";
				break;
			case DisplayMetrics.DENSITY_HIGH:
				densityName = "hdpi";
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				densityName = "xhdpi";
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				densityName = "xxhdpi";
				break;
			case DisplayMetrics.DENSITY_XXXHIGH:
				densityName = "xxxhdpi";
				break;
		}
		return densityName;
	}

	private static ByteBuffer serializeChunks(List horizontal, List vertical) {
		int padLeft = 0;
		int padRight = 0;
		int padTop = 0;
		int padBottom = 0;

		// 32 header bytes (four single bytes plus seven ints), 8 bytes per range on each axis, and
		// 36 bytes for the nine color ints; one range per axis gives 32+8+8+36=84.
		int capacity = 32 + horizontal.size() * 8 + vertical.size() * 8 + 3 * 12;
		ByteBuffer buffer = ByteBuffer.allocate(capacity).order(ByteOrder.nativeOrder());

		buffer.put((byte) 0x01);
		// Each range adds a start and an end, so the division count is twice the range count,
		// stored in one byte; the 9 matches the nine color ints written last.
		buffer.put((byte) (2 * horizontal.size()));
		buffer.put((byte) (2 * vertical.size()));
		buffer.put((byte) 9);
		buffer.putInt(0);
		buffer.putInt(0);
		buffer.putInt(padLeft);
		buffer.putInt(padRight);
		buffer.putInt(padTop);
		buffer.putInt(padBottom);
		buffer.putInt(0);

		Iterator i = horizontal.iterator();
		while (i.hasNext()) {
			PatchRange pr = (PatchRange) i.next();
			buffer.putInt(pr.start);
			buffer.putInt(pr.end);
		}
		i = vertical.iterator();
		while (i.hasNext()) {
			PatchRange pr = (PatchRange) i.next();
			buffer.putInt(pr.start);
			buffer.putInt(pr.end);
		}

		// Colors for the nine regions
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);
		buffer.putInt(0x00000001);

		return buffer;
	}

	public static Bitmap cropBorder(Bitmap originalBitmap) {
		int w = originalBitmap.getWidth() - 1 - 1;
		int h = originalBitmap.getHeight() - 1 - 1;
		return Bitmap.createBitmap(originalBitmap, 1, 1, w, h);
	}
}
