/*
 * Stops the activity's menu view from rendering on its own thread, reading the view when it runs
 * and ignoring any exception.
 */
package com.ixrinix.tikibar.UI;

final class DrinkShopSafeUpdateThread extends Thread
{
  final DrinkShopActivity activity;

  DrinkShopSafeUpdateThread(DrinkShopActivity activity)
  {
    this.activity = activity; } 
  @Override
  public final void run() { try { this.activity.menuView.stopRendering(); } catch (Exception e)
    {
    } }

}
