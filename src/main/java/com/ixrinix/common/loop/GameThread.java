/*
 * Runs the game on its own thread: each pass locks the surface canvas, calls update and onDraw on
 * the GameLoop, then sleeps to fill a 20 ms frame or runs extra updates when behind. It also
 * counts frames per second into a ten-second rolling average and stops after more than ten
 * consecutive failing passes. setRunning(true) must be called before start, since the loop ends as
 * soon as the flag or the loop's isRunning is false.
 */
package com.ixrinix.common.loop;

import android.graphics.Canvas;
import android.util.Log;
import android.view.SurfaceHolder;

/**
 * GameThread
 */

public final class GameThread extends Thread {
    private SurfaceHolder surfaceHolder;
    private GameLoop gameLoop;
    private boolean running;
    /**
     * Ring of the last ten per-second frame counts used for the rolling average.
     */
    private double[] frameTimes;

    private long fpsStartTime = 0;
    private long frameTime = 0;
    private long totalFrames = 0;
    private long slowFrames = 0;
    private int framesThisSecond = 0;
    private long frameCounter = 0;
    private long fpsSampleIndex = 0;
    private double averageFps = 0;

    public GameThread(SurfaceHolder surfaceHolder, GameLoop loop) {
        this.surfaceHolder = surfaceHolder;
        this.gameLoop = loop;
    }

    public final void setRunning(boolean value) {
        this.running = value;
    }

    @Override
    public final void run() {
        int errCount = 0;

        // Fps stats
        frameTimes = new double[10];
        for (int i = 0; i < 10; i++) {
            frameTimes[i] = 0.0;
        }

        while (running && this.gameLoop.isRunning()) {
            Canvas c = null;
            try {
                c = surfaceHolder.lockCanvas();
                // Holding the holder's lock for update, draw and sleep keeps other code that
                // synchronizes on the same holder out during the frame.
                synchronized (surfaceHolder) {
                    long startTime = System.currentTimeMillis();
                    gameLoop.update();
                    gameLoop.onDraw(c);

                    // Pause to achieve target frame rate
                    int timeDiff = (int)(20L - (System.currentTimeMillis() - startTime));
                    int sleepCount = 0;
                    // A 7 ms frame leaves 13 ms of sleep; an overrun instead triggers the catch-up
                    // updates below.
                    if (timeDiff > 0) {
                        try {
                            // Time to sleep!
                            Thread.sleep(timeDiff);
                        }
                        catch (InterruptedException e) {
                            // Nothing to do...
                        }
                    }
                    else {
                        // Too consumed, send more updates
                        while (timeDiff < 0 && sleepCount < 5) {
                            // A 47 ms frame gives -27, so two extra updates run (-27, -7, then
                            // 13); at most five run per frame, and no drawing happens for them.
                            gameLoop.update();
                            sleepCount += 1;
                            timeDiff += 20L;
                        }
                        slowFrames += sleepCount;
                    }
                }

                // Update frame counter
                framesThisSecond += 1;
                frameCounter += 1;

                // Adding now minus frameTime sets frameTime to the current time.
                frameTime += System.currentTimeMillis() - frameTime;

                // Process results from this second
                if (frameTime >= fpsStartTime + 1000) {
                    double averageTotal = 0;
                    frameTimes[(int) fpsSampleIndex % 10] = framesThisSecond;
                    fpsSampleIndex++;

                    // Calculate rolling average
                    for (int i = 0; i < 10; i++) {
                        averageTotal += frameTimes[i];
                    }
                    // Before ten samples exist, divide by the count so far so that empty slots
                    // don't lower the average.
                    if (fpsSampleIndex < 10) {
                        averageFps = averageTotal / fpsSampleIndex;
                    }
                    else {
                        averageFps = averageTotal / 10.0;
                    }

                    // Stats
                    totalFrames += slowFrames;
                    slowFrames = 0;
                    
                    // Reset for next second...
                    framesThisSecond = 0;
                    fpsStartTime = frameTime = System.currentTimeMillis();
                }
                // Reset on success, so only consecutive failures count toward the limit.
                errCount = 0;
            }
            catch (Exception e) {
                Log.e("GameThread", "ERROR # " + Integer.toString(errCount), e);
                if (++errCount > 10) break;
            }
            finally {
                if (c != null) {
                    // Posting in finally returns the canvas even when update or draw throws.
                    surfaceHolder.unlockCanvasAndPost(c);
                }
            }
        }

        // shutdown of main loop (we're done!)
        Log.d("com.kresftware.common.GameThread", "GameThread SHUTDOWN");
    }
}
