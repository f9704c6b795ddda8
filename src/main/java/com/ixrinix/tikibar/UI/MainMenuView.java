/*
 * Draws the challenge-mode menu: a background, titles, and two mode buttons with their high
 * scores, rendered by a GameThread built from the surface holder and this view. surfaceCreated
 * starts that thread, and surfaceChanged lays out every rect and text position from the new
 * surface size, so onDraw draws nothing until the layout exists. Taps pass through a
 * GestureDetector to onSingleTap, which picks a mode, resets that mode's counts and launches the
 * game activity. update clears the button highlight after TextStyles.displayDuration and asks the
 * activity to refresh its ad. stopRendering clears running and waits for the thread to end.
 */
package com.ixrinix.tikibar.UI;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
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
import com.ixrinix.tikibar.CareerData;
import com.ixrinix.tikibar.GameMode;
import com.ixrinix.tikibar.GameSettings;
import com.ixrinix.tikibar.TextStyles;

public final class MainMenuView extends SurfaceView
  implements SurfaceHolder.Callback, GameLoop
{
  private Rect titleRect;
  private Point titlePos;
  private Point challengeTitlePos;
  public boolean ready;
  public boolean surfaceValid;
  private Rect sodaRect;
  private Rect beerRect;
  boolean sodaSelected;
  boolean beerSelected;
  private Point sodaPos;
  private Point beerPos;
  private Point sodaHighScorePos;
  private Point beerHighScorePos;
  private long sodaHighScore;
  private long beerHighScore;
  private GameThread renderThread;
  /**
   * Time of the last button press; update compares it with now to drop the highlight.
   */
  long lastPressTime;
  /**
   * Start of the current ad-refresh interval; zero means update has not run yet.
   */
  private long idleStart;
  private ChallengeMenuActivity activity;
  private GestureDetector gestureDetector;
  /**
   * Reported through isRunning; only stopRendering sets it false.
   */
  boolean running;

  public MainMenuView(ChallengeMenuActivity activity)
  {
    super(ScreenScale.context);
    ready = false;
    surfaceValid = false;
    sodaSelected = false;
    beerSelected = false;
    lastPressTime = 0L; 
    idleStart = 0L;
    running = true;
    this.activity = activity;
    gestureDetector = new GestureDetector(ScreenScale.context, new GestureHandler(this));
    gestureDetector.setIsLongpressEnabled(true);
    getHolder().addCallback(this);
  }

  @Override
  public final void update()
  {
    long now = System.currentTimeMillis();

    if (idleStart == 0L) {
      idleStart = now;
    }
    // Refresh the activity every 32 seconds
    if (idleStart + 32000L < now) {
      // For example, if idleStart is 1000, the refresh fires on the first update after now passes
      // 33000, and the interval restarts from that moment.
      activity.refreshAd();
      idleStart = now;
    }

    // Clear the button highlight once the press has been shown long enough
    if (lastPressTime + TextStyles.displayDuration < now) {
      // Because lastPressTime starts at zero, the first update clears both flags; a press keeps
      // its flag until displayDuration has passed.
      sodaSelected = false;
      beerSelected = false;
    }
  }

  /**
   * Each call makes a new thread, so surfaceCreated calls this only while surfaceValid is false.
   */
  public final void startRendering(SurfaceHolder holder)
  {
    running =  true;
    renderThread = new GameThread(holder, this);
    renderThread.setRunning(true);
    renderThread.start();
  }

  @Override
  public final boolean onTouchDown(MotionEvent event)
  {
    return true;
  }

  @Override
  public final boolean isRunning()
  {
    return running;
  }

  @Override
  public final boolean onScroll(MotionEvent event)
  {
    return false;
  }

  /**
   * The drawn scores stay zero until this reads them from GameSettings.
   */
  public final void loadHighScores()
  {
    sodaHighScore = GameSettings.getSodaWarHighScore();
    beerHighScore = GameSettings.getBeerBonanzaHighScore();
  }

  @Override
  public final boolean onSingleTap(MotionEvent event)
  {
    int x = Math.round(event.getRawX());
    int y = Math.round(event.getRawY());

    // Soda is tested first, so a point inside both rects selects soda.
    if (sodaRect.contains(x, y)) {
      GameSettings.setMode(GameMode.SodaWar);
      GameSettings.playTap();
      sodaSelected = true;
      lastPressTime = System.currentTimeMillis();
      // Clears the drink counts before the game activity starts, so the new run starts from zero;
      // the beer branch clears beer counts instead.
      CareerData.resetDrinks();
      activity.startActivity(new Intent("com.ixrinix.tikibar.TikiBarActivity"));
    }
    else if (beerRect.contains(x, y)) {
      GameSettings.setMode(GameMode.BeerBonanza);
      GameSettings.playTap();
      beerSelected = true;
      lastPressTime = System.currentTimeMillis();
      CareerData.resetBeers();
      activity.startActivity(new Intent("com.ixrinix.tikibar.TikiBarActivity"));
    }
    return true;
  }

  public final void stopRendering()
  {
    running = false;
    boolean retry = true;
    // join is retried until it returns without an interrupt, so this method does not return while
    // the thread is still rendering.
    while (retry) {
      try {
        // renderThread is still null if rendering never started; the flag is cleared anyway.
        if (renderThread != null) {
          renderThread.setRunning(false);
          renderThread.join();
        }
        retry = false; } catch (InterruptedException e) {
      }
    }
  }

  @Override
  public final void onDraw(Canvas canvas)
  {
    // The render thread can draw before surfaceChanged has laid out the text; beerHighScorePos,
    // the last position made there, stands for all of them.
    if (beerHighScorePos == null)
      return;
    // The menu bitmap's source rect is scaled into the game rect.
    canvas.drawBitmap(GameSettings.getMenuBitmap(), GameSettings.getMenuRect(), GameSettings.getGameRect(), null);

    canvas.drawText("TIKI BAR", (float) titlePos.x, (float) titlePos.y, TextStyles.bigPaint);

    canvas.drawText("CHALLENGE MODE", (float) challengeTitlePos.x, (float) challengeTitlePos.y, TextStyles.labelPaint);

    canvas.drawText("High Score: " + GameSettings.countFormat.format(sodaHighScore), (float) sodaHighScorePos.x, (float) sodaHighScorePos.y, TextStyles.smallPaint);

    canvas.drawText("High Score: " + GameSettings.countFormat.format(beerHighScore), (float) beerHighScorePos.x, (float) beerHighScorePos.y, TextStyles.smallPaint);

    TextStyles.drawText("SODA SLINGER", sodaSelected, sodaPos, canvas);
    TextStyles.drawText("BEER BONANZA", beerSelected, beerPos, canvas);
  }

  @Override
  public final boolean onTouchEvent(MotionEvent event) {
    boolean result = false;
    try {
      // An exception from gesture handling is logged, and the event is reported as not handled.
      result = gestureDetector.onTouchEvent(event);
    } catch (Exception e) {
      Log.e("com.ixrinix.tikibar", "MainMenuView.onTouchEvent", e);
    }
    return result;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    ready = true;
    // The new size goes into GameSettings before resetGameRect and before any rect is scaled.
    GameSettings.gameWidth = width;
    GameSettings.gameHeight = height;
    GameSettings.resetGameRect();
    titleRect = ScreenScale.getScaledRect(0.001F, 0.001F, 0.42F, 0.29F);
    titlePos = RectUtils.centerOf(titleRect);
    challengeTitlePos = RectUtils.centerOf(ScreenScale.getScaledRect(0.001F, 0.24F, 0.54F, 0.26F));
    sodaRect = ScreenScale.getScaledRect(0.052F, 0.392F, 0.58F, 0.517F);
    sodaPos = RectUtils.centerOf(sodaRect);
    sodaHighScorePos = RectUtils.centerOf(ScreenScale.getScaledRect(0.052F, 0.567F, 0.58F, 0.568F));
    beerRect = ScreenScale.getScaledRect(0.231F, 0.672F, 0.843F, 0.797F);
    beerPos = RectUtils.centerOf(beerRect);
    beerHighScorePos = RectUtils.centerOf(ScreenScale.getScaledRect(0.231F, 0.847F, 0.843F, 0.848F));

    // Moves the label baseline down by a third of the text size so the text sits centred in the
    // button; a 30-pixel text size moves it 10 pixels. The tap rects are not moved.
    sodaPos.y += (TextStyles.primaryPaint.getTextSize() / 3.0F);
    beerPos.y += (TextStyles.primaryPaint.getTextSize() / 3.0F);
  }

  @Override
  public final void surfaceCreated(SurfaceHolder holder)
  {
    ready = true;
    // The surfaceValid guard stops a second render thread from starting on a surface that is
    // already valid.
    if (!surfaceValid)
      startRendering(holder);
    surfaceValid = true;
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder)
  {
    // Only clears the flag so that the next surfaceCreated starts a new thread; stopping the
    // current one is left to stopRendering.
    surfaceValid = false;
  }
}
