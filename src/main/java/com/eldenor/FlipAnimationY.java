package com.eldenor;

import android.graphics.Camera;
import android.view.View;

/**
 * Turns a view half a turn in 3-D about its horizontal axis, as a vertical mirror does.
 */
public class FlipAnimationY extends FlipAnimationX {

	public FlipAnimationY(View fromView, View toView) {
		super(fromView, toView);
	}

	@Override
	protected void rotate(Camera camera, float degrees) {
		camera.rotateX(degrees);
	}
}
