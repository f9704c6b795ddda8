package com.ixrinix.tikibar.UI;

/**
 * Calls stopRendering on a separate thread, so the join on the render thread does not block the
 * caller.
 */
final class DrinkShopUpdateThread extends Thread
{
  // The view is taken when the pause starts, because onDestroy may clear the activity's field
  // before this thread runs.
  final DrinkShopView menuView;

  DrinkShopUpdateThread(DrinkShopActivity activity)
  {
    menuView = activity.menuView; } 
  @Override
  public final void run() { this.menuView.stopRendering(); } 
}
