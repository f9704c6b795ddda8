package com.ixrinix.tikibar.UI;

/**
 * Calls stopRendering on a separate thread, so the join on the render thread does not block the
 * caller.
 */
final class DrinkShopUpdateThread extends Thread
{
  final DrinkShopActivity activity;

  DrinkShopUpdateThread(DrinkShopActivity paramDrinkShopActivity)
  {
    activity = paramDrinkShopActivity; } 
  @Override
  public final void run() { this.activity.menuView.stopRendering(); } 
}
