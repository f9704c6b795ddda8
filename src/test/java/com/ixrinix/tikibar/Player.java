package com.ixrinix.tikibar;

import android.app.Application;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrinix.common.ResourceUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.SoundManager;
import com.ixrinix.tikibar.UI.SplashActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Test helpers that play the device's and the player's part: media, the screen surface and touches.
 */
public final class Player {
	/**
	 * The screen size in pixels; tap and drag take fractions of it.
	 */
	public static final int WIDTH = 854, HEIGHT = 480;

	/** What the splash does before a screen opens, on a fresh application. */
	public static void startGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Every clip reports a length of one second.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		ScreenScale.init(app);
		ResourceUtils.defPackage = "com.ixrinix.tikibar";
		// loadCatalogs is private and static and takes the splash as its argument, so it fills the
		// catalogs without running the splash.
		Method loadCatalogs = SplashActivity.class.getDeclaredMethod("loadCatalogs", SplashActivity.class);
		loadCatalogs.setAccessible(true);
		loadCatalogs.invoke(null, new SplashActivity());
		GameSettings.loadPreferences();
		// A new process reads the high scores again.
		for (String score : new String[] {"sodaWarHighScore", "beerBonanzaHighScore"}) {
			Field cached = GameSettings.class.getDeclaredField(score);
			cached.setAccessible(true);
			cached.setLong(null, 0L);
		}
	}

	/** Lays the view out at the screen size; with a holder its own GameThread starts drawing. */
	public static <T extends SurfaceView & SurfaceHolder.Callback> BitmapHolder show(T view, boolean draw) {
		BitmapHolder holder = new BitmapHolder(WIDTH, HEIGHT);
		// Sets the size first. surfaceCreated follows only with draw, and that starts the
		// GameThread.
		view.surfaceChanged(holder, 0, WIDTH, HEIGHT);
		if (draw)
			view.surfaceCreated(holder);
		return holder;
	}

	/** A tap at a fraction of the screen. */
	public static void tap(SurfaceView view, float fx, float fy) {
		drag(view, fx, fy, fx, fy);
	}

	/** Down, moves, up, as a finger does, at fractions of the screen. */
	public static void drag(SurfaceView view, float fx0, float fy0, float fx1, float fy1) {
		float x0 = fx0 * WIDTH, y0 = fy0 * HEIGHT, x1 = fx1 * WIDTH, y1 = fy1 * HEIGHT;
		long down = SystemClock.uptimeMillis();
		send(view, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// A tap sends no moves, so it never turns into a scroll.
		if (x0 != x1 || y0 != y1) {
			// Four moves 10 ms apart, evenly spaced along the line, before the up at 50 ms.
			for (int i = 1; i <= 4; i++)
				send(view, MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE,
						x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
		}
		send(view, MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x1, y1, 0));
	}

	/** The sound pool the game plays its sounds through. */
	public static ShadowSoundPool sounds() throws Exception {
		Field pool = SoundManager.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		return Shadows.shadowOf((SoundPool) pool.get(null));
	}

	private static void send(SurfaceView view, MotionEvent event) {
		view.onTouchEvent(event);
		// Each event is recycled right after use, so the view must not keep it.
		event.recycle();
	}
}
