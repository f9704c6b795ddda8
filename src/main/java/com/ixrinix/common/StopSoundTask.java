package com.ixrinix.common;

final class StopSoundTask implements Runnable {
	public final void run() {
		if (!SoundManager.playingStreams.isEmpty()) {
			// Stops the oldest stream in the list, which is not always the one whose timer fired.
			SoundManager.soundPool.stop((Integer) SoundManager.playingStreams.firstElement());
		}
	}
}
