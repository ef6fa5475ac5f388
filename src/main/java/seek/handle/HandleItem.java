/*
 * Registry of TouchHandler entries that adds no members of its own.
 */
package seek.handle;

import app.editor.timeline.track.ClipTypeRegistry;
import app.seek.clip.touch.TouchHandler;

public class HandleItem extends ClipTypeRegistry<TouchHandler> {

}
