/*
 * Loads the timer sprite sheet and cuts it into twelve side-by-side frame rects on a 200-pixel
 * stride, for AnimatedSprite to index. load must run before any timer is drawn.
 */
package com.ixrinix.tikibar;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.ixrinix.common.ScreenScale;

public final class TimerFrames
{
	public static Bitmap sheet;
	public static Rect[] frames;
	
	public static void load()
	{
		sheet = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.timer_anim);
		frames = new Rect[12];
		for (int i = 0; i < 12; i++)
		{
			frames[i] = new Rect();
			frames[i].top = 0;
			frames[i].bottom = 199;
			// Frame i starts at x = i * 200. For example, frame 2 spans 400 to 599.
			frames[i].left = i * 200;
			frames[i].right = frames[i].left + 199;
		}
		
	}
}
