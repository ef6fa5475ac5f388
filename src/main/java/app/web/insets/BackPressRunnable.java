/*
 * Runs the web activity's back-press handling, so that step can be handed around or queued as a
 * Runnable.
 */
package app.web.insets;

import com.eltator.vanilla.activity.web.WebActivity;

public final class BackPressRunnable implements Runnable {
    public final WebActivity activity;

    public BackPressRunnable(WebActivity webActivity) {
        this.activity = webActivity;
    }

    @Override
    public final void run() {
        this.activity.onBackPressed();
    }
}
