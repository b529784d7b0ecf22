package com.igaworks.adpopcorn.pluslock.drawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;

public class ArcDrawable extends Drawable {

	@SuppressWarnings("deprecation")
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ArcState state;
	private int alpha = 0xFF;
	private ColorFilter colorFilter;
	private boolean shaderDirty;
	private boolean mutated;
	private final RectF arcBounds = new RectF();
	private float startAngle;
	private Path path;
	private boolean pathDirty = true;

	/**
	 * Defaults: the level drives the sweep, the thickness divisor is 8, and the start angle is
	 * -90.
	 */
	public ArcDrawable() {
		this(new ArcState((int[]) null));
		setUseLevel(true);
		setThickness(8f);
		shaderDirty = true;
		invalidateSelf();
		setStartAngle(-90);
	}

	ArcDrawable(ArcState state) {
		this.state = state;
		updatePaintColor(state);
		shaderDirty = true;
		mutated = false;
	}

	/**
	 * Applies the specified alpha modulation value to the specified base alpha
	 * value.
	 */
	private int applyAlpha(int baseAlpha) {
		int alpha = this.alpha;
		// Adding alpha >> 7 maps 255 to 256, so >> 8 is exact. With alpha 255, base 255 stays 255.
		// With alpha 128, 255 becomes 128.
		return baseAlpha * (alpha + (alpha >> 7)) >> 8;
	}

	private Path buildPath(ArcState st) {
		// Rebuilt when there is no path, or when the level drives the sweep and something marked
		// it dirty. onBoundsChange clears path to force a rebuild.
		if (path == null || st.useLevel && pathDirty) {
			pathDirty = false;

			// Level 0..10000 maps to 0..360 degrees. Level 5000 gives 180.
			float sweep = st.useLevel ? 360f * getLevel() / 10000.0f : 360f;

			RectF bounds = new RectF(arcBounds);
			float x = bounds.centerX();
			float y = bounds.centerY();
			// Bounds width 200 with divisor 8 gives a stroke of 25 and an inner radius of 75.
			float thickness = bounds.width() / st.thickness;
			float radius = bounds.width() / 2.0f - thickness;

			/* Set up the arc rect. */
			RectF arcRect = new RectF(bounds);
			// Shrinks to the inner circle. The outward inset below restores the outer radius, 100
			// in the example above.
			arcRect.inset(bounds.width() / 2.0f - radius, bounds.height() / 2.0f - radius);

			/* Set up the stroke rect. */
			RectF strokeRect = new RectF(arcRect);
			strokeRect.inset(-thickness, -thickness);

			if (path == null) {
				path = new Path();
			} else {
				path.reset();
			}
			Path arc = path;

			/* Draw the arc segment. */
			if (Math.abs(sweep) < 360) {
				arc.setFillType(Path.FillType.EVEN_ODD);

				final float currentAngle = startAngle;
				final float innerRadius = radius;
				final float strokeRadius = thickness + radius;

				/* Compute the inner and outer x, y coordinates. */
				final double th = Math.toRadians(currentAngle);
				final float cos = (float) Math.cos(th);
				final float sin = (float) Math.sin(th);

				final float outerX = x + strokeRadius * cos;
				final float outerY = y + strokeRadius * sin;

				arc.moveTo(x + innerRadius * cos, y + innerRadius * sin);
				arc.lineTo(outerX, outerY);
				// Outer edge forward, then inner edge backward, closing one ring segment.
				arc.arcTo(strokeRect, currentAngle, sweep, false);
				arc.arcTo(arcRect, currentAngle + sweep, -sweep, false);
				arc.close();
			} else {
				/*
				 * Otherwise just add the ring, which Path can
				 * treat as a very complicated ellipse.
				 */

				arc.addOval(strokeRect, Path.Direction.CW);
				arc.addOval(arcRect, Path.Direction.CCW);
			}
		}

		return path;
	}

