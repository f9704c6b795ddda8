/*
 * Checks the shared library pieces under Robolectric: a GameThread driving a GameLoop until the
 * loop or the caller stops it, a GestureDetector passing gestures through GestureHandler into the
 * loop, RectUtils rounding, and ScreenScale sizing. CountingLoop is the probe used throughout: it
 * counts updates and non-null draws and logs each gesture. ScreenScale keeps static state, so the
 * last test calls init again after overwriting its width and height, leaving later tests the usual
 * values.
 */
package com.ixrinix.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixrinix.common.loop.GameLoop;
import com.ixrinix.common.loop.GameThread;
import com.ixrinix.geometry.Point;
import com.ixrinix.tikibar.BitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/** A loop that records what reaches it and runs for a given number of updates. */
	private static final class CountingLoop implements GameLoop {
		final List<String> calls = new ArrayList<>();
		/**
		 * volatile because the GameThread increments these counters while the test thread reads
		 * them; only that one thread writes them.
		 */
		volatile int updates, draws, runFor;

		CountingLoop(int runFor) { this.runFor = runFor; }
		public void update() { updates++; }
		public boolean onTouchDown(MotionEvent e) { calls.add("down"); return true; }
		public boolean onSingleTap(MotionEvent e) { calls.add("tap"); return true; }
		public boolean onScroll(MotionEvent e) { calls.add("scroll " + (int) e.getRawY()); return true; }
		/**
		 * With runFor 0 the loop is never running, which suits the gesture test; with 3 it stops
		 * after exactly three updates.
		 */
		public boolean isRunning() { return updates < runFor; }
		/**
		 * Counts only real canvases, so a nonzero count shows the thread got a canvas from the
		 * holder.
		 */
		public void onDraw(Canvas canvas) { if (canvas != null) draws++; }
	}

	@Test
	public void theGameThreadRunsWhileTheLoopRunsAndEndsWhenItStops() throws Exception {
		// Expects the thread to end by itself within the 2 s join, after three updates and one
		// draw for each.
		CountingLoop loop = new CountingLoop(3);
		GameThread thread = new GameThread(new BitmapHolder(10, 10), loop);
		thread.setRunning(true);
		thread.start();
		thread.join(2000);
		assertFalse(thread.isAlive());
		assertEquals(3, loop.updates);
		assertEquals(3, loop.draws);

		// Integer.MAX_VALUE keeps isRunning true, so only setRunning(false) can end this thread;
		// draws > 0 shows it drew during the 100 ms sleep.
		CountingLoop endless = new CountingLoop(Integer.MAX_VALUE);
		GameThread stopped = new GameThread(new BitmapHolder(10, 10), endless);
		stopped.setRunning(true);
		stopped.start();
		Thread.sleep(100);
		stopped.setRunning(false);
		stopped.join(2000);
		assertFalse(stopped.isAlive());
		assertTrue(endless.draws > 0);
	}

	@Test
	public void gesturesReachTheLoop() {
		CountingLoop loop = new CountingLoop(0);
		GestureDetector detector = new GestureDetector(RuntimeEnvironment.getApplication(), new GestureHandler(loop));
		// The first pair is a DOWN then UP at one point 10 ms apart, logged as down then tap; the
		// second gesture starts 500 ms later and moves 100 px down, well past the touch slop, so
		// it is logged as a scroll at raw Y 200.
		long t = SystemClock.uptimeMillis();
		detector.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		detector.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 100, 100, 0));
		detector.onTouchEvent(MotionEvent.obtain(t + 500, t + 500, MotionEvent.ACTION_DOWN, 100, 100, 0));
		detector.onTouchEvent(MotionEvent.obtain(t + 500, t + 520, MotionEvent.ACTION_MOVE, 100, 200, 0));
		assertEquals(List.of("down", "tap", "down", "scroll 200"), loop.calls);
	}

	@Test
	public void rectsKeepTheirSizeThroughRounding() {
		// A 10 x 10 rect centred at (20.5, 5.5) has edges at 15.5..25.5 and 0.5..10.5; both edges
		// of each pair round up together, giving 16..26 and 1..11, so the size stays 10.
		Rect r = RectUtils.fromCenter(10, 10, new Point(20.5, 5.5));
		assertEquals(new Rect(16, 1, 26, 11), r);
		// The x centre of 0..5 is expected to be 2.0, a whole number, not 2.5.
		Point center = RectUtils.centerOf(new Rect(0, 0, 5, 5));
		assertEquals(2.0, center.x, 0.0);
		// expand is expected to grow each side by 3 pixels: 0..5 becomes -3..8.
		assertEquals(new Rect(-3, -3, 8, 8), RectUtils.expand(new Rect(0, 0, 5, 5)));
	}

	@Test
	public void theScreenIsScaledFromTheLongerSide() {
		ScreenScale.init(RuntimeEnvironment.getApplication());
		assertEquals(854, ScreenScale.screenWidth);
		assertEquals(480, ScreenScale.screenHeight);
		// Set by hand to test scaling on a 1281 x 720 screen; the init at the end puts the values
		// back.
		ScreenScale.screenWidth = 1281;
		ScreenScale.screenHeight = 720;
		// Half of 1281 is 640.5, expected as a left edge of 640; the fraction 1 gives the full
		// 1281 and 720.
		assertEquals(new Rect(640, 360, 1281, 720), ScreenScale.getScaledRect(0.5f, 0.5f, 1f, 1f));
		// 240 is expected to become 360, a factor of 1.5 at this 720 height.
		assertEquals(360, ScreenScale.scaleY(240));
		assertEquals(23, ScreenScale.getScaledSize());
		ScreenScale.init(RuntimeEnvironment.getApplication());
	}
}
