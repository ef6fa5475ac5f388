/*
 * On each change, schedules RemoveCaptureView on the shared handler 100 ms later, which takes the
 * cover view out of the controller's container.
 */
package app.editor.selector;

import app.util.store.AppContext;
import app.video.effect.Listener;

public final class DelayedRemoveTask implements Listener {
    public final ProfessionalController controller;

    @Override
    public final void onChanged() {
        AppContext.instance.handler.postDelayed(new RemoveCaptureView(controller), 100L);
    }

    public DelayedRemoveTask(ProfessionalController controller) {
        this.controller = controller;
    }
}