	/**
	 * Returns true whenever arcBounds is non-empty, even if nothing was rebuilt.
	 */
	private boolean updateShader() {
		boolean modified = false;
		if (shaderDirty) {
			this.shaderDirty = false;
			final Rect bounds = getBounds();

			final ArcState st = state;
			arcBounds.set(bounds);

			final int[] colors = st.gradientColors;
			if (colors != null) {
				final RectF r = arcBounds;

				float x;
				float y;

				x = r.left + (r.right - r.left) * st.centerX;
				y = r.top + (r.bottom - r.top) * st.centerY;

				// Null positions spread the colors evenly around the sweep.
				final SweepGradient gradient = new SweepGradient(x, y, colors, null);
				final Matrix matrix = new Matrix();

				// Mirrors the sweep vertically and turns it -90 degrees about its center. This
				// changes where the color sequence starts and which way it runs.
				matrix.setScale(1, -1);
				matrix.postTranslate(0, r.bottom - r.top);
				matrix.postRotate(-90, x, y);
				gradient.setLocalMatrix(matrix);

				paint.setShader(gradient);

				if (!st.useSolidColor) {
					/*
					 * If we don't have a solid color, the alpha channel must be
					 * maxed out so that alpha modulation works correctly.
					 */
					paint.setColor(0xFF000000);
				}
			}
		}

		if (!this.arcBounds.isEmpty()) {
			modified = true;
		}

		return modified;
	}

	/**
	 * Sets the base paint's color from the given state.
	 */
	private void updatePaintColor(ArcState st) {
		if (st.useSolidColor) {
			paint.setColor(st.solidColor);
		} else {
			if (st.gradientColors == null) {
				/*
				 * Fully transparent if there's no gradient.
				 */
				paint.setColor(Color.TRANSPARENT);
			} else {
				/*
				 * If we don't have a solid color, the alpha channel must be
				 * maxed out so that the alpha modulation works correctly.
				 */
				paint.setColor(0xFF000000);
			}
		}
	}

	/**
	 * Does not mark the path dirty. The new value is used at the next rebuild.
	 */
	public void setThickness(float thickness) {
		state.thickness = thickness;

		invalidateSelf();
	}

	public void setUseLevel(boolean useLevel) {
		state.useLevel = useLevel;
	}

	public void setColors(int[] colors) {
		state.setColors(colors);

		shaderDirty = true;
		invalidateSelf();
	}

	/**
	 * Neither invalidates nor marks the path dirty.
	 */
	public void setStartAngle(float startAngle) {
		this.startAngle = startAngle;
	}

	@Override
	public void draw(Canvas canvas) {
		/*
		 * Rebuild the shader if needed; nothing is drawn while the bounds are
		 * empty.
		 */
		final boolean paintState = updateShader();

		/*
		 * Draw the arc path with the modulated alpha and the current color
		 * filter, then restore the paint's alpha.
		 */
		if (paintState) {
			final ArcState state = this.state;
			final Paint paint = this.paint;
			// The paint alpha is restored after drawing so modulation does not compound across
			// draws.
			final int prevAlpha = paint.getAlpha();
			final int currentAlpha = applyAlpha(prevAlpha);

			paint.setAlpha(currentAlpha);

			paint.setColorFilter(colorFilter);
			if (colorFilter != null && !state.useSolidColor) {
				// The RGB becomes black, with the drawable alpha as the top byte. Alpha 0x80 gives
				// 0x80000000. This overrides the alpha set just above.
				paint.setColor(alpha << 24);
			}

			canvas.drawPath(buildPath(state), paint);

			paint.setAlpha(prevAlpha);
		}
	}

	@Override
	public int getAlpha() {
		return alpha;
	}

	@Override
	public int getChangingConfigurations() {
		return super.getChangingConfigurations() | state.changingConfigs;
	}

	@Override
	public ConstantState getConstantState() {
		// Records the current configs into the shared state before handing it out.
		state.changingConfigs = getChangingConfigurations();
		return state;
	}

	@Override
	public int getIntrinsicHeight() {
		return state.intrinsicHeight;
	}

	@Override
	public int getIntrinsicWidth() {
		return state.intrinsicWidth;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public Drawable mutate() {
		// Copies the state only once, so later setters stop affecting drawables that share the
		// original.
		if (!mutated && super.mutate() == this) {
			final ArcState newState = new ArcState(state);

			state = newState;
			updatePaintColor(newState);

			mutated = true;
		}
		return this;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);

		/*
		 * Force recomputing the path. This is mainly because the arc's center x
		 * and center y might have changed.
		 */
		path = null;
		pathDirty = true;
		shaderDirty = true;
	}

	@Override
	protected boolean onLevelChange(int level) {
		// Returning true tells the caller the drawable changed and needs redrawing.
		super.onLevelChange(level);

		shaderDirty = true;
		pathDirty = true;
		invalidateSelf();

		return true;
	}

	@Override
	public void setAlpha(int alpha) {
		if (alpha != this.alpha) {
			this.alpha = alpha;
			invalidateSelf();
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (colorFilter != this.colorFilter) {
			this.colorFilter = colorFilter;
			invalidateSelf();
		}
	}
}
