package com.ixrinix.tikibar.UI;

/**
 * Background thread that stops the main menu's render thread.
 */
final class MainMenuThread extends Thread
{
    final MainMenuActivity menuView;

    MainMenuThread(MainMenuActivity activity) {
        this.menuView = activity;
    }

    @Override
    public final void run() {
        // Any exception is swallowed so this thread always ends quietly.
        try {
            this.menuView.menuView.stopRenderThread();
        }
        catch (Exception ex) {}
    }
}
