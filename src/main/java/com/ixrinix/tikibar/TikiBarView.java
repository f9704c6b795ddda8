/*
 * Runs the main bar screen: a SurfaceView that lays out its hit areas, takes touches and draws
 * every frame, and hands itself to a GameThread as the GameLoop whose update and isRunning it
 * implements. Touches go from onTouchEvent to a GestureDetector built around a GestureHandler over
 * this view, which feeds the press, drag and tap callbacks. A drag sets one of the paired
 * dragged-item fields and flags; onTouchEvent finishes it on ACTION_UP by pouring into the
 * PourView or serving an order sprite. Serving reports to the CustomerController and to the score
 * keeper. surfaceChanged builds every area, menu and sprite, so it must run before any touch
 * handler, each of which dereferences them.
 */
package com.ixrinix.tikibar;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Join;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.ixrinix.common.GestureHandler;
import com.ixrinix.common.RectUtils;
import com.ixrinix.common.ScreenScale;
import com.ixrinix.common.SoundManager;
import com.ixrinix.common.loop.GameLoop;
import com.ixrinix.common.loop.GameThread;
import com.ixrinix.geometry.Point;
import com.ixrinix.tikibar.drink.Beer;
import com.ixrinix.tikibar.drink.BeerCatalog;
import com.ixrinix.tikibar.drink.Drink;
import com.ixrinix.tikibar.drink.Garnish;
import com.ixrinix.tikibar.drink.GarnishCatalog;
import com.ixrinix.tikibar.drink.GlassRenderer;
import com.ixrinix.tikibar.drink.GlassType;
import com.ixrinix.tikibar.drink.Juice;
import com.ixrinix.tikibar.drink.Liquor;
import com.ixrinix.tikibar.drink.Mixer;
import com.ixrinix.tikibar.drink.ShopItem;
import com.ixrinix.tikibar.view.ButtonRow;
import com.ixrinix.tikibar.view.ItemCard;
import com.ixrinix.tikibar.view.ItemRow;
import com.ixrinix.tikibar.view.JuiceRack;
import com.ixrinix.tikibar.view.LiquorRack;
import com.ixrinix.tikibar.view.MixerRack;
import com.ixrinix.tikibar.view.PourView;
import com.ixrinix.tikibar.view.SodaPanel;

import java.io.FileOutputStream;

