/*
 * A PressFeedbackListener whose performPress is empty, so a press triggers no action of its own.
 */
package app.ralmevel.animation;

import android.view.View;

import app.core.common.util.ui.touch.PressFeedbackListener;

public final class NoOpClickListener extends PressFeedbackListener {
    @Override
    public void performPress(View v) {
    }
}
