/*
 * Drives a LiveWallpaperService engine through the calls the system makes: creation, surface
 * change, launcher offset changes and visibility. BeachWallpaper sets provider in onCreate after
 * super.onCreate, and the last test expects onCreateEngine to throw IllegalArgumentException when
 * no provider was set. attach has to run on each engine before its lifecycle calls.
 */
package com.ixrinix.common.wallpaper;

import static org.junit.Assert.assertEquals;

import android.service.wallpaper.WallpaperService;

import com.ixrinix.tikibar.BitmapHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class LiveWallpaperServiceTest {
	/** A caller's wallpaper, as the README shows it. */
	public static class BeachWallpaper extends LiveWallpaperService {
		@Override
		public void onCreate() {
			super.onCreate();
			provider = new WallpaperProvider() { };
		}
	}

	/** What the system does before it hands the engine its surface: attach it, not as a preview. */
	private static WallpaperEngine attach(WallpaperService.Engine engine) throws Exception {
		// Unsafe.allocateInstance builds the wrapper without running any constructor, so all its
		// fields keep their default values.
		Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
		unsafeField.setAccessible(true);
		Object wrapper = ((sun.misc.Unsafe) unsafeField.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(WallpaperService.Engine.class, engine, "mIWallpaperEngine", wrapper);
		return (WallpaperEngine) engine;
	}

	@Test
	public void theEngineTracksTheLauncherOffsetsAndItsFrameRate() throws Exception {
		BeachWallpaper service = Robolectric.setupService(BeachWallpaper.class);
		WallpaperEngine engine = attach(service.onCreateEngine());
		BitmapHolder holder = new BitmapHolder(480, 800);
		engine.onCreate(holder);
		engine.onSurfaceChanged(holder, 0, 480, 800);

		// A 0.25 step means five launcher screens; the wall is expected 1440 wide on a 480
		// surface, and the visible left follows xOffset times the spare width: 0.5 × (1440 − 480)
		// = 480, and 1 × 960 = 960 below.
		engine.onOffsetsChanged(0.5f, 0f, 0.25f, 0f, -480, 0);
		assertEquals(5, engine.dimensions.numScreens);
		assertEquals(1440, engine.dimensions.wallRect.width());
		assertEquals(480, engine.dimensions.visibleRect.left);
		// A step of 0 here keeps the five screens already known.
		engine.onOffsetsChanged(1f, 0f, 0f, 0f, 0, 0);
		assertEquals(960, engine.dimensions.visibleRect.left);
		assertEquals(5, engine.dimensions.numScreens);

		BeachWallpaper steps = Robolectric.setupService(BeachWallpaper.class);
		WallpaperEngine noSteps = attach(steps.onCreateEngine());
		noSteps.onCreate(holder);
		noSteps.onSurfaceChanged(holder, 0, 480, 800);
		// An engine that never received a step is expected to assume 7 screens and a wall four
		// surface widths wide.
		noSteps.onOffsetsChanged(0f, 0f, 0f, 0f, 0, 0);
		assertEquals(7, noSteps.dimensions.numScreens);
		assertEquals(480 * 4, noSteps.dimensions.wallRect.width());

		// frame_rate is stored as a string in the wallpaper's own preferences file; becoming
		// visible is expected to read it into frameDelay as 50.
		service.getApplicationContext().getSharedPreferences("com.ixrinix.common.wallpaper.settings", 0)
				.edit().putString("frame_rate", "50").commit();
		engine.onVisibilityChanged(true);
		assertEquals(50, (int) (Integer) ReflectionHelpers.getField(engine, "frameDelay"));
		engine.onVisibilityChanged(false);
	}

	@Test(expected = IllegalArgumentException.class)
	public void anEngineNeedsAProvider() {
		// The base class sets no provider, so this call must throw.
		Robolectric.setupService(LiveWallpaperService.class).onCreateEngine();
	}
}
