/*
 * Shows a bitmap through a single Matrix that onSizeChanged resets to a centred fit and touch
 * events then keep changing. One-finger moves post translations, and two-finger moves post scales
 * about the midpoint of the fingers; onDraw paints through the matrix.
 */
package com.meldenor.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws a bitmap, at first centred and scaled down to fit the view; one finger drags it and two
 * fingers scale it by pinching.
 */
public class SandboxView extends View {
	private final Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private float lastX, lastY, lastSpacing;

	public SandboxView(Context context, Bitmap bitmap) {
		super(context);
		this.bitmap = bitmap;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (bitmap == null) return;
		// The scale is capped at 1, so small bitmaps are never enlarged. A 2000 by 1000 bitmap in
		// a 1000 by 1000 view gets 0.5 and is shifted down by 250 to centre it. Because setScale
		// replaces the whole matrix, any size change discards the user's pan and zoom.
		float scale = Math.min(1.0f, Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight()));
		matrix.setScale(scale, scale);
		matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) canvas.drawBitmap(bitmap, matrix, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastSpacing = spacing(event);
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays drags from where it is now.
			int stays = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stays);
			lastY = event.getY(stays);
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() > 1) {
				float spacing = spacing(event);
				if (lastSpacing > 0) {
					// Scaling by the ratio of new to previous finger spacing compounds frame by
					// frame. A previous spacing of 0 (both fingers on one point) skips scaling for
					// that frame.
					float scale = spacing / lastSpacing;
					matrix.postScale(scale, scale, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				}
				lastSpacing = spacing;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			invalidate();
			break;
		}
		return true;
	}

	private float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
