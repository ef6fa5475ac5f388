package app.studio.video.edit.editor.menu;

import android.view.View;

import com.eltator.library.video.bean.track.Track;

import app.editor.menu.OpToolbar;
import app.main.feature.editor.video.menu.MenuToolEnvironment;

/**
 * The editor's menu environment with the bars a menu item may swap: a sub menu bar that shows an
 * item's sub menus in place of the main menu bar, the clip track the menus work on, and the toggle
 * of the sub menu bar's fold. LayerManager is one: its lock toolbar is the sub menu bar (it goes
 * before the others, and back or another clip brings the op toolbar back, see refreshLockState) and
 * its op toolbar, where the selected clip's items are, is the main menu bar.
 */
public abstract class EditorToolEnvironment extends MenuToolEnvironment {
    /** Shows the sub menus of a menu item (LayerManager: lockState). */
    public OpToolbar subMenuBar;
    /** The menu the sub menus replace (LayerManager: opState). */
    public OpToolbar menuBar;
    /** The editor's clip track, read when asked. */
    public final ClipTrack clipTrack = new ClipTrack();
    /** Folds and unfolds the sub menu bar (the editor sets its lock toolbar's icon). */
    public View panelToggle;

    /**
     * The editor's master track, the track of the clips, as it is at the time of the call (a loaded
     * draft replaces it).
     */
    public final class ClipTrack {
        public boolean isEmpty() {
            Track<?> track = getEditorState().timelineEditor.getMasterTrack();
            return track == null || track.size() == 0;
        }
    }
}
