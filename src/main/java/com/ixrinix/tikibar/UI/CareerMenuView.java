/*
 * Draws the career menu on a SurfaceView through a GameThread and turns taps into navigation.
 * surfaceChanged computes every rectangle and text position from the surface size. onDraw returns
 * early until that has happened, then paints the background, labels and CareerData totals.
 * onSingleTap starts the bar or drink shop activity and sets a pressed flag, which update clears
 * after TextStyles.displayDuration; update also asks the activity for a new ad every 32 seconds.
 * The owning activity calls startRenderThread and pauseRendering from its lifecycle, reading
 * surfaceReady to know whether a surface exists.
 */
package com.ixrinix.tikibar.UI;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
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

public final class CareerMenuView extends SurfaceView
	implements SurfaceHolder.Callback, GameLoop{
	
	public boolean layoutReady = false;
    /**
     * True from surfaceCreated until surfaceDestroyed. The activity's onResume reads it to decide
     * whether to restart rendering itself.
     */
    public boolean surfaceReady = false;
	
    boolean drinkShopPressed = false;
    boolean tendBarPressed = false;

    /**
     * The time of the last menu tap in milliseconds. update clears both pressed flags once
     * TextStyles.displayDuration has passed since it.
     */
    long lastClickTime = 0;
    private long lastAdTime = 0;
    
    private float lineSpacing;
    private Point tendBarHitPos;
    private Rect tendBarRect;
    private Rect unusedRect;
    private Point tendBarTextPos;

    private Rect tendBarButtonRect;
    private Point careerModeTextPos;
    private GestureDetector gestureDetector;
	private Rect drinkShopRect;
	private Rect titleRect;
	private GameThread renderThread;
	private Point titleTextPos;
	private Point drinkShopTextPos;
	private Point accountTextPos;
	private Point scoreTextPos;
	
	private CareerMenuActivity activity;

	public CareerMenuView(CareerMenuActivity activity) {
		super(ScreenScale.context);
		this.activity = activity;
		
		gestureDetector = new GestureDetector(ScreenScale.context, new GestureHandler(this));
		gestureDetector.setIsLongpressEnabled(true);
		
		getHolder().addCallback(this);
	}
	@Override
	public final void update()
	{
		// Check if new Ad needs to be loaded.
		long now = System.currentTimeMillis();
		// The first call only starts the clock, so the first refresh comes 32 seconds later, not
		// at once. Starting at 1000 ms, loadAd fires on the first update after 33000 ms, because
		// the test is strictly greater.
		if(lastAdTime == 0)
			lastAdTime = now;
		if(lastAdTime + 32000L < now)
		{
			activity.loadAd();
			lastAdTime = now;
		}
		
		// Clear the pressed highlight once it has been shown long enough.
		if(lastClickTime + TextStyles.displayDuration < now)
		{
			tendBarPressed = false;
			drinkShopPressed = false;
		}
	}		
	/**
	 * Reported through isRunning. pauseRendering clears it and startRenderThread sets it again.
	 */
	boolean running = true; 

	public final void startRenderThread(SurfaceHolder holder) {
		
		this.running = true;
		// A new GameThread is made on every start because a Java thread cannot be started twice.
		renderThread = new GameThread(holder, this);
		renderThread.setRunning(true);
		renderThread.start();		
	}
	@Override
	public final boolean isRunning() {
		return running;
	}
	@Override
	public final boolean onTouchDown(MotionEvent me) {return true;}	
	@Override
	public final boolean onScroll(MotionEvent e) {return false;}
	/**
	 * Returns only once the render thread has ended, or at once when none was ever started. An
	 * interrupt during join just repeats the attempt.
	 */
	public final void pauseRendering() {
				
		running = false;
		
		boolean retry = true;
		while(retry) {
			try {
				if(renderThread != null)
				{
					renderThread.setRunning(false);
					renderThread.join();
				}
				retry = false;
			} catch (InterruptedException e) {/*We will try it again and again...*/ }
		}
	}
	@Override
	public final boolean onSingleTap(MotionEvent e) {
		
		// Raw coordinates are rounded to whole pixels so they can be tested against the integer
		// Rects built in surfaceChanged.
		int tapX = Math.round(e.getRawX());
		int tapY = Math.round(e.getRawY());

		// One action at most runs per tap, because the tend bar rectangle is tested first. A tap
		// outside both rectangles still returns true, consuming the gesture.
		Intent i = null;
		// The tend bar action is hit-tested against tendBarButtonRect, where its label is centred.
		if(tendBarButtonRect.contains(tapX, tapY))
		{
			GameSettings.setMode(GameMode.CareerMode);
			GameSettings.playTap();
			
			// update keeps this highlight for TextStyles.displayDuration, and onDraw passes it to
			// TextStyles.drawText.
			tendBarPressed = true;
			lastClickTime = System.currentTimeMillis();		

			 // An implicit intent by action string, which resolves only if the target activity
			 // declares a matching intent filter.
			 i = new Intent("com.ixrinix.tikibar.TikiBarActivity");
			 activity.startActivity(i);
		}
		else if(drinkShopRect.contains(tapX, tapY))
		{
			GameSettings.playTap();

			drinkShopPressed = true;
			lastClickTime = System.currentTimeMillis();	

			i = new Intent("com.ixrinix.tikibar.UI.DrinkShopActivity");
			 activity.startActivity(i);
		}
		return true;
	}
	@Override
	public final void onDraw(Canvas c) {
		
		// The render thread can draw before surfaceChanged has laid out the text; scoreTextPos,
		// the last position made there, stands for all of them.
		if(scoreTextPos == null)
			return;
		
		// Background
		c.drawBitmap
			(GameSettings.getMenuBitmap(), 
			 GameSettings.getMenuRect(), 
			 GameSettings.getGameRect(), null);
		
		// Title/Logo				
		c.drawText("TIKI BAR", (float)titleTextPos.x, (float)titleTextPos.y, TextStyles.bigPaint);	
		c.drawText("CAREER MODE", (float)careerModeTextPos.x, (float)careerModeTextPos.y, TextStyles.labelPaint);	
		TextStyles.drawText("DRINK SHOP", drinkShopPressed, drinkShopTextPos, c);
		TextStyles.drawText("TEND BAR", tendBarPressed, tendBarTextPos, c);
		// smallPaint is shared, so its alignment is set before each group of texts, and it is left
		// RIGHT after every frame.
		TextStyles.smallPaint.setTextAlign(Paint.Align.LEFT);
		// Labels sit at the base y for SCORE, one lineSpacing lower for ACCOUNT and three lower
		// for SERVED.
		c.drawText("ACCOUNT:", (float)accountTextPos.x, (float)accountTextPos.y + this.lineSpacing, TextStyles.smallPaint);	
		c.drawText("SCORE:", (float)accountTextPos.x, (float)accountTextPos.y, TextStyles.smallPaint);	
		c.drawText("SERVED:", (float)accountTextPos.x, (float)accountTextPos.y + this.lineSpacing*3, TextStyles.smallPaint);	
		TextStyles.smallPaint.setTextAlign(Paint.Align.RIGHT);
		// Values use the same rows as their labels but are right-aligned, so each ends at
		// scoreTextPos.x whatever its width.
		c.drawText(GameSettings.moneyFormat.format(CareerData.balance), (float)scoreTextPos.x, (float)scoreTextPos.y + this.lineSpacing, TextStyles.smallPaint);	
		c.drawText(GameSettings.countFormat.format(CareerData.score), (float)scoreTextPos.x, (float)scoreTextPos.y, TextStyles.smallPaint);	
		c.drawText(GameSettings.countFormat.format(CareerData.served), (float)scoreTextPos.x, (float)scoreTextPos.y + this.lineSpacing*3, TextStyles.smallPaint);	
		
	}
	@Override
    public final boolean onTouchEvent(MotionEvent e) {
		boolean result = false;
		try
		{
			// Any exception from gesture handling is logged, and the event is then reported as
			// unhandled.
			result = gestureDetector.onTouchEvent(e);
		}
		catch(Exception err)
		{
			Log.e("com.ixrinix.tikibar", "MainMenuView.onTouchEvent", err);
		}
		return result;
	}
	@Override public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Called initially and on orientation change...
		// Width/Height will be different on orientation change.
		layoutReady = true;
		
		// The new size is stored before resetGameRect, so the game rect and the lineSpacing read
		// from it below follow the new surface.
		GameSettings.gameWidth = width;
		GameSettings.gameHeight = height;

		// Recalculate UI area sizes to fit any screen resolution.
		
		GameSettings.resetGameRect();		
		
		this.titleRect = ScreenScale.getScaledRect(0.001f, 0.001f, 0.420f, 0.290f);
		this.titleTextPos = RectUtils.centerOf(this.titleRect);

		Rect rect = ScreenScale.getScaledRect(0.001f, 0.240f, 0.420f, 0.260f);
		this.careerModeTextPos = RectUtils.centerOf(rect);

		this.drinkShopRect = ScreenScale.getScaledRect(0.012f, 0.392f, 0.480f, 0.517f);
		this.drinkShopTextPos = RectUtils.centerOf(this.drinkShopRect);

		this.tendBarButtonRect = ScreenScale.getScaledRect(0.341f, 0.625f, 0.733f, 0.733f);
		this.tendBarTextPos = RectUtils.centerOf(this.tendBarButtonRect); 
		
		this.tendBarRect = ScreenScale.getScaledRect(0.626f, 0.860f, 0.863f, 0.969f);
		this.tendBarHitPos = RectUtils.centerOf(this.tendBarRect); 

		this.unusedRect = ScreenScale.getScaledRect(0.765f, 0.798f, 0.978f, 0.965f);
		
		Rect acctRect = ScreenScale.getScaledRect(0.585f, 0.260f, 0.587f, 0.263f);
		this.accountTextPos = RectUtils.centerOf(acctRect);
		
		// One fifteenth of the game rect height. A 480-pixel height gives 32, which puts SERVED 96
		// pixels below SCORE.
		this.lineSpacing = GameSettings.getGameRect().height()/15f;

		Rect scoreRect = ScreenScale.getScaledRect(0.950f, 0.260f, 0.960f, 0.263f);
		this.scoreTextPos = RectUtils.centerOf(scoreRect);
		
		// Fix text center not being the same as rect center. 
		this.drinkShopTextPos.y += TextStyles.primaryPaint.getTextSize() / 3;
		this.tendBarTextPos.y += TextStyles.primaryPaint.getTextSize() / 3;
		this.tendBarHitPos.y += TextStyles.primaryPaint.getTextSize() / 3;
	}
	@Override public final void surfaceCreated(SurfaceHolder holder) {
		this.layoutReady = true;
    	// The check stops a repeated surfaceCreated without surfaceDestroyed from starting a
    	// second render thread.
    	if(!surfaceReady)
    		this.startRenderThread(holder);
        surfaceReady = true;
	}

	@Override public final void surfaceDestroyed(SurfaceHolder holder) {
    	// Only the flag is cleared here. Rendering is stopped by the activity's back, pause and
    	// stop handlers.
    	surfaceReady = false;

	}
}
