/*
 * Tracking-menu delete entry. It removes the clip through the tracking controller, then inspects
 * the tracking parent item of the current pair. If the parent holds no 3D tracking items any more,
 * the hosting activity goes back. Otherwise the seek presenter is notified using the original clip
 * of the first remaining item.
 */
package app.reverse.backtool;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.R;

import app.video.edit.action.VideoEditPresenter;
import tool.item.ToolEnvironment;

public class TrackingRemoveItem extends Tracking3DMenuItem {
    public TrackingRemoveItem(Context context,ToolEnvironment menuOp) {
        super(context,menuOp);
    }

    @Override
    public void onMenuClicked(@NonNull Clip clip) {

        // Deletion comes first, so the size check below sees the list after the removal.
        presenter.trackingController.deleteClip(clip);
        ITrackingItem oldTrackingParentItem = presenter.trackingController.getEditPresenter().getTrackingPair().first;
        if (oldTrackingParentItem.getTracking3DItems().size() == 0) {
            // nothing tracked any more: leave the tracking page
            presenter.trackingController.getEditPresenter().fragment.getActivity().onBackPressed();
        } else {
            VideoEditPresenter editPresenter = presenter.trackingController.getEditPresenter();
            // Index 0 exists because this branch runs only when the list has at least one item.
            Clip originClip = oldTrackingParentItem.getTracking3DItems().get(0).getOriginClip();
            editPresenter.seekPresenter.onClipRemoved(originClip);
        }
    }

    @Override
    public String getStartPointName() {
        return null;
    }

    @Override
    public int getIconResource() {
        return R.drawable.ic_edit_delete;
    }

    @Override
    public String getName() {
        return context.getResources().getString(R.string.menu_delete);
    }
}
