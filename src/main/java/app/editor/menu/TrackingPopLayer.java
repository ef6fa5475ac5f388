/*
 * Specializes LayerManager for tracking items. bindClip maps a tracked 3D item to its clip and
 * selects the matching origin clip through the seek presenter. It then rebuilds the op toolbar
 * from the ClipBuilder registered for that clip's class. Most other overrides delegate straight to
 * inherited state: panel, instruction, activityController, opState and container. lastClipId holds
 * the clip whose items are listed, so a repeat bind while the toolbar is shown skips the rebuild.
 */
package app.editor.menu;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;
import com.eltator.vanilla.activity.video.op.Record;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.menu.ClipBuilder;
import tool.function.FunctionTool;
import app.video.edit.action.VideoEditPresenter;

import java.util.List;
import java.util.Map;

public class TrackingPopLayer extends LayerManager {

    /**
     * Origin clip id of the items now built, or null after unbinding.
     */
    public String lastClipId = null;

    public TrackingPopLayer() {
    }

    /**
     * Slides out the pop layer without an end listener.
     */
    @Override
    public void dismissPanel() {
        panel.removePopLayer(null);
    }

    @Override
    public void applyDrawerMode(final FunctionTool tool) {
        // A null drawer mode leaves the timeline untouched.
        DrawerMode mode = tool.getDrawerMode();
        if (mode != null) {
            instruction.timelineController.applyDrawerMode(mode, false);
        }
    }

    /**
     * 传入null时清空并隐藏操作菜单
     */
    public void bindClip(AbsTracking3DItem item) {
        // The clip comes from the tracking pair's first element when a pair exists, and from
        // findClip by the item's id otherwise. If neither finds one, the method returns before the
        // toolbar is touched. Every inner item with the same id has its origin clip selected, and
        // TextUtils.equals counts two null ids as equal.
        if (item != null) {
            ITrackingItem clip = null;
            if (instruction.getTrackingPair() != null) {
                clip = instruction.getTrackingPair().first;
            }

            if (clip == null) {
                clip = (ITrackingItem) instruction.findClip(item.getId());
            }

            if (clip != null) {
                for (AbsTracking3DItem innerItem : clip.getTracking3DItems()) {
                    if (TextUtils.equals(innerItem.getId(), item.getId())) {
                        instruction.seekPresenter.selectClip(innerItem.getOriginClip());
                    }
                }
            } else {
                return;
            }
        }

        // A null item resets lastClipId, empties the toolbar and dismisses it without animation.
        if (item == null) {
            lastClipId = null;
            opState.setItems(null);
            opState.dismiss(false);
        } else if (opState.shown) {
            // While the toolbar is shown, an origin clip id equal to lastClipId skips the rebuild.
            if (lastClipId != null && item.getOriginClip().getId().equals(lastClipId)) {
                return;
            }

            // A clip class with no registered builder leaves the toolbar empty and dismissed,
            // though lastClipId is still updated.
            Clip target = item.getOriginClip();
            lastClipId = target.getId();
            ClipBuilder editor = findEditor(target);
            if (editor != null) {
                List<MenuItemListener> items = findEditor(target).build(activity, target, this, null);
                opState.setItems(items);
                if (!opState.shown) {
                    opState.appear(false);
                }
            } else {
                opState.setItems(null);
                opState.dismiss(false);
            }
        } else {
            // With the toolbar hidden the items are always rebuilt, even for the same clip, and
            // the toolbar appears without animation.
            Clip target = item.getOriginClip();
            lastClipId = target.getId();
            ClipBuilder editor = findEditor(target);
            if (editor != null) {
                List<MenuItemListener> items = findEditor(target).build(activity, target, this, null);
                opState.setItems(items);
                if (!opState.shown) {
                    opState.appear(false);
                }
            } else {
                opState.setItems(null);
                opState.dismiss(false);
            }
        }
    }

    /**
     * Returns the builder of the first entry, in the map's iteration order, whose key class is the
     * clip's class or one of its supertypes; null when none matches.
     */
    private ClipBuilder findEditor(Clip clip) {
        for (Map.Entry entry : editorsByClip.entrySet()) {
            if (((Class) entry.getKey()).isAssignableFrom(clip.getClass())) {
                return (ClipBuilder) entry.getValue();
            }
        }

        return null;
    }

    @Override
    public VideoEditPresenter getEditorState() {
        return instruction;
    }

    @Override
    public PopLayerManager getCommandBus() {
        return panel;
    }

    @Override
    public EditorActionListener getResourceProvider() {
        return activityController;
    }

    /**
     * Clicks the toolbar item of exactly that class, or does nothing when none matches.
     */
    @Override
    public void handleClipRemoved(Class<? extends MenuItemListener> clipType) {
        opState.performItemClick(clipType);
    }

    @Override
    public void fadeOut() {

        // Animates only alpha, to 0 over 300 ms; visibility and touchability stay as they are.
        container.animate().alpha(0).setDuration(300).setInterpolator(new DecelerateInterpolator());
    }

    /**
     * Passes the flag to every AnimatedMenuItem on the toolbar.
     */
    @Override
    public void setFrozen(boolean frozen) {
        opState.setItemsLocked(frozen);
    }

    @Override
    public boolean consumeBackPress() {
        // Returns the panel's answer, which is true whenever a pop layer exists.
        if (panel.onBackPressed()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onOpChanged(List<Record> nonLocal, List<Record> local, boolean undoRedo) {
        opState.onOpChanged(nonLocal, local, undoRedo);
    }

    @Override
    public void onOpNeedSave() {
    }

    /**
     * The two flags are independent: the first sets the container's touchability, and the second
     * reaches only a ConfirmCancelLayer shown in the panel.
     */
    @Override
    public void setTouchEnabled(boolean touchable, boolean popTouchEnabled) {
        container.setTouchable(touchable);
        panel.setLayerTouchable(popTouchEnabled);
    }

    @Override
    public void setVisible(boolean visible) {
        // INVISIBLE keeps the container's space in the layout while hiding it.
        container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void fadeIn() {
        container.animate().alpha(1).setDuration(300).setInterpolator(new DecelerateInterpolator());
    }
}
