/*
 * Shows or hides one view of the web activity when run. Hiding uses INVISIBLE, so unlike
 * GoneVisibilityRunnable the view keeps its layout space.
 */
package app.web.insets;

import android.view.View;

import com.eltator.vanilla.activity.web.WebActivity;

public final class VisibilityToggleRunnable implements Runnable {
    public final boolean visible;
    public final WebActivity activity;

    public VisibilityToggleRunnable(WebActivity webActivity, boolean z) {
        this.activity = webActivity;
        this.visible = z;
    }

    @Override
    public final void run() {
        this.activity.findViewById(2131296861).setVisibility(this.visible ? View.VISIBLE : View.INVISIBLE);
    }
}
