/*
 * mLongClicked records that a long press fired during the current gesture and is cleared on every
 * ACTION_DOWN. When it is set, the following ACTION_UP is consumed here instead of reaching
 * LinkMovementMethod, which would otherwise act on the span under the finger.
 */
package com.callenia.framework.ui.widget;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * TextView whose ClickableSpans open on a tap, while a long press still reaches the long-click
 * listener (used to copy the text) without also opening the link under the finger.
 */
public class ClickCopyableTextView extends TextView {

	private boolean mLongClicked = false;

	public ClickCopyableTextView(Context context) {
		super(context);
		init();
	}

	public ClickCopyableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ClickCopyableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// LinkMovementMethod is what makes ClickableSpans respond to taps.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	public boolean performLongClick() {
		mLongClicked = true;
		return super.performLongClick();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mLongClicked = false;
		} else if (event.getAction() == MotionEvent.ACTION_UP && mLongClicked) {
			// super never sees this up event, so the pressed state that the down event set is
			// cleared by hand.
			setPressed(false);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
