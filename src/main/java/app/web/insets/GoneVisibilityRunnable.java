/*
 * Shows or removes one view of the web activity when run. Hiding uses GONE, so the view also gives
 * up its layout space.
 */
package app.web.insets;

import android.view.View;

import com.eltator.vanilla.activity.web.WebActivity;

public final class GoneVisibilityRunnable implements Runnable {
    public final boolean visible;
    public final WebActivity activity;

    public GoneVisibilityRunnable(WebActivity webActivity, boolean z) {
        this.activity = webActivity;
        this.visible = z;
    }

    @Override
    public final void run() {
        this.activity.findViewById(2131296665).setVisibility(this.visible ? View.VISIBLE : View.GONE);
    }
}
