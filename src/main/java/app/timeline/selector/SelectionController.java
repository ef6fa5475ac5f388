/*
 * Selection API for the timeline, which also receives recording events through RecordListener.
 * Every default selection method ends in selectInternal(selected, updateTrack, triggerTouch,
 * refreshSeek), which the implementation uses to run its checks and notify listeners. The
 * remaining methods cover the current selection, locking, filters and playback visibility.
 */
package app.timeline.selector;

import android.util.Pair;

import androidx.annotation.Nullable;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.ISelectable;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;

import app.video.bridge.RecordListener;
import app.video.editor.timeline.ClipFilter;

import java.util.ArrayList;
import java.util.List;

public interface SelectionController extends RecordListener {

    default boolean selectWithTrack(ISelectable selected, boolean updateTrack, boolean triggerTouch) {
        return selectInternal(selected, updateTrack, triggerTouch, true);
    }

    default boolean selectItem(ISelectable selected, boolean updateTrack) {
        return selectInternal(selected, updateTrack, true, true);
    }

    /**
     * Shortest entry point: updateTrack, triggerTouch and refreshSeek are all true, so listeners
     * are notified; passing null asks to clear the selection.
     */
    default boolean select(ISelectable item) {
        return selectItem(item, true);
    }

    void seekTo(long value);

    @Nullable
    SelectedItem getSelectedItem();

    boolean selectInternal(ISelectable selected, boolean updateTrack, boolean triggerTouch, boolean refreshSeek);

    @Nullable
    Clip getSelectedClip();

    @Nullable
    Clip getFocusedClip();

    @Nullable
    Pair<ITrackingItem, AbsTracking3DItem> getTrackingPair();


    /**
     * Wraps the single item in a new list and hands it to selectItems.
     */
    default void selectSingle(ISelectable item) {
        List<ISelectable> items = new ArrayList<>();
        items.add(item);
        selectItems(items);
    }

    void selectItems(List<? extends ISelectable> items);


    void hideSelector();

    void clearSelection();

    void notifyChanged(Object value, boolean updateTrack);

    boolean onDoubleTap(Clip item);

    void addSelectionListener(ClipFilter listener);

    void removeSelectionListener(ClipFilter listener);

    boolean isEditable();

    void pausePlayback();

    void releaseSelector();

    void setLocked(boolean value);

    void removeListener(ClipFilter listener);

    void refresh();

    void resetState();
}
