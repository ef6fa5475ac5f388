/*
 * Holds LongPressHandler entries in a ClipTypeRegistry, together with the owning timeline
 * controller, and finds which handler currently reports a selection.
 */
package seek.handle;

import app.video.editor.timeline.TimelineController;
import app.editor.timeline.track.ClipTypeRegistry;
import app.timeline.selector.SelectedItem;
import app.seek.clip.touch.LongPressHandler;

public class HandleGroup extends ClipTypeRegistry<LongPressHandler> {
    public TimelineController owner;

    /**
     * findTarget declares a local of the same name, so it never writes this field.
     */
    public SelectedItem target = null;

    /**
     * Returns the first selection reported by any of the registered handlers.
     */
    public SelectedItem findTarget() {
        // Handlers are asked in getAllItems order; null comes back when the registry is empty or
        // none reports a selection.
        SelectedItem target = null;
        for (LongPressHandler item : getAllItems()) {
            target = item.getSelection();
            if (target != null) {
                break;
            }
        }
        return target;
    }
}
