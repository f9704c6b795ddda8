/*
 * Static sound layer over a SoundPool for short effects and a looping MediaPlayer for background
 * music. init sets up the pool, the index-to-sound map, the audio service and a Handler, and must
 * run before loadSound or playSound; prepareMusic must run before pauseMusic or resumeMusic. Each
 * played stream id is queued in playingStreams, and a StopSoundTask is posted three seconds later
 * to stop the oldest one.
 */
package com.ixrinix.common;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Handler;
import android.util.Log;

import com.ixrinix.tikibar.R;

import java.util.HashMap;
import java.util.Vector;

public final class SoundManager 
{
	//
	// Fields
	//
	
	static SoundPool soundPool;
	static Vector playingStreams;
	
	private static Context context;

	private static Handler handler;
	private static HashMap soundIds;
	private static AudioManager audioManager;
	private static MediaPlayer musicPlayer = null;
	
	private static boolean initialized = false;
	
	//
	// Public methods
	//

	/**
	 * init()
	 */

	public static void init(final Context theContext) 
	{
		if (!initialized)
		{
			context = theContext;
	        
			// Up to 16 streams play at once on the music stream, with source quality 0.
			soundPool = new SoundPool(16, AudioManager.STREAM_MUSIC, 0);
			soundIds = new HashMap();
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			playingStreams = new Vector();
			handler = new Handler();
		}
	}

	/**
	 * prepareMusic()
	 */

	public static void prepareMusic() 
	{
		try
		{	
			// Any earlier player is stopped and released before a new one replaces it, freeing its
			// native resources.
			if( musicPlayer != null )
			{
				if( musicPlayer.isPlaying() )
				{
					musicPlayer.stop();
				}
				
				musicPlayer.release();
			}
			
			// create() already returns a prepared player.
			musicPlayer = MediaPlayer.create(context, R.raw.background_loop);
		} 
		catch (Exception e) 
		{
			Log.e("com.ixrinix.common.SoundManager", "Error in prepareMusic", e);
		}
	}

	/**
	 * pauseMusic()
	 */

	public static void pauseMusic() 
	{
		if( musicPlayer.isPlaying() ) 
		{
			musicPlayer.pause();
		}
	}

	/**
	 * resumeMusic()
	 */

	public static void resumeMusic() 
	{
		if (!musicPlayer.isPlaying()) 
		{
			musicPlayer.setLooping(true);
			musicPlayer.start();
		}
	}

	/**
	 * isInitialized()
	 */

	public static boolean isInitialized()
	{
		return initialized;
	}
	
	/**
	 * loadSound()
	 */

	public static void loadSound(final int index, final int soundId)
	{
		// Maps the caller's index to the id SoundPool assigns; loading the same index again
		// replaces the entry.
		soundIds.put(index, soundPool.load(context, soundId, 1));
	}
	
	/**
	 * playSound()
	 */

	public static void playSound(final int index) 
	{
		playSoundWithVolume(index, 1.0f);
	}

	/**
	 * playSoundWithVolume()
	 */

    public static void playSoundWithVolume(final int id, final float volume)
    {
		try 
		{
		    float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Scales by the device's current music volume, e.g. level 9 of 15 gives 0.6, so volume
			// 0.5 plays at 0.3 on both channels.
			streamVolume = streamVolume / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int streamId = soundPool.play((Integer) soundIds.get(id),  streamVolume * volume, streamVolume * volume,  1,  0, 1.0f);
			// Each stream id is taken out again by its StopSoundTask.
			playingStreams.add(streamId);
			handler.postDelayed(new StopSoundTask(), 3000); // Stops after 3 seconds, no matter what.
		} 
		catch (Exception e) 
		{ 
			Log.e("com.ixrinix.common", "Error playing sound", e);
		}
    }
	
	
}
