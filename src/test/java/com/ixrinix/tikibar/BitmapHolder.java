/*
 * Stands in for a real SurfaceHolder: each lockCanvas returns a new Canvas over the one screen
 * Bitmap, so every frame lands in that bitmap and a test can read it back at any time.
 */
package com.ixrinix.tikibar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * The device's part: a screen-sized surface backed by a Bitmap, for a view's own GameThread to draw into.
 */
public final class BitmapHolder implements SurfaceHolder {
	/**
	 * Kept for the holder's whole life; tests copy it for screenshots.
	 */
	public final Bitmap screen;

	public BitmapHolder(int width, int height) {
		screen = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Override public Canvas lockCanvas() { return new Canvas(screen); }
	/**
	 * The dirty rect is ignored; the whole bitmap can be drawn.
	 */
	@Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
	/**
	 * Nothing to post: the pixels are already in screen once drawing ends.
	 */
	@Override public void unlockCanvasAndPost(Canvas canvas) { }
	/**
	 * Reports the size given to the constructor.
	 */
	@Override public Rect getSurfaceFrame() { return new Rect(0, 0, screen.getWidth(), screen.getHeight()); }
	@Override public boolean isCreating() { return false; }
	@Override public Surface getSurface() { return null; }
	/**
	 * Callbacks are not kept, so a view must be told of surface changes directly, as Player.show
	 * does.
	 */
	@Override public void addCallback(Callback callback) { }
	@Override public void removeCallback(Callback callback) { }
	@Override public void setFixedSize(int width, int height) { }
	@Override public void setSizeFromLayout() { }
	@Override public void setFormat(int format) { }
	@Override public void setType(int type) { }
	@Override public void setKeepScreenOn(boolean screenOn) { }
}
