package com.igaworks.adpopcorn.pluslock.drawable;

import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Shared by every ArcDrawable created from it until one of them calls mutate().
 */
public class ArcState extends Drawable.ConstantState {
	/** Change flags that impact constant state. */
	public int changingConfigs;

	/** Optional colors used to draw the gradient. */
	public int[] gradientColors;

	/** Optional positions for the color gradient stops. */
	public float[] gradientPositions;

	/** Whether the arc can be drawn with a solid color. */
	public boolean useSolidColor;

	/** The solid color to use for the arc. */
	public int solidColor;

	/** The padding of this arc. */
	public Rect padding;

	/** The intrinsic width of this arc. */
	public int intrinsicWidth = -1;

	/** The intrinsic height of this arc. */
	public int intrinsicHeight = -1;

	/** Determines whether the drawable level affects the arc sweep. */
	boolean useLevel;

	/**
	 * This is a divisor, not pixels: stroke width = bounds width / thickness. For example, 200 / 8
	 * = 25.
	 */
	public float thickness;

	/**
	 * The sweep gradient center, as a fraction of the bounds.
	 */
	float centerX = 0.5F;
	float centerY = 0.5F;

	private float pivotOffset = 0.5F;

	ArcState(int[] colors) {
		setColors(colors);
	}

	/**
	 * Arrays and padding are copied so a mutated drawable cannot change its siblings.
	 */
	public ArcState(ArcState obj) {
		changingConfigs = obj.changingConfigs;
		if (obj.gradientColors != null) {
			gradientColors = obj.gradientColors.clone();
		}
		if (obj.gradientPositions != null) {
			gradientPositions = obj.gradientPositions.clone();
		}
		useSolidColor = obj.useSolidColor;
		solidColor = obj.solidColor;
		if (obj.padding != null) {
			padding = new Rect(obj.padding);
		}
		intrinsicWidth = obj.intrinsicWidth;
		intrinsicHeight = obj.intrinsicHeight;
		thickness = obj.thickness;
		centerX = obj.centerX;
		centerY = obj.centerY;
		pivotOffset = obj.pivotOffset;
		useLevel = obj.useLevel;
	}

	public void setColors(int[] colors) {
		useSolidColor = false;
		// The caller's array is kept by reference, so later edits to it show up here.
		gradientColors = colors;
	}

	@Override
	public int getChangingConfigurations() {
		return changingConfigs;
	}

	@Override
	public Drawable newDrawable() {
		return new ArcDrawable(this);
	}

	@Override
	public Drawable newDrawable(Resources res) {
		// Resources are ignored.
		return new ArcDrawable(this);
	}
}
