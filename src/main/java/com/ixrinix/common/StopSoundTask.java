package com.ixrinix.common;

final class StopSoundTask implements Runnable {
	public final void run() {
		if (!SoundManager.playingStreams.isEmpty()) {
			// Every play posts its task with the same delay, so the oldest stream is the one whose
			// timer fired; it is taken out of the list as it is stopped.
			SoundManager.soundPool.stop((Integer) SoundManager.playingStreams.remove(0));
		}
	}
}
