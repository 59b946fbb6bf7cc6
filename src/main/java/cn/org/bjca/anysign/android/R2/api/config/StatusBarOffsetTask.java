/*
 * A Runnable that ConfigManager.refreshDisplayMetrics posts to an activity's content view. When it
 * runs, it writes the window's visible-frame top into the manager's statusBarHeight and the
 * content view's top into contentTop.
 */
package cn.org.bjca.anysign.android.R2.api.config;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

final class StatusBarOffsetTask implements Runnable {
    private final Window window;
    private ConfigManager manager;

    StatusBarOffsetTask(ConfigManager configManager, Window window) {
        this.manager = configManager;
        this.window = window;
    }

    @Override
    public final void run() {
        Rect outRect1 = new Rect();
        window.getDecorView().getWindowVisibleDisplayFrame(outRect1);
        manager.statusBarHeight = outRect1.top;

        View findViewById = window.findViewById(Window.ID_ANDROID_CONTENT);
        manager.contentTop = findViewById.getTop();
    }
}
