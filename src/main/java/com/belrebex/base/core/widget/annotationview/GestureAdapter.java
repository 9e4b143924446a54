/*
 * Base for gesture listeners that implements every GestureDetector.OnGestureListener callback as a
 * no-op, so subclasses override only the events they handle. Each boolean callback returns false,
 * meaning the event is not consumed.
 */
package com.belrebex.base.core.widget.annotationview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public abstract class GestureAdapter implements GestureDetector.OnGestureListener {

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}


	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

}
