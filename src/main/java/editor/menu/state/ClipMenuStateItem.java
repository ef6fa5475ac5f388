/*
 * Base for menu state items whose highlight depends on whether the timeline holds a clip of a
 * given class, asked with an overlay flag.
 */
package editor.menu.state;

import com.eltator.library.video.bean.clip.Clip;

import app.video.editor.timeline.TimelineEditor;
import app.editor.menu.LayerManager;

import kotlin.jvm.internal.Intrinsics;

public abstract class ClipMenuStateItem extends AbstractMenuStateItem {


    public ClipMenuStateItem(LayerManager menu) {
        super(menu);
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public boolean computeState(TimelineEditor presenterManager) {
        Intrinsics.checkNotNullParameter(presenterManager, "presenterManager");

        // Passes the subclass's clip class and overlay flag to a single hasClip call.
        return presenterManager.hasClip(getClipClass(), isOverlay());
    }

    public abstract Class<? extends Clip> getClipClass();

    /**
     * False by default; the PicInPic and PipMask items override it to true.
     */
    public boolean isOverlay() {
        return false;
    }
}
