/*
 * Classifies the gestures an Android GestureDetector reports and relays them to one
 * MainGestureEventListener. Taps and scrolls pass straight through with their coordinates, while a
 * fling becomes one of four swipes along whichever axis the finger travelled further.
 */
package com.cyretro.crm.main;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the gestures of a GestureDetector into the swipe, tap and scroll callbacks of a
 * MainGestureEventListener.
 */
public class HeaderGestureListener extends GestureDetector.SimpleOnGestureListener {
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_MIN_VELOCITY = 100;
	private MainGestureEventListener listener;

	public HeaderGestureListener(MainGestureEventListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		listener.tapUp();
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		listener.onScroll(e1.getX(), e1.getY(), e2.getX(), e2.getY(), distanceX, distanceY);
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		float diffX = e2.getX() - e1.getX();
		float diffY = e2.getY() - e1.getY();
		// A tie, as on an exact diagonal, goes to the vertical branch; e.g. dx=150, dy=-40 is
		// horizontal and, past both limits of 100, gives onSwipeRight.
		if (Math.abs(diffX) > Math.abs(diffY)) {
			// A rejected fling returns false and sends no swipe; a distance or speed of exactly
			// 100 still passes because the comparison is strict.
			if (Math.abs(diffX) < SWIPE_MIN_DISTANCE || Math.abs(velocityX) < SWIPE_MIN_VELOCITY) {
				return false;
			}
			if (diffX > 0) {
				listener.onSwipeRight();
			} else {
				listener.onSwipeLeft();
			}
		} else {
			if (Math.abs(diffY) < SWIPE_MIN_DISTANCE || Math.abs(velocityY) < SWIPE_MIN_VELOCITY) {
				return false;
			}
			if (diffY > 0) {
				listener.onSwipeBottom();
			} else {
				listener.onSwipeTop();
			}
		}
		return true;
	}
}
