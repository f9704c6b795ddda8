/*
 * Holds process-wide game state in static fields: the game size, the current mode, bitmaps and
 * their rects, high scores, sound and music flags, and a banner ad size. Most getters load their
 * value on first use and cache it. Bitmaps are decoded from resources, scores and flags are read
 * from one named preferences file, and the ad size is picked from the screen width.
 * ScreenScale.context must be set before any loading getter, save or loadSounds call.
 */
package com.ixrinix.tikibar;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import com.amazon.device.ads.AdSize;
import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.SoundManager;

import java.text.DecimalFormat;

public final class GameSettings
{
	public static int gameWidth = 1;
	public static int gameHeight = 1;
	private static Rect gameRect = null;
	private static Bitmap greyBackground = null;
	private static Bitmap cachedBitmap = null;
	private static Rect greyRect = null;
	private static Bitmap menuBitmap = null;
	private static Rect menuRect = null;
	private static Bitmap blackBackground = null;
	private static Rect blackRect = null;
	private static Bitmap tileBitmap = null;
	private static Rect tileRect = null;
	private static Bitmap closeBitmap = null;
	private static Rect closeRect = null;
	private static GameMode mode = GameMode.CareerMode;
	private static long sodaWarHighScore = 0;
	private static long beerBonanzaHighScore = 0;
	/**
	 * For example, 1234567 formats as $1,234,567. The final 0 in the pattern makes zero show as
	 * $0. countFormat is the same pattern without the dollar sign.
	 */
	public static DecimalFormat moneyFormat = new DecimalFormat("$#,###,###,###,##0");
	public static DecimalFormat countFormat = new DecimalFormat("###,###,###,##0");
	private static boolean prefsLoaded = false;
	private static boolean soundEnabled = true;
	private static boolean musicEnabled = true;
	private static boolean sizeLoaded = false;
	private static int adWidth = 0;
	private static int adHeight = 0;
	private static AdSize adSize = null;
	
	public static Rect getGameRect()
	{
		// The rect is built once from gameWidth and gameHeight. Later changes to those take effect
		// only after resetGameRect clears the cache.
		if (gameRect == null)
			gameRect = new Rect(1, 1, gameWidth, gameHeight);
		return gameRect;
	}
	
	public static void saveSodaWarScore(long value)
	{
		// Only a higher score is written. The getter loads the stored value first, so a lower
		// score never overwrites a saved one.
		if (value > getSodaWarHighScore())
		{
			SharedPreferences settings = ScreenScale.context.getSharedPreferences("com.ixrinix.tikibar.settings", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("sodaWarScore", value);
			// commit writes synchronously. The cached value is updated only after the write.
			editor.commit();
			sodaWarHighScore = value;
		}
	}

	public static void setMode(GameMode newMode)
	{
		mode = newMode;
	}
	
	public static void resetGameRect()
	{
		gameRect = null;
	}
	
	public static void saveBeerBonanzaScore(long value)
	{
		if (value > getBeerBonanzaHighScore())
		{
			SharedPreferences settings = ScreenScale.context.getSharedPreferences("com.ixrinix.tikibar.settings", 0);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong("beerBonanzaScore", value);
			editor.commit();
			beerBonanzaHighScore = value;
		}
	}
	
	public static Bitmap getGreyBackground()
	{
		if (greyBackground == null)
		{
			greyBackground = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.grey_back);
		}
		return greyBackground;
	}
	
