/*
 * Background thread that asks the main menu activity's view to stop its render thread, ignoring
 * any exception raised while doing so.
 */
package com.ixrinix.tikibar.UI;

final class MainMenuThread extends Thread
{
    final MainMenuActivity activity;

    MainMenuThread(MainMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            this.activity.menuView.stopRenderThread();
        }
        catch (Exception ex) {}
    }
}
