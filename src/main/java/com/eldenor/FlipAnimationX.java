/*
 * Flips a view half a turn as an Animation. Each frame turns a Camera by the eased share of 180
 * degrees about the view's centre, and rotate picks the axis so a subclass can change it.
 */
package com.eldenor;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view half a turn in 3-D about its vertical axis, as a horizontal mirror does; at the
 * half-way point fromView is hidden and toView shown.
 */
public class FlipAnimationX extends Animation {
	private final View fromView;
	private final View toView;
	private final Camera camera = new Camera();
	private float centerX;
	private float centerY;
	private boolean swapped = false;

	public FlipAnimationX(View fromView, View toView) {
		this.fromView = fromView;
		this.toView = toView;
		setDuration(500);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		centerX = width / 2.0f;
		centerY = height / 2.0f;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		float degrees = 180.0f * interpolatedTime;
		if (interpolatedTime >= 0.5f) {
			// Past half-way the angle runs from -90 back to 0, so toView ends facing forward
			// rather than mirrored. At 0.75, for example, 135 becomes -45.
			degrees -= 180.0f;
			if (!swapped) {
				swapped = true;
				fromView.setVisibility(View.GONE);
				toView.setVisibility(View.VISIBLE);
			}
		}
		Matrix matrix = t.getMatrix();
		camera.save();
		rotate(camera, degrees);
		camera.getMatrix(matrix);
		camera.restore();
		// The two translations move the pivot from the top-left corner to the view's centre, which
		// initialize sets before any frame is drawn.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	protected void rotate(Camera camera, float degrees) {
		camera.rotateY(degrees);
	}
}