	public static Bitmap getMenuBitmap()
	{
		if (menuBitmap == null)
			menuBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.menu);
		return menuBitmap;
	}
	
	public static Rect getMenuRect()
	{
		if (menuRect == null)
			menuRect = RectUtils.fromBitmap(getMenuBitmap());
		return menuRect;
	}
	
	public static Bitmap getBlackBackground()
	{
		if (blackBackground == null)
			blackBackground = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.black_back);
		return blackBackground;
	}
	
	public static Rect getBlackRect()
	{
		if (blackRect == null)
			blackRect = RectUtils.fromBitmap(getBlackBackground());
		return blackRect;
	}
	
	public static Bitmap getCloseBitmap()
	{
		if (closeBitmap == null)
			closeBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.close);
		return closeBitmap;
	}
	
	public static Rect getCloseRect()
	{
		if (closeRect == null)
			closeRect = RectUtils.fromBitmap(getCloseBitmap());
		return closeRect;
	}
	
	public static GameMode getMode()
	{
		return mode;
	}
	
	public static long getSodaWarHighScore()
	{
		// Zero also means "not loaded", so when the stored score is 0 or absent, every call reads
		// preferences again.
		if (sodaWarHighScore == 0)
		{
			SharedPreferences settings = ScreenScale.context.getSharedPreferences("com.ixrinix.tikibar.settings", 0);
			sodaWarHighScore = settings.getLong("sodaWarScore", 0L);
		}
		return sodaWarHighScore;
	}

	public static long getBeerBonanzaHighScore()
	{
		if (beerBonanzaHighScore == 0)
		{
			SharedPreferences settings = ScreenScale.context.getSharedPreferences("com.ixrinix.tikibar.settings", 0);
			beerBonanzaHighScore = settings.getLong("beerBonanzaScore", 0L);
		}
		return beerBonanzaHighScore;
	}
	
	public static void noop()
	{
	}
	
	/**
	 * Missing keys default to enabled. Calling this directly reads the flags again, while
	 * ensurePreferences loads them only once.
	 */
	public static void loadPreferences()
	{
		SharedPreferences settings = ScreenScale.context.getSharedPreferences("com.ixrinix.tikibar.settings", 0);
		soundEnabled = settings.getBoolean("sound_enabled", true);
		musicEnabled = settings.getBoolean("music_enabled", true);
		prefsLoaded = true;
	}
	

	public static boolean isSoundEnabled()
	{
		ensurePreferences();
		return soundEnabled;
	}
	
	public static boolean isMusicEnabled()
	{
		ensurePreferences();
		return musicEnabled;
	}
	
	public static void loadSounds()
	{
		// Sounds load only once for each SoundManager initialisation. The ids given here are the
		// ones the play calls use; for example, id 12 is the tap that playTap plays.
		if (!SoundManager.isInitialized())
		{
			SoundManager.init(ScreenScale.context);
			
			ensurePreferences();
			// Music is prepared only if it is enabled at the time sounds first load.
			if (musicEnabled)
				SoundManager.prepareMusic();
			
			SoundManager.loadSound(9, R.raw.bottle_rattle);
			SoundManager.loadSound(8, R.raw.fridge_close);
			SoundManager.loadSound(7, R.raw.fridge_open);
			SoundManager.loadSound(2, R.raw.glass_tink);
			SoundManager.loadSound(1, R.raw.ice_glass);
			SoundManager.loadSound(3, R.raw.pour);
			SoundManager.loadSound(5, R.raw.long_soda);
			SoundManager.loadSound(4, R.raw.pour_ice);
			SoundManager.loadSound(6, R.raw.soda_top_off);
			SoundManager.loadSound(10, R.raw.cash_register);
			SoundManager.loadSound(11, R.raw.bottle_pickup);
			SoundManager.loadSound(12, R.raw.tap);
			
			SoundManager.loadSound(13, R.raw.tropical_loop_exit);
			
		}
	}
	
	public static void resumeMusic()
	{
		ensurePreferences();
		if (musicEnabled)
			SoundManager.resumeMusic();
	}
	
	public static void playTap()
	{
		ensurePreferences();
		if (soundEnabled)
			SoundManager.playSoundWithVolume(12, 0.6f);
	}
	
	public static int getAdWidth()
	{
		ensureAdSize();
		return adWidth;
	}

	public static int getAdHeight()
	{
		ensureAdSize();
		return adHeight;
	}

	public static AdSize getAdSize()
	{
		ensureAdSize();
		return adSize;
	}
	
	private static void ensurePreferences()
	{
		if (!prefsLoaded)
			loadPreferences();
	}
	
	private static void ensureAdSize()
	{
		if (!sizeLoaded)
		{
			// Picks the widest banner for the screen. Width 1600 gets 728x90, 1300 gets 600x90,
			// and 1080 gets 320x50. The choice is made once, so later changes to screen width are
			// not seen.
			if (ScreenScale.screenWidth >= 1500)
			{
				adSize = AdSize.SIZE_728x90;
				adWidth = 728;
				adHeight = 90;
			}
			else if (ScreenScale.screenWidth >= 1200)
			{
				adSize = AdSize.SIZE_600x90;
				adWidth = 600;
				adHeight = 90;
			}
			else
			{
				adSize = AdSize.SIZE_320x50;
				adWidth = 320;
				adHeight = 50;
			}
			sizeLoaded = true;
		}
	}
}
