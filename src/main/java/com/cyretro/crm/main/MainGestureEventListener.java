/*
 * Callback contract for swipe directions, tap-up and scroll movement with coordinates.
 */
package com.cyretro.crm.main;

import java.util.EventListener;

public interface MainGestureEventListener extends EventListener
{
	public void onSwipeLeft();
	public void onSwipeRight();
	public void onSwipeBottom();
	public void onSwipeTop();
	public void tapUp();
	public void onScroll(float xMove, float yMove, float x1, float x2,float y1,float y2);
}
