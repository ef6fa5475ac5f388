/*
 * Runnable that PressFeedbackListener posts after a release or cancel. It animates the stored view
 * back to scale 1.0 through the owner's animateScale.
 */
package app.core.common.util.ui.touch;

import android.view.View;

public final class ResetScaleTask implements Runnable {
    public final View view;
    public final PressFeedbackListener owner;

    public ResetScaleTask(PressFeedbackListener pressFeedbackListener, View view) {
        this.owner = pressFeedbackListener;
        this.view = view;
    }

    @Override
    public final void run() {
        this.owner.animateScale(this.view, 1.0f);
    }

}
