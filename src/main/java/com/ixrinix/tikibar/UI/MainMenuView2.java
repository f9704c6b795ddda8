/*
 * Draws the game's main menu on a SurfaceView and turns taps into launches of the other screens.
 * When the surface is created, a GameThread is started with the surface holder and this view as
 * its GameLoop, and isRunning reports the running flag to it. surfaceChanged must run before
 * anything can be drawn or tapped, because it builds every button rect and label position. A tap
 * sets one pressed flag and the press time. update later clears the flags, which onDraw reads to
 * highlight a label, and it also asks the activity to refresh its ad every 32 seconds.
 */
package com.ixrinix.tikibar.UI;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ixrinix.common.GestureHandler;
import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.loop.GameLoop;
import com.ixrinix.common.loop.GameThread;
import com.ixrinix.geometry.Point;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.TextStyles;

public final class MainMenuView2 extends SurfaceView implements SurfaceHolder.Callback, GameLoop {

    private Rect optionsBounds, careerBounds, challengeBounds, helpBounds, moreGamesBounds, feedbackBounds;
    private Point titlePos, versionPos;
    private Point optionsLabelPos, careerLabelPos, challengeLabelPos, helpLabelPos, moreGamesLabelPos, feedbackLabelPos;
    private Rect logoBounds;

    /**
     * surfaceReady is set by both surface callbacks and never cleared here; surfaceAlive tracks
     * whether the surface exists now and keeps surfaceCreated from starting a second render thread
     * while one is marked alive.
     */
    public boolean surfaceReady = false, surfaceAlive = false;

    boolean careerPressed = false, challengePressed = false, moreGamesPressed = false, optionsPressed = false, helpPressed = false, feedbackPressed = false;

    private Rect hintBounds;
    
    /**
     * Time of the most recent button tap in milliseconds, written on tap and read by update to
     * decide when highlights end.
     */
    long lastPressTime = 0;
    /**
     * Zero means the idle clock has not started; the first update stores the current time in it.
     */
    private long idleStart = 0;


    private GameThread renderThread;
    boolean running = true;
    private GestureDetector gestureDetector;

    private MainMenuActivity activity;

    /**
     * Uses ScreenScale.context rather than the activity as the view's context, and registers for
     * surface callbacks so that creating the surface starts rendering.
     */
    public MainMenuView2(MainMenuActivity activity) {
        super(ScreenScale.context);
        this.activity = activity;
        gestureDetector = new GestureDetector(ScreenScale.context,
            new GestureHandler(this));
        gestureDetector.setIsLongpressEnabled(true);
        getHolder().addCallback(this);
    }

    @Override
    public void update() {
        long now = System.currentTimeMillis();
        if (idleStart == 0)
            idleStart = now;
        // Example: the first update at t=1000 sets idleStart to 1000, the first update after
        // t=33000 refreshes the ad, and the count restarts from that time.
        if (idleStart + 32000 < now) {
            activity.refreshAd();
            idleStart = now;
        }
        // All six flags are cleared together, so a highlight lasts from the tap until the first
        // update more than displayDuration ms after the last tap.
        if (lastPressTime + TextStyles.displayDuration < now) {
            careerPressed = false;
            challengePressed = false;
            moreGamesPressed = false;
            optionsPressed = false;
            helpPressed = false;
            feedbackPressed = false;
        }
    }

  // Pass a surface holder to the rendering thread so it can be aware of 
  // your surface,
  public void startRenderThread(SurfaceHolder holder) {
      // running is set again here because stopRenderThread clears it, so a restarted thread sees
      // isRunning return true.
      running = true;
      renderThread = new GameThread(holder, this);
      renderThread.setRunning(true); // start loop
      renderThread.start();
  }

  @Override
  public boolean onTouchDown(MotionEvent e) {
      return true;
  }

  @Override
  public boolean onScroll(MotionEvent e) {
      return false;
  }

  @Override
  public boolean isRunning() {
      return running;
  }

  public void stopRenderThread() {
      // tell the thread to shut down and wait for it to finish. 
      // This is a clean shutdown.
      boolean retry = true;
      // running is cleared before the join so isRunning is already false while waiting; the loop
      // repeats the join after each interruption and ends only once the thread has finished, or at
      // once if none was started.
      running = false;
      while (retry) {
          try {
              if (renderThread != null) {
                  renderThread.setRunning(false);
                  renderThread.join();
              }
              retry = false;
          } catch (InterruptedException e) {
          }
      }
  }

  @Override
  public boolean onSingleTap(MotionEvent e) {
      // Raw screen coordinates are rounded and compared with the rects built in surfaceChanged.
      int x = Math.round(e.getRawX());
      int y = Math.round(e.getRawY());
    // Only the first rect that contains the point is acted on, tested in the order career,
    // challenge, options, help, feedback, more games; a tap outside them all still returns true.
    if (careerBounds.contains(x, y)) {
      GameSettings.playTap();
      careerPressed = true;
      lastPressTime = System.currentTimeMillis();
      // The screen is chosen by the intent's action string and started from the owning activity.
      activity.startActivity(new Intent(
          "com.ixrinix.tikibar.UI.CareerMenuActivity"));
    } else if (challengeBounds.contains(x, y)) {
      GameSettings.playTap();
      challengePressed = true;
      lastPressTime = System.currentTimeMillis();
      activity.startActivity(new Intent(
          "com.ixrinix.tikibar.UI.ChallengeMenuActivity"));
    } else if (optionsBounds.contains(x, y)) {
      GameSettings.playTap();
      optionsPressed = true;
      lastPressTime = System.currentTimeMillis();
      activity.startActivity(new Intent(
          "com.ixrinix.tikibar.UI.PreferencesActivity"));
    } else if (helpBounds.contains(x, y)) {
      GameSettings.playTap();
      helpPressed = true;
      lastPressTime = System.currentTimeMillis();

      // Opens an external web page through ACTION_VIEW instead of a screen of this game.
      Intent i = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://studio.example/game/Home.aspx"));
      activity.startActivity(i);
    } else if (feedbackBounds.contains(x, y)) {
      GameSettings.playTap();
      feedbackPressed = true;
      lastPressTime = System.currentTimeMillis();

      // A mailto URI with ACTION_VIEW hands the address to whatever mail app handles it.
      Intent i = new Intent(Intent.ACTION_VIEW,
          Uri.parse("mailto:support@studio.example"));
      activity.startActivity(i);
    } else if (moreGamesBounds.contains(x, y)) {
      GameSettings.playTap();
      moreGamesPressed = true;
      lastPressTime = System.currentTimeMillis();

      Intent i = new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://studio.example/Mobile/Games.aspx"));
      activity.startActivity(i);
    }
      return true;
  }

