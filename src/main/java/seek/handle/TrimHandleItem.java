/*
 * Registry of ClipDrawable entries that adds no members of its own.
 */
package seek.handle;

import app.editor.timeline.track.ClipTypeRegistry;
import app.seek.clip.touch.ClipDrawable;

public class TrimHandleItem extends ClipTypeRegistry<ClipDrawable> {
}
