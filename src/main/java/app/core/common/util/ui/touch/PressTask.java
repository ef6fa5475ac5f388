/*
 * Runnable that PressFeedbackListener posts on release. It calls owner.performPress on the stored
 * view and prints any Exception that call throws. A null owner still throws, since requireNonNull
 * runs outside the try block.
 */
package app.core.common.util.ui.touch;

import android.view.View;

import java.util.Objects;

public final class PressTask implements Runnable {
    public final View view;

    public final PressFeedbackListener owner;

    public PressTask(PressFeedbackListener pressFeedbackListener, View view) {
        this.owner = pressFeedbackListener;
        this.view = view;
    }

    @Override
    public final void run() {
        PressFeedbackListener owner = this.owner;
        View view = this.view;
        Objects.requireNonNull(owner);
        try {
            owner.performPress(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
