/*
 * All transforms live in mMatrix, with mScale tracking zoom relative to the fitted image. zoomTo
 * rebuilds the matrix from scratch, while pinch and drag adjust it step by step. Every change goes
 * through applyMatrix, which pushes the image back inside the view before it is shown. A new
 * drawable or a size change resets to the fit at scale 1, and ZoomListener hears when a
 * multi-finger or zoomed gesture starts and ends.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Image view with pinch zoom and drag through the image Matrix. The image is fitted to the view
 * at scale 1; a single tap performs a click.
 */
public class ScaleImageView extends ImageView {

	private static final float MAX_SCALE = 4.0f;

	private final Matrix mMatrix = new Matrix();
	private float mScale = 1.0f;
	private boolean mZooming = false;
	private ZoomListener mZoomListener;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;

	public interface ZoomListener {
		public void startZoom(MotionEvent e);

		public void endZoom(MotionEvent e);
	}

	public ScaleImageView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamped to 1..MAX_SCALE, and the matrix is scaled by the ratio new/old so
				// successive factors compose. With mScale 2 and factor 3 the result clamps to 4,
				// and the matrix scales by 4/2 = 2 around the focus.
				float scale = Math.max(1.0f, Math.min(MAX_SCALE, mScale * detector.getScaleFactor()));
				mMatrix.postScale(scale / mScale, scale / mScale, detector.getFocusX(), detector.getFocusY());
				mScale = scale;
				applyMatrix();
				return true;
			}
		});
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At scale 1 the image already fits, so drags are ignored; the negated distances
				// move the image along with the finger.
				if (mScale > 1.0f) {
					mMatrix.postTranslate(-distanceX, -distanceY);
					applyMatrix();
				}
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Fires only for confirmed taps, so the first tap of a double tap does not click.
				return performClick();
			}
		});
	}

	public void setZoomListener(ZoomListener l) {
		mZoomListener = l;
	}

	/**
	 * Sets the zoom relative to the fitted image, around the view centre.
	 */
	public void zoomTo(float scale) {
		Drawable d = getDrawable();
		mMatrix.reset();
		// Without a sized drawable and a laid-out view the matrix stays identity, though mScale
		// still takes the requested value.
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
			mMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
			mMatrix.postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
		}
		mScale = scale;
		applyMatrix();
	}

	/**
	 * Keeps the image on screen: centred along a side smaller than the view, edge to edge
	 * otherwise.
	 */
	private void applyMatrix() {
		Drawable d = getDrawable();
		if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			mMatrix.mapRect(rect);
			// fix gives the shift for one axis; adding both after every change removes any gap or
			// off-centre offset left by scaling or dragging.
			mMatrix.postTranslate(fix(rect.left, rect.right, getWidth()), fix(rect.top, rect.bottom, getHeight()));
		}
		setImageMatrix(mMatrix);
	}

	private float fix(float start, float end, int size) {
		// A 600-wide image at left 50 in a 1080 view fits, so the shift is (1080-600)/2-50 = 190
		// and it starts at 240. A wider image is only pulled back so that its left edge is not
		// past 0 and its right edge is not short of size.
		if (end - start <= size) {
			return (size - (end - start)) / 2 - start;
		}
		if (start > 0) {
			return -start;
		}
		if (end < size) {
			return size - end;
		}
		return 0;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		zoomTo(1.0f);
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		zoomTo(1.0f);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		zoomTo(1.0f);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		// While two fingers are down or the image is zoomed, the parent must not take the gesture.
		if (!mZooming && (action == MotionEvent.ACTION_POINTER_DOWN || (action == MotionEvent.ACTION_DOWN && mScale > 1.0f))) {
			mZooming = true;
			if (mZoomListener != null) {
				mZoomListener.startZoom(event);
			}
		}
		mScaleDetector.onTouchEvent(event);
		mGestureDetector.onTouchEvent(event);
		if (mZooming && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			mZooming = false;
			if (mZoomListener != null) {
				mZoomListener.endZoom(event);
			}
		}
		// Always consumes the touch, so this view keeps getting the rest of the gesture.
		return true;
	}
}