public final class TikiBarView extends SurfaceView implements SurfaceHolder.Callback,
                                                              GameLoop {
  /**
   * Owning activity, used to request ads, pause the game, finish, and start the share chooser or
   * the shop screen.
   */
  TikiBarActivity activity;

  /**
   * Set true by both surfaceChanged and surfaceCreated.
   */
  public boolean surfaceReady = false;
        /**
         * True from surfaceCreated until surfaceDestroyed; surfaceCreated starts the game thread
         * only while this is false.
         */
        public boolean surfaceValid = false;

  /**
   * Time of the previous update in epoch milliseconds; 0 means no previous frame, so the next
   * update advances animations by 0 ms.
   */
  private long lastUpdateTime = 0;
  /**
   * The fridge and freezer are never open together: opening either one clears the other, and a tap
   * that reaches the bar area closes both. onDraw picks the background bitmap from these two
   * flags.
   */
  private boolean fridgeOpen = false;
  private boolean freezerOpen = false;

  private Bitmap backgroundBitmap;
  private Bitmap fridgeOpenBitmap;
  private Bitmap freezerOpenBitmap;
  /**
   * Taken from backgroundBitmap alone and reused as the source rect for the fridge-open and
   * freezer-open images as well.
   */
  private Rect backgroundSourceRect;
  /**
   * Hit areas are null until surfaceChanged scales them from fractions of the screen.
   */
  private Rect highBallArea = null;
  private Rect lowBallArea = null;
  private Rect margaritaArea = null;
  private Rect collinsArea = null;
  private Rect garnishButtonArea = null;
  private Rect liquorButtonArea = null;
  private Rect mixerButtonArea = null;
  private Rect sodaGunArea = null;
  private Rect freezerDoorArea = null;
  private Rect fridgeDoorArea = null;
  private Rect beerShelfArea = null;
  private Rect juiceShelfArea = null;
  private Rect unusedArea = null;
  private Rect iceArea = null;

  /**
   * While its selected flag is set, update freezes orders and glasses, and onTouchDown starts no
   * drag.
   */
  private ItemCard itemCard = null;

  /**
   * Eight order slots; each sprite's slotIndex equals its index here and in scoreTexts, so a
   * served slot's score pops up over the same slot.
   */
  public  AnimatedSprite[] glasses;
  private FloatingText[] scoreTexts;
  private FloatingText messageBanner;
  /**
   * The glass being built. Its visible flag gates dragging liquor, mixer, juice, garnish and soda,
   * and every drop lands only inside its glassBounds.
   */
  private PourView drinkMenu;
  

  private ButtonRow beerMenu;
  
  private LiquorRack liquorMenu;

  private ItemRow garnishMenu;
  /**
   * Created only on the first surfaceChanged, which also creates orderQueue with it, so later
   * layout changes keep the score and the order queue.
   */
  private Scene scoreKeeper;
  private CustomerController orderQueue;

  private MixerRack mixerMenu;
  private SodaPanel sodaPanel;
  private JuiceRack juiceMenu;
  private GestureDetector gestureDetector;
  /**
   * Each dragged item pairs with a Dragging flag below: onTouchDown sets both, onDraw draws the
   * item at the finger, and onTouchEvent clears both on ACTION_UP.
   */
  private Beer draggedBeer = null;
  private Liquor draggedLiquor = null;
  private Juice draggedJuice = null;
  private Mixer draggedMixer = null;
  private Drink draggedDrink = null;
  private Garnish draggedGarnish = null;
  /**
   * Points at GlassRenderer's current rendered glass and bounds when the glass is picked up in
   * onTouchDown.
   */
  private Bitmap dragGlassBitmap = null;
  private Rect dragGlassBounds = null;
  private Bitmap sodaBitmap = null;
  private Rect sodaSourceRect = null;
  private boolean beerDragging = false;
  private boolean liquorDragging = false;
  private boolean glassDragging = false;
  private boolean juiceDragging = false;
  private boolean sodaDragging = false;
  private boolean garnishDragging = false;
  private boolean mixerDragging = false;
  /**
   * Last finger position of the current drag, in raw screen coordinates; -1 until the first drag
   * starts.
   */
  private int touchX = -1;
  private int touchY = -1;
  private GameThread gameThread;
  private boolean gameOverFlag = false;
  
  private Rect chalkboardArea;
  private Bitmap chalkboardBitmap;
  private Rect chalkboardSourceRect;
  private Rect shopArea;
  private Rect shopBeerArea;
  private Rect nowArea;
  private Point nowTextPoint;
  private Rect availableArea;
  private Point availableTextPoint;
  /**
   * Shop offer shown at the lower left, filled only in career mode by loadCareerOrder. While
   * non-null, taps on its picture or its labels open the shop.
   */
  ShopItem careerDrink = null;
  private Bitmap sendBitmap;
  private Rect sendArea;
  private Rect sendSourceRect;
  /**
   * Set by onScroll while a dragged beer or glass is over sendArea; on release it decides whether
   * shareDrinkImage runs.
   */
  private boolean sharePending  = false;

  public long lastAdTime = 0;
  private Paint titlePaint;
  private Paint labelPaint;
  private Paint outlinePaint;
  private Paint monoPaint;
  private Paint alertPaint;
  private Paint dimPaint;
  /**
   * Shows the level number in green, and only in the SodaWar and BeerBonanza modes; unlike the
   * game-over text, the banner is marked not persistent.
   */
  public void showLevelBanner(final int level) {
    if ((GameSettings.getMode() == GameMode.BeerBonanza) ||
        (GameSettings.getMode() == GameMode.SodaWar)) {
      messageBanner.showText("Level " + Integer.toString(level),0xff00ff00);
      messageBanner.persistent = false;
    }
  }

  /**
   * Besides the red banner, gameOverFlag stops orders and glasses in update and makes onTouchEvent
   * swallow every touch from then on.
   */
  public void gameOver() {
    messageBanner.showText("Game Over",0xffff0000);
    messageBanner.persistent = true;
    gameOverFlag = true;
    submitScore();
  }

  /**
   * Saves the current score to the slot of the running mode; career mode saves nothing here.
   */
  public void submitScore() {
    if (GameSettings.getMode() == GameMode.SodaWar) {
      GameSettings.saveSodaWarScore(scoreKeeper.getScore());
    } else if (GameSettings.getMode() == GameMode.BeerBonanza) {
      GameSettings.saveBeerBonanzaScore(scoreKeeper.getScore());
    }
  }

  Canvas frameCanvas = null;
  /**
   * Called with the slot sprite whose order ran out. The order is removed from the queue and the
   * missed-order value is shown over that slot. scoreTexts is checked because it is null before
   * the first layout and after releaseBitmaps.
   */
  public void orderExpired(AnimatedSprite animation) {
    orderQueue.onRequestServed(animation.name);
    if (scoreTexts != null && scoreTexts[animation.slotIndex] != null) {
      scoreTexts[animation.slotIndex].showNumber(scoreKeeper.scoreMissed(animation.name));
    }
    
  }
  /**
   * Returned by isRunning; set true by startGameThread and false by stopGameThread.
   */
  boolean running = true;
	/**
	 * Career mode only. Writes a PNG of the dragged beer bottle if a beer drag is active,
	 * otherwise of the glass GlassRenderer last rendered. It then opens a send chooser with that
	 * file's URI and pauses the game. It must run before the drag fields are cleared, because it
	 * reads beerDragging and draggedBeer. Any failure is logged, and sharePending is cleared
	 * either way.
	 */
	private void shareDrinkImage() {
  	if (GameSettings.getMode() == GameMode.CareerMode) {
		  try {
  	    FileOutputStream fos = ScreenScale.context.openFileOutput("socialDrink.png", Context.MODE_WORLD_READABLE);
  	    if (beerDragging) {
  	      draggedBeer.image.compress(CompressFormat.PNG, 100, fos);
  	    } else {
  	      GlassRenderer.renderedGlass.compress(CompressFormat.PNG, 100, fos);
  	    }
  	    fos.flush();
  	    fos.close();
  	    Uri uri = Uri.fromFile(ScreenScale.context.getFileStreamPath("socialDrink.png"));
  	    
  	    Intent share = new Intent(Intent.ACTION_SEND);
  	    share.setType("image/png");
  	    share.putExtra(Intent.EXTRA_STREAM, uri);
        activity.startActivity(Intent.createChooser(share, "Send Drink Using:"));
        activity.pauseGame();
		  } catch (Exception e) {
		    Log.e("com.ixrinix.tikibar", "Error Saving social drink", e);
		  }
          sharePending = false;
  	}
  }
  Rect scratchRect = null;
  Rect tempRect = null;
  @Override
  public final void update() {
    long now = System.currentTimeMillis();
    long elapsed = 0;
    if (lastUpdateTime > 0) {
      elapsed += (now - lastUpdateTime);
    }
    lastUpdateTime = now;
    if (messageBanner != null) {
      messageBanner.update(elapsed);
    }
    if (scoreTexts != null) {
	    for (FloatingText ft : scoreTexts) {
	      if (ft != null) {
	        ft.update(elapsed);
	      }
	    }
    }
    if (!gameOverFlag) {
	    if (itemCard != null && itemCard.selected) {
	      return;
	    }
	    if (orderQueue != null) {
	      orderQueue.update(elapsed);
	    }
	    if (glasses != null) {
	      for (AnimatedSprite g : glasses) {
	        g.update(elapsed);
	      }
	    }
    }

    if (lastAdTime == 0) {
      lastAdTime = now;
    }
    // Asks the activity for a new ad once at least 32 seconds have passed since the last request;
    // lastAdTime is seeded on the first update so the first reload is 32 s in.
    if (lastAdTime + 32000 < now) {
      activity.reloadAd();
      lastAdTime = now;
    }
  }
  
  /**
   * Resetting lastUpdateTime makes the first frame after a restart advance by 0 ms instead of by
   * the paused time. A new GameThread is made on each call because a Java thread cannot be started
   * twice.
   */
  public final void startGameThread(SurfaceHolder holder) {
    running = true;
    lastUpdateTime = 0;
    gameThread = new GameThread(holder, this);
    gameThread.setRunning(true);
    gameThread.start();
    if (GameSettings.isMusicEnabled()) {
      GameSettings.resumeMusic();
    }
  }

  @Override
  public final boolean onTouchDown(final MotionEvent e) {
    int x = (int) e.getRawX();
    int y = (int) e.getRawY();
    if (beerMenu.visible && !itemCard.selected) {
      draggedBeer = beerMenu.findButton(x,y);
      if (draggedBeer != null) {
        beerDragging = true;
        touchX = x;
        touchY = y;
        if (GameSettings.isSoundEnabled()) {
          SoundManager.playSound(11);
        }
      }     
    }
    if ((liquorMenu.open && drinkMenu.visible) && !itemCard.selected) {
      draggedLiquor = liquorMenu.liquorAt(x, y);
      if (draggedLiquor != null) {
        liquorDragging = true;
        touchX = x;
        touchY = y;
        if (GameSettings.isSoundEnabled()) {
          SoundManager.playSound(11);
        }
      }
    }
    if ((mixerMenu.open && drinkMenu.visible) && !itemCard.selected) {
      draggedMixer = mixerMenu.mixerAt(x, y);
      if (draggedMixer != null) {
        mixerDragging = true;
        touchX = x;
        touchY = y;
      }
    }
    if ((juiceMenu.open && drinkMenu.visible) && !itemCard.selected) {
      draggedJuice = juiceMenu.juiceAt(x, y);
      if (draggedJuice != null) {
        juiceDragging = true;
        touchX = x;
        touchY = y;
      }
    }
    if (garnishMenu.visible && drinkMenu.visible && !itemCard.selected) {
      draggedGarnish = garnishMenu.findItem(x, y);
      if (draggedGarnish != null) {
        garnishDragging = true;
        touchX = x;
        touchY = y;        
      }
    }
    if (drinkMenu.visible && !itemCard.selected && sodaGunArea.contains(x, y)) {
      sodaDragging = true;
      touchX = x;
      touchY = y;      
    }
    if (drinkMenu.visible && drinkMenu.glassBounds.contains(x,y)) {
      if (!drinkMenu.hasContents() && !itemCard.selected) {
        glassDragging = true;
        draggedDrink = drinkMenu.drink;
        dragGlassBounds = GlassRenderer.glassBounds;
        dragGlassBitmap = GlassRenderer.renderedGlass;
        touchX = x;
        touchY = y; 
      }
    }
      
    return true;
  }

  @Override
  public final boolean onScroll(final MotionEvent e) {
    int x = (int) e.getRawX();
    int y = (int) e.getRawY();
    if (beerDragging || glassDragging) {
      touchX = x;
      touchY = y;
      for (AnimatedSprite s : glasses) {
        s.highlighted = s.bounds.contains(touchX,touchY);
      }
      sharePending = sendArea.contains(touchX, touchY);
    }
    if (liquorDragging || juiceDragging || sodaDragging || garnishDragging || mixerDragging) {
      touchX = x;
      touchY = y;
    } else if (glassDragging) {
      touchX = x;
      touchY = y;
      if (drinkMenu.visible && !drinkMenu.glassBounds.contains(x, y)) {
        drinkMenu.visible = false;
      }
    } else if (drinkMenu.visible && drinkMenu.glassBounds.contains(x, y)) {
      drinkMenu.setLevel(y);
    }
    return true;
  }
  /**
   * Recycles the decoded bitmaps and drops the paints, menus, sprites, drag items, score texts and
   * order queue. onDraw and the touch handlers dereference many of these, so it belongs after
   * stopGameThread. surfaceChanged rebuilds the menus and sprites but not the paints.
   */
  public final void releaseBitmaps() {
    if (backgroundBitmap != null)     {
      backgroundBitmap.recycle();     
    }
    if (fridgeOpenBitmap != null)     {
      fridgeOpenBitmap.recycle();     
    }
    if (freezerOpenBitmap != null)     {
      freezerOpenBitmap.recycle();     
    }
    if (chalkboardBitmap != null)     {
      chalkboardBitmap.recycle();     
    }
    if (sendBitmap != null)     {
      sendBitmap.recycle();     
    }
    if (dragGlassBitmap != null)     {
      dragGlassBitmap.recycle();     
    }
    if (sodaBitmap != null)     {
      sodaBitmap.recycle();     
    }
    titlePaint = null;
    outlinePaint = null;
    dimPaint = null;
    monoPaint = null;
    labelPaint = null;
    alertPaint = null;
    drinkMenu = null;
    beerMenu = null;
    liquorMenu = null;
    mixerMenu = null;
    juiceMenu = null;
    sodaPanel = null;
    garnishMenu = null;
    itemCard = null;
    if (glasses != null) {
      for (AnimatedSprite g: glasses) {
        g = null;
      }
    }
    glasses = null;
    
    draggedBeer = null;
    draggedLiquor = null;
    draggedJuice = null;
    draggedMixer = null;
    draggedDrink = null;
    draggedGarnish = null;
    if (scoreTexts != null) {
      for (FloatingText f : scoreTexts) {
        f = null;
      }
    }
    scoreTexts = null;
    orderQueue = null;
  }

  @Override
  public final boolean onSingleTap(final MotionEvent e) {
    boolean handled = false;
    if (beerDragging) {
      beerDragging = false;
      draggedBeer = null;
    } else {


      int x = (int) e.getRawX();
      int y = (int) e.getRawY();
      for (AnimatedSprite s : glasses) {
        if (s.playing && s.bounds.contains(x,y)) {
          itemCard.setItem(s.name);
          itemCard.selected = true;
        }
      }
      if (careerDrink != null &&
          (shopArea.contains(x, y) || nowArea.contains(x, y) || availableArea.contains(x, y))) {
        activity.finish();
        activity.startActivity(new Intent("com.ixrinix.tikibar.UI.DrinkShopActivity"));
      }
      // On the card, only its close button does anything; every other tap is still consumed.
      if (itemCard.selected) {
        if (itemCard.closeBounds.contains(x,y)) {
          itemCard.selected = false;
        }
        handled = true;
      } else if (drinkMenu.visible  && drinkMenu.handleTouch(x, y)) {
        handled = true;
      } else if (beerMenu.visible) {
        boolean buttonTapped = beerMenu.closeBounds.contains(x,y);
        if (buttonTapped) {
          beerMenu.visible = false;
          handled = true;
        }
        if (buttonTapped) {
          fridgeOpen = false;
          if (GameSettings.isSoundEnabled()) {
            SoundManager.playSound(8);
          }
        }
        handled = true;
      } else if (garnishMenu.visible && garnishMenu.closeBounds.contains(x,y)) {
        garnishMenu.visible = false;
        handled = true;
      } else if (liquorMenu.open) {
        boolean buttonTapped = liquorMenu.closeBounds.contains(x,y);
        if (buttonTapped) {
          liquorMenu.open = false;
        }
        handled = true;
      } else if (mixerMenu.open) {
        boolean buttonTapped = mixerMenu.closeBounds.contains(x,y);
        if (buttonTapped) {
          mixerMenu.open = false;
        }
        handled = true;
      } else if (juiceMenu.open) {
        boolean buttonTapped = juiceMenu.closeBounds.contains(x,y);
        if (buttonTapped) {
          juiceMenu.open = false;
          handled = true;
        }
        if (buttonTapped) {
          fridgeOpen = false;
          if (GameSettings.isSoundEnabled()) {
            SoundManager.playSound(8);
          }
        }
        handled = true;
      }
  
      if (!handled) {
        // The beer shelf and juice shelf sit inside the fridge door area, so with the fridge open
        // their taps are checked first and a door tap then just keeps the fridge open.
        if (fridgeOpen) {
          if (beerShelfArea.contains(x,y)) {
            if (CareerData.beers.length > 0) {
              beerMenu.visible = true;
	          if (GameSettings.isSoundEnabled()) {
	            SoundManager.playSound(9);
	          }
            }
          }
          if (juiceShelfArea.contains(x,y)) {
            if (CareerData.juices.length > 0) {
              juiceMenu.open = true;
            }
          }
          if (fridgeDoorArea.contains(x,y)) {
            return true;
          }
        } else if (fridgeDoorArea.contains(x,y)) {
          fridgeOpen = true;
          freezerOpen = false;
          if (GameSettings.isSoundEnabled()) {
            SoundManager.playSound(7);
          }
          return true;
        }
        // With the freezer open, iceArea lies inside the freezer door area and ices the drink,
        // taking priority over the door.
        if (freezerOpen) {
          if (iceArea.contains(x,y) && drinkMenu.visible) {
            drinkMenu.addIce();
            if (GameSettings.isSoundEnabled()) {
              SoundManager.playSound(1);
            }
          } else if (freezerDoorArea.contains(x,y)) {
            return true;
          }
        } else if (freezerDoorArea.contains(x,y)) {
          freezerOpen = true;
          fridgeOpen = false;
          if (GameSettings.isSoundEnabled()) {
            SoundManager.playSound(7);
          }
          return true;
        }
        // A tap that gets past the door checks closes both compartments before the other bar areas
        // are tested.
        freezerOpen = false;
        fridgeOpen = false;
        // The garnish and mixer buttons return only when their catalog has items; with an empty
        // catalog the tap falls through to the glass areas.
        if (garnishButtonArea.contains(x,y)) {
          if (CareerData.garnishes.length > 0) {
            garnishMenu.visible = true;
            return true;
          }
        }
        if (mixerButtonArea.contains(x,y)) {
          if (CareerData.mixers.length > 0) {
            mixerMenu.open = true;
            return true;
          }
        }
        // handled is still false on reaching this block, so only picking a glass here sets it, and
        // the sound below plays only for a glass pick.
        if (collinsArea.contains(x,y)) {
          drinkMenu.setGlass(GlassType.Collins);
          drinkMenu.visible = true; 
          handled = true;
        } else if (highBallArea.contains(x,y)) {
          drinkMenu.setGlass(GlassType.HighBall);
          drinkMenu.visible = true; 
          handled = true;
        } else if (lowBallArea.contains(x,y)) {
          drinkMenu.setGlass(GlassType.LowBall);
          drinkMenu.visible = true; 
          handled = true;
        } else if (margaritaArea.contains(x,y)) {
          drinkMenu.setGlass(GlassType.Margarita);
          drinkMenu.visible = true; 
          handled = true;
        }
        if (handled && GameSettings.isSoundEnabled()) {
          SoundManager.playSound(2);
        }
        // Opening the liquor rack needs at least one liquor in CareerData.
        if (CareerData.liquors.length > 0) {
          if (liquorButtonArea.contains(x, y)) {
            liquorMenu.open = true;
            if (GameSettings.isSoundEnabled()) {
              SoundManager.playSound(9);
            } 
          }
        }
        // Outside career mode the send target is neither drawn nor explained.
        if (GameSettings.getMode() == GameMode.CareerMode) {
          if (sendArea.contains(x, y)) {
            Toast.makeText(ScreenScale.context,
                           "Drop a drink here to send to a friend",
                           Toast.LENGTH_SHORT).show();
          }
        }
      }
	}
    return true;
  }
  
  /**
   * running is cleared first so isRunning reports false. join is retried after every interrupt
   * until the thread has ended, so this call blocks until the game thread returns.
   */
  public final void stopGameThread() {
    if (GameSettings.isMusicEnabled()) {
      SoundManager.pauseMusic();
      SoundManager.playSound(13);
    }
    running = false;
    boolean retry = true;
    while (retry) {
      try {
        if (gameThread != null) {
          gameThread.setRunning(false);
          gameThread.join();
        }
        retry = false;
      } catch (InterruptedException ie) {}
    }

  }
  @Override
  public final void onDraw(Canvas canvas) {
    canvas.drawColor(0xff000000);
    if (fridgeOpen) {
      canvas.drawBitmap(fridgeOpenBitmap, backgroundSourceRect, GameSettings.getGameRect(), null);
    } else if (freezerOpen) {
      canvas.drawBitmap(freezerOpenBitmap, backgroundSourceRect, GameSettings.getGameRect(), null);
    } else {
      canvas.drawBitmap(backgroundBitmap, backgroundSourceRect, GameSettings.getGameRect(), null);
    }
    if (GameSettings.getMode() == GameMode.CareerMode) {
      canvas.drawBitmap(sendBitmap, sendSourceRect, sendArea, null);
    }

    if (glasses != null) {
      for (AnimatedSprite s : glasses) {
        s.draw(canvas);
      }
    }

    canvas.drawBitmap(chalkboardBitmap, chalkboardSourceRect, chalkboardArea, null);

    if (drinkMenu != null) {
      drinkMenu.draw(canvas);
      beerMenu.draw(canvas);
      liquorMenu.draw(canvas);
      juiceMenu.draw(canvas);
      garnishMenu.draw(canvas);
      mixerMenu.draw(canvas);
      scoreKeeper.draw(canvas);
      for (FloatingText ft : scoreTexts) {
        ft.draw(canvas);
      }
      messageBanner.draw(canvas);
      itemCard.draw(canvas);
    }
    if (careerDrink != null) {
      canvas.drawText("NOW", (float) nowTextPoint.x, (float) nowTextPoint.y, alertPaint);
      canvas.drawText("AVAILABLE", (float) availableTextPoint.x, (float) availableTextPoint.y, alertPaint);
      
      // Beer offers are drawn with bottle bounds into the narrower shopBeerArea; other drinks use
      // glass bounds in the full shopArea.
      if (careerDrink.type.equalsIgnoreCase("beer")) {
        canvas.drawBitmap(careerDrink.image, BeerCatalog.beerBounds, shopBeerArea, null);
      } else {
        canvas.drawBitmap(careerDrink.image, GlassRenderer.glassBounds, shopArea, null);
      }
    }
    if (beerDragging && draggedBeer != null) {
      // Dragged items are drawn at bottle size around a point half a bottle height above the
      // finger, e.g. a finger at y 500 with bottle height 100 gives a center at y 450.
      Rect dragRect = RectUtils.fromCenter(BeerCatalog.getBottleSpacing(),
                                      BeerCatalog.getBottleHeight(),
                                      new Point(touchX, touchY - BeerCatalog.getBottleHeight()/2));
      canvas.drawBitmap(draggedBeer.image, BeerCatalog.beerBounds, dragRect, null);
    }
    if (liquorDragging && draggedLiquor != null) {
      Rect dragRect = RectUtils.fromCenter(BeerCatalog.getBottleSpacing(),
                                      BeerCatalog.getBottleHeight(),
                                      new Point(touchX, touchY - BeerCatalog.getBottleHeight()/2));
      canvas.drawBitmap(draggedLiquor.image, draggedLiquor.bounds, dragRect, null);
    }
    if (mixerDragging && draggedMixer != null) {
      Rect dragRect = RectUtils.fromCenter(BeerCatalog.getBottleSpacing(),
                                      BeerCatalog.getBottleHeight(),
                                      new Point(touchX, touchY - BeerCatalog.getBottleHeight()/2));
      canvas.drawBitmap(draggedMixer.image, draggedMixer.bounds, dragRect, null);
    }
    if (juiceDragging && draggedJuice != null) {
      Rect dragRect = RectUtils.fromCenter(BeerCatalog.getBottleSpacing(),
                                      BeerCatalog.getBottleHeight(),
                                      new Point(touchX, touchY - BeerCatalog.getBottleHeight()/2));
      canvas.drawBitmap(draggedJuice.image, draggedJuice.bounds, dragRect, null);
    }
    if (glassDragging && draggedDrink != null) {
      // A dragged glass is drawn twice as wide as a bottle.
      Rect dragRect = RectUtils.fromCenter(BeerCatalog.getBottleSpacing() * 2,
                                      BeerCatalog.getBottleHeight(),
                                      new Point(touchX, touchY - BeerCatalog.getBottleHeight()/2));
      canvas.drawBitmap(dragGlassBitmap, dragGlassBounds, dragRect, null);
    }
    if (sodaDragging) {
      Rect dragRect = RectUtils.fromCenter(BeerCatalog.getBottleSpacing(),
                                      BeerCatalog.getBottleHeight(),
                                      new Point(touchX, touchY - BeerCatalog.getBottleHeight()/2));
      canvas.drawBitmap(sodaBitmap, sodaSourceRect, dragRect, null);
    }
    if (garnishDragging) {
      Rect dragRect = RectUtils.fromCenter(GarnishCatalog.getGarnishWidth(),
                                      GarnishCatalog.getGarnishHeight(),
                                      new Point(touchX, touchY - GarnishCatalog.getGarnishHeight()/2));
      canvas.drawBitmap(draggedGarnish.image, draggedGarnish.bounds, dragRect, null);
    }


  }
  @Override
  public final boolean isRunning() {
    return running;
  }
  
  /**
   * Outside career mode careerDrink keeps its current value. It is refreshed at construction and
   * after each served order.
   */
  private void loadCareerOrder() {
    if (GameSettings.getMode() == GameMode.CareerMode) {
      careerDrink = PurchaseItems.getBestAffordable();
    }
  }
  private int spareCount = 0;
  int spareIndex = 0;
  @Override
  public final boolean onTouchEvent(final MotionEvent e) {
    boolean result = false;
    if (gameOverFlag) {
      result = true;
    } else {
      if (beerDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          for (AnimatedSprite s : glasses) {
            // A beer serves only a playing slot whose name equals the beer's key. It is scored
            // with a null drink, together with the slot's duration and totalTime.
            if (s.playing && s.bounds.contains(x,y) && s.name.equals(draggedBeer.key)) {
              s.playing = false;
              orderQueue.onRequestServed(s.name);
              scoreTexts[s.slotIndex].showNumber(scoreKeeper.scoreServed(s.name, null, s.duration, s.totalTime));
              loadCareerOrder();
              
              if (GameSettings.isSoundEnabled()) {
                SoundManager.playSound(10);
              }
              
            }
	        s.highlighted = false;
	      }
	      // Sharing runs before draggedBeer is cleared, because shareDrinkImage reads its image.
	      if (sharePending) {
		    shareDrinkImage();
	      }
	      draggedBeer = null;
	      beerDragging = false;
	      sharePending = false;
        }
      }
      if (liquorDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          if (drinkMenu.visible && drinkMenu.glassBounds.contains(x, y)) {
            drinkMenu.setLiquor(draggedLiquor);
          }
          draggedLiquor = null;
          liquorDragging = false;
          sharePending = false;
        }
      }
      if (juiceDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          if (drinkMenu.visible && drinkMenu.glassBounds.contains(x, y)) {
            drinkMenu.setJuice(draggedJuice);
          }
          draggedJuice = null;
          juiceDragging = false;
        }
      }
      if (mixerDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          if (drinkMenu.visible && drinkMenu.glassBounds.contains(x, y)) {
            drinkMenu.setMixer(draggedMixer);
          }
          draggedMixer = null;
          mixerDragging = false;
        }
      }
      if (glassDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          for (AnimatedSprite s : glasses) {
            // A glass serves any playing slot whose name does not start with "beer_", and the
            // built drink goes to scoreServed for scoring.
            if (s.playing && s.bounds.contains(x,y) && !s.name.startsWith("beer_")) {
              s.playing = false;
              orderQueue.onRequestServed(s.name);
              scoreTexts[s.slotIndex].showNumber(scoreKeeper.scoreServed(s.name, draggedDrink, s.duration, s.totalTime));
              loadCareerOrder();
              if (GameSettings.isSoundEnabled()) {
                SoundManager.playSound(10);
              }
              
            }
            s.highlighted = false;
          }
          if (sharePending) {
    	        shareDrinkImage();
          }
          draggedDrink = null;
          glassDragging = false;
        }
      }
      if (sodaDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          if (drinkMenu.visible && drinkMenu.glassBounds.contains(x, y)) {
            drinkMenu.selectSoda();
          }
          sodaDragging = false;
        }
      }
      if (garnishDragging) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
          int x = (int) e.getRawX();
          int y = (int) e.getRawY();
          if (drinkMenu.visible && drinkMenu.glassBounds.contains(x, y)) {
            drinkMenu.addGarnish(draggedGarnish);
          }
          draggedGarnish = null;
          garnishDragging = false;
        }
      }
      result = gestureDetector.onTouchEvent(e);
    }
    return result;
  }
  
  
  @Override
  public final void surfaceChanged(final SurfaceHolder holder, final int format, final int w, final int h) {
    surfaceReady = true;
    GameSettings.gameWidth = w;
    GameSettings.gameHeight = h;
    GameSettings.resetGameRect();
    highBallArea = ScreenScale.getScaledRect(0.17f, 0.62f, 0.24f, 0.74f);
    lowBallArea = ScreenScale.getScaledRect(0.245f, 0.65f, 0.32f, 0.74f);
    collinsArea = ScreenScale.getScaledRect(0.325f, 0.62f, 0.39f, 0.74f);
    margaritaArea = ScreenScale.getScaledRect(0.4f, 0.62f, 0.5f, 0.74f);
    
    garnishButtonArea = ScreenScale.getScaledRect(0.51f, 0.66f, 0.58f, 0.74f);
    liquorButtonArea = ScreenScale.getScaledRect(0.16f, 0.77f, 0.31f, 0.93f);
    mixerButtonArea = ScreenScale.getScaledRect(0.47f, 0.79f, 0.58f, 0.94f);
    sodaGunArea = ScreenScale.getScaledRect(0.6f, 0.6f, .69f, 0.83f);
    freezerDoorArea = ScreenScale.getScaledRect(0.7f, 0.61f, .86f, 0.76f);
    fridgeDoorArea = ScreenScale.getScaledRect(0.7f, 0.77f, .86f, 0.98f);
    beerShelfArea = ScreenScale.getScaledRect(0.7f, 0.77f, .78f, 0.98f);
    juiceShelfArea = ScreenScale.getScaledRect(0.78f, 0.79f, .85f, 0.98f);
    unusedArea = ScreenScale.getScaledRect(0.74f, 0.38f, .82f, 0.57f);
    iceArea = ScreenScale.getScaledRect(0.7f, 0.65f, .76f, 0.76f);
    chalkboardArea = ScreenScale.getScaledRect(0f, 0f, .222f, .208f);
    sendArea = ScreenScale.getScaledRect(.002f, .383f, .108f, .571f);
    shopArea = ScreenScale.getScaledRect(.001f, .715f, .108f, .908f);
    nowArea = ScreenScale.getScaledRect(.001f, .918f, .108f, .956f);
    availableArea = ScreenScale.getScaledRect(.001f, .958f, .108f, .996f);
    nowTextPoint = RectUtils.centerOf(nowArea);
    availableTextPoint = RectUtils.centerOf(availableArea);
    shopBeerArea = ScreenScale.getScaledRect(.028f, .715f, .081f, .908f);
    // The pour view and the soda panel share the soda bitmap and its source rect, and the panel
    // hangs off the pour view.
    drinkMenu = new PourView(outlinePaint, ScreenScale.getScaledRect(0.75f,0.03f,0.98f, 0.45f));
    drinkMenu.fillBounds = ScreenScale.getScaledRect(0.724f, 0.238f, 0.782f, 0.446f);
    drinkMenu.outline = ScreenScale.getScaledRect(0.939f, 0.408f, 0.94f, 0.409f);
    drinkMenu.sodaBitmap = sodaBitmap;
    drinkMenu.sodaBounds = sodaSourceRect;
    sodaPanel = new SodaPanel();
    sodaPanel.dstRect = ScreenScale.getScaledRect(0.637f, 0.029f, 0.867f, 0.858f);
    sodaPanel.image = sodaBitmap;
    sodaPanel.srcRect = sodaSourceRect;
    sodaPanel.cokeBounds = ScreenScale.getScaledRect(0.706f, 0.223f, 0.803f, 0.304f);
    sodaPanel.spriteBounds = ScreenScale.getScaledRect(0.706f, 0.321f, 0.803f, 0.396f);
    sodaPanel.grapeBounds = ScreenScale.getScaledRect(0.706f, 0.417f, 0.803f, 0.496f);
    sodaPanel.orangeBounds = ScreenScale.getScaledRect(0.706f, 0.508f, 0.803f, 0.592f);
    sodaPanel.sodaWaterBounds = ScreenScale.getScaledRect(0.706f, 0.602f, 0.803f, 0.688f);
    drinkMenu.soda = sodaPanel;
    int itemCount = CareerData.garnishes.length;
    // The garnish rack's left edge moves left 0.09 of the width per garnish, and its right edge
    // stays fixed at 0.582; e.g. 2 garnishes give a left edge of 0.543 - 0.18 = 0.363.
    float rackEdge = 0.54300004f - ( 0.09f * itemCount);
    garnishMenu = new ItemRow(outlinePaint, ScreenScale.getScaledRect(rackEdge, 0.604f, 0.582f, 0.760f));
    garnishMenu.closeBounds = ScreenScale.getScaledRect(0.541f, 0.61f, 0.579f, 0.677f);
    itemCount = CareerData.beers.length;
    // Same scheme for beers at 0.088 per bottle: 3 beers give 0.835 - 0.264 = 0.571, with the
    // right edge at 0.874.
    rackEdge = 0.83500004f - ( 0.088f * itemCount);
    beerMenu = new ButtonRow(outlinePaint, ScreenScale.getScaledRect(rackEdge, 0.687f, 0.874f, 1.000f));
    beerMenu.closeBounds = ScreenScale.getScaledRect(0.833f, 0.693f, 0.871f, 0.760f);

    itemCount = CareerData.liquors.length;
    // The liquor rack grows to the right instead, and its close button is the last 0.039 of it;
    // e.g. 2 liquors give a right edge of 0.332 and a close button from 0.293 to 0.332.
    rackEdge = 0.156f + ( 0.088f * itemCount);
    liquorMenu = new LiquorRack(outlinePaint, ScreenScale.getScaledRect(0.117f, 0.687f, rackEdge, 1.000f));
    liquorMenu.closeBounds = ScreenScale.getScaledRect(rackEdge-0.039f, 0.693f, rackEdge, 0.760f);

    itemCount = CareerData.mixers.length;
    // The mixer and juice racks grow leftward from fixed right edges, 0.088 per item.
    rackEdge = 0.546f - ( 0.088f * itemCount);
    mixerMenu = new MixerRack(outlinePaint, ScreenScale.getScaledRect(rackEdge, 0.687f, 0.585f, 1.000f));
    mixerMenu.closeBounds = ScreenScale.getScaledRect(0.544f, 0.693f, 0.582f, 0.760f);


    itemCount = CareerData.juices.length;
    rackEdge = 0.805f - ( 0.088f * itemCount);
    juiceMenu = new JuiceRack(outlinePaint, ScreenScale.getScaledRect(rackEdge, 0.687f, 0.844f, 1.000f));
    juiceMenu.closeBounds = ScreenScale.getScaledRect(0.803f, 0.693f, 0.841f, 0.760f);

    // Start and end text sizes for the slot scores, scaled by screen width: a 1680-pixel-wide game
    // rect gives 10 and about 58.9.
    float startSize = GameSettings.getGameRect().width() / 168.0f;
    float endSize = GameSettings.getGameRect().width() / 28.5f;
    if (glasses == null) {
      glasses = new AnimatedSprite[8];
    }
    scoreTexts = new FloatingText[8];
    if (glasses[0] == null) {
      glasses[0] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    // Slots 0-3 form the lower row (top 0.354 to 0.563) and slots 4-7 the upper row (0.146 to
    // 0.354). Each row has four columns about 0.117 wide. Each score text sits over the right half
    // of its slot, shifted 0.1 lower.
    glasses[0].setBounds(ScreenScale.getScaledRect(.211f, .354f, .328f, .563f));
    glasses[0].slotIndex = 0;
    scoreTexts[0] = new FloatingText(ScreenScale.getScaledRect(.270f, .454f, .328f, .663f), startSize, endSize);
    if (glasses[1] == null) {
      glasses[1] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[1].setBounds(ScreenScale.getScaledRect(.329f, .354f, .446f, .563f));
    glasses[1].slotIndex = 1;
    scoreTexts[1] = new FloatingText(ScreenScale.getScaledRect(.388f, .454f, .446f, .663f), startSize, endSize);
    if (glasses[2] == null) {
      glasses[2] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[2].setBounds(ScreenScale.getScaledRect(.447f, .354f, .564f, .563f));
    glasses[2].slotIndex = 2;
    scoreTexts[2] = new FloatingText(ScreenScale.getScaledRect(.506f, .454f, .564f, .663f), startSize, endSize);
    if (glasses[3] == null) {
      glasses[3] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[3].setBounds(ScreenScale.getScaledRect(.566f, .354f, .683f, .563f));
    glasses[3].slotIndex = 3;
    scoreTexts[3] = new FloatingText(ScreenScale.getScaledRect(.625f, .454f, .683f, .663f), startSize, endSize);
    if (glasses[4] == null) {
      glasses[4] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[4].setBounds(ScreenScale.getScaledRect(.211f, .146f, .328f, .354f));
    glasses[4].slotIndex = 4;
    scoreTexts[4] = new FloatingText(ScreenScale.getScaledRect(.270f, .246f, .328f, .454f), startSize, endSize);
    if (glasses[5] == null) {
      glasses[5] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[5].setBounds(ScreenScale.getScaledRect(.329f, .146f, .446f, .354f));
    glasses[5].slotIndex = 5;
    scoreTexts[5] = new FloatingText(ScreenScale.getScaledRect(.388f, .246f, .446f, .454f), startSize, endSize);
    if (glasses[6] == null) {
      glasses[6] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[6].setBounds(ScreenScale.getScaledRect(.447f, .146f, .564f, .354f));
    glasses[6].slotIndex = 6;
    scoreTexts[6] = new FloatingText(ScreenScale.getScaledRect(.506f, .246f, .564f, .454f), startSize, endSize);
    if (glasses[7] == null) {
      glasses[7] = new AnimatedSprite(this, dimPaint, outlinePaint);
    }
    glasses[7].setBounds(ScreenScale.getScaledRect(.566f, .146f, .683f, .354f));
    glasses[7].slotIndex = 7;
    scoreTexts[7] = new FloatingText(ScreenScale.getScaledRect(.625f, .246f, .683f, .454f), startSize, endSize);

    // set up message banner
    startSize = GameSettings.getGameRect().width() / 28.5f;
    endSize = GameSettings.getGameRect().width() / 10.0f;
    messageBanner = new FloatingText(ScreenScale.getScaledRect(.499f, .34f, .500f, .342f), startSize, endSize);
    // The mode picks the first level and score keeper. SodaWar and BeerBonanza start at 1001 and
    // 2001 and store it as levelBase. Career starts at 1 with no beers, 2 with beers but no liquor
    // license, and 3 with a license.
    if (scoreKeeper == null) {
      
      orderQueue = new CustomerController(this);
      switch (GameSettings.getMode()) {
        case SodaWar:
          orderQueue.loadLevel(1001);
          orderQueue.levelBase = 1001;
          scoreKeeper = new ComboScoreKeeper();
          scoreKeeper.setLineHeight((int) Math.round(GameSettings.gameHeight * 0.05));
          ((ComboScoreKeeper)scoreKeeper).game = this;
          break;
        case BeerBonanza:
          orderQueue.loadLevel(2001);
          orderQueue.levelBase = 2001;
          scoreKeeper = new ComboScoreKeeper();
          ((ComboScoreKeeper)scoreKeeper).game = this;
          break;
        case CareerMode:
        default:
          if (CareerData.beers.length == 0) {
            orderQueue.loadLevel(1);
          } else {
            if (!CareerData.liquorLicense) {
              orderQueue.loadLevel(2);
            } else {
              orderQueue.loadLevel(3);
            }
          }
          scoreKeeper = new IncomeScoreKeeper();
          break;
      }
    }

    // Applied on every layout because the sizes depend on the new height and width. For example, a
    // height of 800 gives a line height of 40, and a width of 1280 gives a value offset of 256.
    scoreKeeper.setTextPaint(outlinePaint);
    scoreKeeper.setPaint(titlePaint);
    scoreKeeper.setBounds(ScreenScale.getScaledRect(0.01f, 0.05f, 0.03f, 0.363f));
    scoreKeeper.setLineHeight((int) Math.round(GameSettings.gameHeight * 0.05));
    scoreKeeper.setValueOffset((int) Math.round(GameSettings.gameWidth * 0.2));

    // Rebuilt with fresh bounds on every layout. Its line height is 4% of the height, e.g. 32 at a
    // height of 800.
    itemCard = new ItemCard();
    itemCard.cardBounds = ScreenScale.getScaledRect(.198f, .181f, .783f, .804f);

    itemCard.textureBounds = ScreenScale.getScaledRect(.204f, .192f, .437f, .606f);
    itemCard.labelPos = RectUtils.centerOf(ScreenScale.getScaledRect(.377f, .260f, .731f, .225f));
    itemCard.ingredientBounds = ScreenScale.getScaledRect(.454f, .330f, .758f, .604f);
    itemCard.instructionBounds = ScreenScale.getScaledRect(.250f, .629f, .760f, .783f);
    itemCard.closeBounds = ScreenScale.getScaledRect(.742f, .188f, .780f, .255f);
    itemCard.framePaint = outlinePaint;
    itemCard.titlePaint = labelPaint;
    itemCard.textPaint = monoPaint;
    itemCard.lineHeight = (int) Math.round(GameSettings.gameHeight * 0.04);
  }
  
  @Override
  public final void surfaceCreated(final SurfaceHolder holder) {
    surfaceReady = true;
    if (!surfaceValid) {
      startGameThread(holder);
    }
    surfaceValid = true;
  }


  @Override
  public final void surfaceDestroyed(final SurfaceHolder holder) {
    surfaceValid = false;
  }

  
  /**
   * Decodes every bitmap and builds every paint before surfaceChanged can use them. PurchaseItems
   * is loaded before loadCareerOrder reads the best affordable item. The holder callback is
   * registered last, once the fields the surface callbacks rely on are set.
   */
  public TikiBarView(final TikiBarActivity context) {
    super(ScreenScale.context);
    activity = context;
    TimerFrames.load();  
    backgroundBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.tiki_bar);
    fridgeOpenBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.tiki_bar_fridge_open);
    freezerOpenBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.tiki_bar_freezer_open);
    backgroundSourceRect = RectUtils.fromBitmap(backgroundBitmap); 
    chalkboardBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.chalkboard);
    chalkboardSourceRect = RectUtils.fromBitmap(chalkboardBitmap); 
    sodaBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.soda);
    sodaSourceRect = RectUtils.fromBitmap(sodaBitmap); 
    sendBitmap = BitmapFactory.decodeResource(ScreenScale.context.getResources(), R.drawable.send);
    sendSourceRect = RectUtils.fromBitmap(sendBitmap);
    titlePaint = new Paint();
    titlePaint.setColor(Color.WHITE);
    titlePaint.setTextSize(ScreenScale.scaleY(25));
    Typeface myFont = Typeface.createFromAsset(ScreenScale.context.getAssets(), "fonts/PRISTINA.TTF");
    titlePaint.setTypeface(myFont);
    titlePaint.setShadowLayer(1, 2, 2, Color.BLACK);
    labelPaint = new Paint();
    labelPaint.setColor(Color.WHITE);
    labelPaint.setTextSize(ScreenScale.scaleY(25));
    labelPaint.setTypeface(Typeface.SANS_SERIF);
    labelPaint.setShadowLayer(0.1f, 2, 2, Color.DKGRAY);
    labelPaint.setTextAlign(Align.CENTER);

    outlinePaint = new Paint();
    outlinePaint.setColor(Color.LTGRAY);
    outlinePaint.setStyle(Style.STROKE);
    outlinePaint.setStrokeWidth(2);
    outlinePaint.setStrokeJoin(Join.ROUND);
    outlinePaint.setShadowLayer(2f, 4, 4, Color.DKGRAY);

    monoPaint = new Paint();
    monoPaint .setTextSize(ScreenScale.scaleY(18));
    monoPaint .setColor(Color.WHITE);
    monoPaint .setTypeface(Typeface.MONOSPACE);

    alertPaint = new Paint();
    alertPaint.setTextSize(ScreenScale.scaleY(20));
    alertPaint.setColor(Color.RED);
    myFont = Typeface.createFromAsset(ScreenScale.context.getAssets(), "fonts/impact.ttf");
    alertPaint.setTypeface(myFont);
    alertPaint.setTextAlign(Align.CENTER);
    alertPaint.setShadowLayer(1f, 2, 2, Color.WHITE);

    dimPaint = new Paint();
    // Half-opaque paint handed to each order slot sprite.
    dimPaint.setAlpha(128);
    

    PurchaseItems.ensureLoaded();
    loadCareerOrder();

    // Touches reach this detector only through onTouchEvent, after the drag-release handling
    // there.
    gestureDetector = new GestureDetector(ScreenScale.context, new GestureHandler(this));
    gestureDetector.setIsLongpressEnabled(true);

    getHolder().addCallback(this);
  }
}
