/*
 * On each tracking item drag, starts a sync on the controller, moves the item to the new time
 * range on the seek presenter, and then attaches the item again as a clip with the flag set to
 * true.
 */
package app.editor.selector;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;

import app.video.edit.action.VideoEditPresenter;

public class TrackingDragListener implements app.seek.clip.touch.TrackingDragListener {

    public final VideoEditContext presenter;

    public TrackingDragListener(VideoEditContext presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onTrackingDrag(AbsTracking3DItem item, Clip clip, long startUs, long endUs) {
        VideoEditPresenter instruction = presenter.instruction;
        instruction.syncController.beginSync2();
        instruction.seekPresenter.moveTrackingItem(item, clip, startUs, endUs);
        instruction.attachTrackingItem(item.toClip(), true);
    }
}
