/*
 * Detaches the controller's cover view from its container. DelayedRemoveTask posts this task with
 * a 100 ms delay.
 */
package app.editor.selector;

public final class RemoveCaptureView implements Runnable {
    public final ProfessionalController controller;

    @Override
    public final void run() {
        this.controller.container.removeView(this.controller.coverView);
    }

    public RemoveCaptureView(ProfessionalController controller) {
        this.controller = controller;
    }
}
