/*
 * Forwards gesture callbacks from an Android GestureDetector to a GameLoop: down, single-tap and
 * scroll events go to the loop, while fling, long-press and show-press are dropped.
 */
package com.ixrinix.common;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixrinix.common.loop.GameLoop;

/**
 * OnGestureListener implementation for handling touch gestures within the game loop view
 */

public final class GestureHandler implements GestureDetector.OnGestureListener 
{
	//
	// Fields
	//
	
	GameLoop loop;
	
	//
	// Constructors
	//

	public GestureHandler(final GameLoop loopValue)
	{
		loop = loopValue;
	}
	
	//
	// Public methods
	//

	/**
	 * onDown()
	 */

	public final boolean onDown(final MotionEvent e) 
	{
		// The loop's return value decides whether the down event is reported to the detector as
		// handled.
		return loop.onTouchDown(e);
	}

	/**
	 * onFling()
	 */

	public final boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) 
	{
		return false;
	}

	/**
	 * onLongPress()
	 */

	public final void onLongPress(final MotionEvent e) 
	{
	}

	/**
	 * onScroll()
	 */

	public final boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) 
	{
		// Only the latest event of the scroll is passed on; the start event and the distances are
		// dropped, and the scroll is always reported as consumed.
		loop.onScroll(e2);
		return true;
	}

	/**
	 * onShowPress()
	 */

	public final void onShowPress(final MotionEvent e) 
	{
	}

	/**
	 * onSingleTapUp()
	 */

	public final boolean onSingleTapUp(final MotionEvent e) 
	{
		return loop.onSingleTap(e);
	}
	
}
