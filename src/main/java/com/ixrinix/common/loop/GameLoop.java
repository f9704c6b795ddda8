/*
 * Callbacks a game must supply to GameThread, which calls update and onDraw each frame while
 * isRunning holds, and to GestureHandler for touch input.
 */
package com.ixrinix.common.loop;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * Required interface for game loops
 */

public interface GameLoop
{
	//
	// Abstract methods
	//

	abstract void update();
	
	abstract boolean onTouchDown(final MotionEvent event);
	abstract boolean onSingleTap(final MotionEvent event);
	abstract boolean onScroll(final MotionEvent event);

	abstract boolean isRunning();

 	public abstract void onDraw(final Canvas canvas);

 	
}