  public void onDraw(Canvas canvas) {
      // The render thread can draw before surfaceChanged has laid out the labels;
      // moreGamesLabelPos, the last one made there, stands for all of them.
      if (moreGamesLabelPos == null)
          return;
      // draw background
      canvas.drawBitmap(GameSettings.getMenuBitmap(),
          GameSettings.getMenuRect(), GameSettings.getGameRect(), null);
      // draw title
      canvas.drawText("TIKI BAR", (float) titlePos.x, (float) titlePos.y,
          TextStyles.bigPaint);
      canvas.drawText("v1.4", (float) versionPos.x, (float) versionPos.y,
          TextStyles.tinyPaint);
      // draw buttons, highlighted when pressed
      TextStyles.drawText("CAREER", careerPressed, careerLabelPos, canvas);
      TextStyles.drawText("CHALLENGE", challengePressed, challengeLabelPos,
          canvas);
      TextStyles.drawText("HELP", helpPressed, helpLabelPos, canvas);
      TextStyles.drawText("FEEDBACK", feedbackPressed, feedbackLabelPos, canvas);
      TextStyles.drawText("OPTIONS", optionsPressed, optionsLabelPos, canvas);
      TextStyles.drawText("MORE GAMES", moreGamesPressed, moreGamesLabelPos,
          canvas);
  }

  public boolean onTouchEvent(MotionEvent event) {
      boolean result = false;
      try {
          // Any exception from gesture handling, including from the tap code above, is logged and
          // the event is reported as not handled.
          result = gestureDetector.onTouchEvent(event);
      } catch (Exception e) {
          // eat
          Log.e("com.ixrinix.tikibar", "MainMenuView.onTouchEvent", e);
      }
      return result;
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width,
      int height) {
      surfaceReady = true;
      // The new size is stored and the game rect reset before any rect is built, so every rect
      // below matches this surface size.
      GameSettings.gameWidth = width;
      GameSettings.gameHeight = height;
      // calculate the screen bounds from the game width and game height
    GameSettings.resetGameRect();
      logoBounds = ScreenScale.getScaledRect(0.001f, 0.001f, 0.42f, 0.29f);

      titlePos = RectUtils.centerOf(logoBounds);
    // Example: with a small text size of 20, a logo right edge of 420 and a title y of 150, the
    // version text sits at (400, 170).
    versionPos = new Point(logoBounds.right
        - TextStyles.smallPaint.getTextSize(), titlePos.y
        + TextStyles.smallPaint.getTextSize());
    careerBounds = ScreenScale.getScaledRect(0.082f, 0.26f, 0.433f, 0.469f);
    careerLabelPos = RectUtils.centerOf(careerBounds);
    challengeBounds = ScreenScale
        .getScaledRect(0.06f, 0.55f, 0.45f, 0.694f);
    challengeLabelPos = RectUtils.centerOf(challengeBounds);
    helpBounds = ScreenScale.getScaledRect(0.635f, 0.55f, 0.85f, 0.694f);
      helpLabelPos = RectUtils.centerOf(helpBounds);
    optionsBounds = ScreenScale
        .getScaledRect(0.635f, 0.26f, 0.9f, 0.469f);
    optionsLabelPos = RectUtils.centerOf(optionsBounds);
    feedbackBounds = ScreenScale.getScaledRect(0.625f, 0.836f, 0.9f,
        0.99f);
      feedbackLabelPos = RectUtils.centerOf(feedbackBounds);
    moreGamesBounds = ScreenScale.getScaledRect(0.06f, 0.836f, 0.45f,
        0.99f);
      moreGamesLabelPos = RectUtils.centerOf(moreGamesBounds);

      // Text is drawn with y as its baseline, so moving four labels down a third of the text size
      // (10 px at size 30) places them near their rects' vertical centres; the feedback and
      // more-games labels keep the plain centre.
      helpLabelPos.y += TextStyles.primaryPaint.getTextSize() / 3f;
    careerLabelPos.y += TextStyles.primaryPaint.getTextSize() / 3f;
    optionsLabelPos.y += TextStyles.primaryPaint.getTextSize() / 3f;
    challengeLabelPos.y += TextStyles.primaryPaint.getTextSize() / 3f;
    hintBounds = ScreenScale.getScaledRect(0.029f, 0.54f, 0.242f, 0.71f);
  }

  public void surfaceCreated(SurfaceHolder holder) {
      surfaceReady = true;
      // A thread is started only when the surface was not already marked alive.
      if (!surfaceAlive) {
          startRenderThread(holder);
      }
      surfaceAlive = true;
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
      // Only the flag is cleared; the render thread keeps going until stopRenderThread is called.
      surfaceAlive = false;
  }

}
