/*
 * Robolectric tests of ArcDrawable and NinePatchUtil, run with native graphics so the drawn pixels
 * are real. drawArc renders an arc into a bitmap whose bounds can be shifted, and the tests probe
 * single pixels: the level sets the sweep, the start angle rotates it and the centre stays empty.
 * The NinePatchUtil tests cover reading the black border markers into stretch ranges, cropping the
 * one-pixel border, drawing the stretched result and naming screen densities.
 */
package com.igaworks.adpopcorn.pluslock.drawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.NinePatchDrawable;
import android.util.DisplayMetrics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawablesTest {

	/**
	 * The bitmap is offset pixels larger in each direction, so the 100×100 bounds start at
	 * (offset, offset). The level uses Drawable's 0 to 10000 range, so 5000 is half a turn.
	 */
	private static Bitmap drawArc(ArcDrawable arc, int level, int offset) {
		Bitmap bitmap = Bitmap.createBitmap(offset + 100, offset + 100, Bitmap.Config.ARGB_8888);
		arc.setBounds(offset, offset, offset + 100, offset + 100);
		arc.setLevel(level);
		arc.draw(new Canvas(bitmap));
		return bitmap;
	}

	@Test
	public void arcSweepFollowsLevel() {
		ArcDrawable arc = new ArcDrawable();
		arc.setColors(new int[] {Color.RED, Color.RED});
		// At level 5000 the right edge (95,50) is painted and the left edge (4,50) is not. The
		// centre (50,50) stays transparent even at full level, so the arc is a ring, and full
		// level also paints the left edge.
		Bitmap half = drawArc(arc, 5000, 0);
		assertEquals(Color.RED, half.getPixel(95, 50));
		assertEquals(Color.TRANSPARENT, half.getPixel(4, 50));
		assertEquals(Color.TRANSPARENT, half.getPixel(50, 50));

		Bitmap full = drawArc(arc, 10000, 0);
		assertEquals(Color.RED, full.getPixel(4, 50));
		assertEquals(Color.TRANSPARENT, full.getPixel(50, 50));
	}

	@Test
	public void arcRadialEdgeMeetsTheArcStart() {
		// Start 45 (lower right), a quarter sweep to 135: the inner disc stays empty.
		ArcDrawable arc = new ArcDrawable();
		arc.setColors(new int[] {Color.RED, Color.RED});
		arc.setStartAngle(45);
		Bitmap angled = drawArc(arc, 2500, 0);
		assertEquals(Color.RED, angled.getPixel(50, 95));
		assertEquals(Color.TRANSPARENT, angled.getPixel(81, 50));

		// Offset bounds, start -90 to 0: nothing left of the start.
		arc.setStartAngle(-90);
		// With bounds from 100 to 200 the centre is (150,150), and -90 to 0 is the upper-right
		// quarter. (182,117) lies inside it and is painted, while (140,97) and (140,112) lie left
		// of x=150, before the start, and stay empty.
		Bitmap offset = drawArc(arc, 2500, 100);
		assertEquals(Color.RED, offset.getPixel(182, 117));
		assertEquals(Color.TRANSPARENT, offset.getPixel(140, 97));
		assertEquals(Color.TRANSPARENT, offset.getPixel(140, 112));
	}

	@Test
	public void arcAlphaModulatesWithoutCompounding() {
		ArcDrawable arc = new ArcDrawable();
		arc.setColors(new int[] {Color.BLUE, Color.BLUE});
		// The second draw must still give alpha 128 (±1), so the alpha is not applied again on top
		// of the color from the first draw.
		arc.setAlpha(128);
		drawArc(arc, 10000, 0);
		Bitmap second = drawArc(arc, 10000, 0);
		assertEquals(128, Color.alpha(second.getPixel(95, 50)), 1);
	}

	@Test
	public void arcMutateCopiesSharedState() {
		ArcDrawable first = new ArcDrawable();
		first.setColors(new int[] {Color.RED, Color.GREEN});
		// newDrawable shares the ConstantState until mutate. After mutate the second drawable gets
		// its own state, so setting its colors leaves the first drawable's gradient colors
		// unchanged.
		ArcDrawable second = (ArcDrawable) first.getConstantState().newDrawable();
		assertSame(first.getConstantState(), second.getConstantState());

		second.mutate();
		second.setColors(new int[] {Color.BLACK});
		assertNotSame(first.getConstantState(), second.getConstantState());
		assertEquals(Color.GREEN, ((ArcState) first.getConstantState()).gradientColors[1]);
	}

	@Test
	public void ninePatchReadsMarkersCropsAndStretches() {
		// 7x6 with its border: stretch columns x=3..4 and row y=2.
		Bitmap marked = Bitmap.createBitmap(7, 6, Bitmap.Config.ARGB_8888);
		marked.eraseColor(Color.WHITE);
		for (int x = 0; x < 7; x++) marked.setPixel(x, 0, Color.TRANSPARENT);
		for (int y = 0; y < 6; y++) marked.setPixel(0, y, Color.TRANSPARENT);
		marked.setPixel(3, 0, Color.BLACK);
		marked.setPixel(4, 0, Color.BLACK);
		marked.setPixel(0, 2, Color.BLACK);
		marked.setPixel(1, 1, Color.RED);

		// Markers at x=3 and 4 of the bordered image become the range start 2, end 4 in the
		// cropped image: shifted by one, with an exclusive end. The marker at y=2 becomes start 1,
		// end 2.
		PatchInfo info = NinePatchUtil.computePatchInfo(marked);
		List<PatchRange> horizontal = info.horizontal;
		List<PatchRange> vertical = info.vertical;
		assertEquals(1, horizontal.size());
		assertEquals(2, horizontal.get(0).start);
		assertEquals(4, horizontal.get(0).end);
		assertEquals(1, vertical.size());
		assertEquals(1, vertical.get(0).start);
		assertEquals(2, vertical.get(0).end);

		// One pixel is removed on each side, so 7×6 becomes 5×4 and the red pixel at (1,1) moves
		// to (0,0).
		Bitmap cropped = NinePatchUtil.cropBorder(marked);
		assertEquals(5, cropped.getWidth());
		assertEquals(4, cropped.getHeight());
		assertEquals(Color.RED, cropped.getPixel(0, 0));

		NinePatchDrawable patch = NinePatchUtil.createNinePatch(RuntimeEnvironment.getApplication().getResources(), marked);
		Bitmap out = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
		patch.setBounds(0, 0, 50, 40);
		patch.draw(new Canvas(out));
		// The corner pixel is not stretched: only its own pixel is red.
		assertEquals(Color.RED, out.getPixel(0, 0));
		assertEquals(Color.WHITE, out.getPixel(2, 2));
	}

	@Test
	public void densityNameCoversListedDensitiesOnly() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Resolution works only for listed densities: 320 dpi gives "xhdpi", while 420 dpi gives
		// null.
		res.getDisplayMetrics().densityDpi = DisplayMetrics.DENSITY_XHIGH;
		assertEquals("xhdpi", NinePatchUtil.getDensityName(res));
		res.getDisplayMetrics().densityDpi = DisplayMetrics.DENSITY_420;
		assertNull(NinePatchUtil.getDensityName(res));
	}
}
