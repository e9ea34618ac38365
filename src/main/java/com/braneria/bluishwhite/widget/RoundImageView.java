/*
 * Clips the image to a circle centred in the view before the ImageView draws, so corners outside
 * the circle stay unpainted.
 */
package com.braneria.bluishwhite.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView drawn inside the largest circle that fits its bounds.
 */
public class RoundImageView extends ImageView {

	/**
	 * Reused on every draw and reset first, so onDraw allocates no new Path.
	 */
	private final Path clip = new Path();

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundImageView(Context context) {
		this(context, null);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clip.reset();
		// The radius is half the shorter side. For example, a 200x100 view gets a circle centred
		// at (100, 50) with radius 50.
		clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f,
				Path.Direction.CW);
		// Saving first and restoring to this count afterwards keeps the clip from reaching
		// anything drawn after this view.
		int count = canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
