package com.ixrinix.tikibar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixrinix.tikibar.UI.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Set;

/**
 * The device's part, for a person to play the game under Robolectric: it starts the launcher
 * screen, opens the screens the game asks for, hands each game screen a surface, and plays the
 * steps of the file named by -Dplay (tap X Y, drag X0 Y0 X1 Y1, back, wait MS), writing the screen
 * to target/screens after each one. Not part of the normal test run: see README.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceHost {
	/**
	 * The head is the screen in front; covered screens stay below it, paused and stopped.
	 */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	private SurfaceView surfaceView;
	private BitmapHolder holder;
	private String lastToast;
	/**
	 * Threads alive before a step; cover waits only for the ones started after it.
	 */
	private Set<Thread> known = Thread.getAllStackTraces().keySet();

	@Test
	public void play() throws Exception {
		// -Dplay must name a file. Without it getProperty returns null and the File constructor
		// throws.
		List<String> steps = Files.readAllLines(new File(System.getProperty("play")).toPath());
		// An hour long, so the looping music never reaches its end during a play.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		open(Robolectric.buildActivity(SplashActivity.class));
		// Lets the splash run and start the first screen.
		run(300);
		int n = 0;
		for (String line : steps) {
			String[] s = line.trim().split("\\s+");
			if (s[0].isEmpty() || s[0].startsWith("#"))
				continue;
			// Taken again for each step, so cover waits only on threads this step started.
			known = Thread.getAllStackTraces().keySet();
			if (s[0].equals("wait")) {
				run(Integer.parseInt(s[1]));
			} else if (s[0].equals("back")) {
				// back goes to the screen in front; run then handles it finishing.
				screens.peek().get().onBackPressed();
				run(200);
			} else {
				float[] p = new float[s.length - 1];
				// Steps give screen pixels. Even positions are divided by WIDTH and odd ones by
				// HEIGHT, so "tap 427 240" becomes 0.5, 0.5.
				for (int i = 0; i < p.length; i++)
					p[i] = Float.parseFloat(s[i + 1]) / (i % 2 == 0 ? Player.WIDTH : Player.HEIGHT);
				// Screens without a SurfaceView get plain touches on their window.
				if (surfaceView == null)
					touch(screens.peek().get().getWindow().getDecorView(), p);
				else if (s[0].equals("tap"))
					Player.tap(surfaceView, p[0], p[1]);
				else
					Player.drag(surfaceView, p[0], p[1], p[2], p[3]);
				run(150);
			}
			// Screens are numbered 01, 02, and so on, one per step.
			String name = String.format("target/screens/%02d.png", ++n);
			System.out.println(name + "  " + line.trim() + "  ->  "
					+ (screens.isEmpty() ? "(left the game)" : screens.peek().get().getClass().getSimpleName()));
			// Once the last screen has finished there is nothing left to save.
			if (screens.isEmpty())
				return;
			save(name);
		}
	}

	/** Runs the main looper in real time, starting the screens the game asks for. */
	private void run(long millis) throws Exception {
		// idleFor moves the looper's clock in 10 ms steps while the sleep gives the game threads
		// as much real time.
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
				// Only this app's screens are built. Any other intent, such as a share chooser,
				// just covers the screen in front.
				if (info != null && info.activityInfo.packageName.equals("com.ixrinix.tikibar")) {
					open(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent));
				} else {
					// For a chooser, the wrapped intent is printed too.
					Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
					System.out.println("  intent: " + intent.toUri(0) + (inner == null ? "" : "  with " + inner.toUri(0)));
					cover();
				}
			}
			// A finishing screen is torn down and the one below comes back with a new surface.
			if (!screens.isEmpty() && screens.peek().get().isFinishing()) {
				hideSurface();
				// The surface is released first, then the screen goes through pause, stop and
				// destroy.
				screens.pop().pause().stop().destroy();
				if (!screens.isEmpty()) {
					screens.peek().restart().resume();
					showSurface();
				}
			}
			// Each new toast is printed once.
			String toast = ShadowToast.getTextOfLatestToast();
			if (toast != null && !toast.equals(lastToast))
				System.out.println("  toast: " + (lastToast = toast));
		} while (System.currentTimeMillis() < end && !screens.isEmpty());
	}

	private void open(ActivityController<? extends Activity> next) {
		// The screen in front loses its surface and is paused and stopped before the new one is
		// set up on top of it.
		if (!screens.isEmpty()) {
			hideSurface();
			screens.peek().pause().stop();
		}
		screens.push(next.setup());
		showSurface();
	}

	/**
	 * A screen from outside the game covers the current one, which is paused and stopped and loses
	 * its surface; the player comes back at once, once the threads the game started meanwhile end.
	 */
	private void cover() throws InterruptedException {
		hideSurface();
		screens.peek().pause().stop();
		// Waits up to 2 s for each thread started since the step began, such as a save, before the
		// screen resumes.
		for (Thread thread : Thread.getAllStackTraces().keySet())
			if (!known.contains(thread))
				thread.join(2000);
		screens.peek().restart().resume();
		showSurface();
	}

	private void showSurface() {
		surfaceView = find(screens.peek().get().getWindow().getDecorView());
		if (surfaceView != null) {
			// A new holder, and so a blank bitmap, each time a surface is shown.
			holder = new BitmapHolder(Player.WIDTH, Player.HEIGHT);
			// save takes the same lock, so a copy never overlaps these calls.
			synchronized (holder) {
				((SurfaceHolder.Callback) surfaceView).surfaceCreated(holder);
				((SurfaceHolder.Callback) surfaceView).surfaceChanged(holder, 0, Player.WIDTH, Player.HEIGHT);
			}
		}
	}

	private void hideSurface() {
		if (surfaceView != null)
			((SurfaceHolder.Callback) surfaceView).surfaceDestroyed(holder);
		// Cleared even when there was no surface, so steps fall back to window touches.
		surfaceView = null;
	}

	/**
	 * Depth first: returns the first SurfaceView in child order.
	 */
	private static SurfaceView find(View view) {
		if (view instanceof SurfaceView)
			return (SurfaceView) view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				SurfaceView found = find(((ViewGroup) view).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	private static void touch(View view, float[] p) {
		float x0 = p[0] * Player.WIDTH, y0 = p[1] * Player.HEIGHT;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
		// With four coordinates the up lands on the second point; with two it is a tap.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP,
				p.length > 2 ? p[2] * Player.WIDTH : x0, p.length > 2 ? p[3] * Player.HEIGHT : y0, 0));
	}

	private void save(String name) throws Exception {
		Bitmap shot;
		if (surfaceView != null) {
			// Copied under the same lock showSurface takes.
			synchronized (holder) {
				shot = holder.screen.copy(Bitmap.Config.ARGB_8888, false);
			}
		} else {
			View decor = screens.peek().get().getWindow().getDecorView();
			shot = Bitmap.createBitmap(Player.WIDTH, Player.HEIGHT, Bitmap.Config.ARGB_8888);
			// A screen without a surface is drawn from its view tree at the 854x480 size.
			decor.draw(new Canvas(shot));
		}
		new File(name).getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(name)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
