/*
 * Presenter for the tracking sticker adjust preview that reads its selection state from a
 * TrackingStickerAdjustPresenter. The current clip and tracking pair come from the presenter's
 * selected 3D item, and touch handling goes through the 3D touch container. release() detaches the
 * two mask callbacks, then releases the mask presenter, then destroys the op manager. asList()
 * holds only this instance, so a composite treats it as a single presenter.
 */
package adjust.preview.listeners;

import android.util.Pair;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.tracking.TrackingStickerAdjustPresenter;
import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.TrackingAdjustPreviewFragment;
import com.eltator.vanilla.activity.video.menu.layer.tracking.attach.preview.touch.TrackingAttachTouchView;
import com.eltator.vanilla.activity.video.widget.touch.AbsTouchView;
import com.eltator.vanilla.activity.video.widget.touch.Tracking3DTouchContainer;

import app.video.edit.action.VideoEditPresenter;
import app.sync.SyncController;

import java.util.ArrayList;
import java.util.List;

public final class TrackingStickerInstruction extends VideoEditPresenter {
    public Tracking3DTouchContainer touchContainer2;
    public TrackingStickerAdjustPresenter presenter;
    public TrackingAdjustPreviewFragment fragment;
    /** The adjust preview's sticker touch view (the fragment's trackingTouchView2). */
    public TrackingAttachTouchView trackingTouchView;

    public final TrackingStickerAdjustPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public Clip getCurrentClip() {
        AbsTracking3DItem selectedItem = this.getPresenter().getSelectedItem();
        // Returns null when nothing is selected, instead of throwing.
        return selectedItem != null ? selectedItem.getOriginClip() : null;
    }

    @Override
    public void release() {
        // Both segment callbacks are detached before the mask presenter itself is released.
        this.maskPresenter.removeSegCallback(this.segSelectCallback);
        this.maskPresenter.removeSegCallback(this.recognizeCallback);
        this.maskPresenter.release();
        // The op manager is destroyed last, after the mask presenter.
        this.opManager.onDestroy();
    }

    @Override
    public AbsTouchView getTouchView() {
        return this.touchContainer2;
    }

    @Override
    public Pair<ITrackingItem, AbsTracking3DItem> getTrackingPair() {
        // Builds a new Pair on each call. The selected item may be null here when nothing is
        // selected, the same case getCurrentClip() checks for.
        return new Pair<>(this.getPresenter().getTrackingItem(), this.getPresenter().getSelectedItem());
    }

    @Override
    public SyncController getSyncManager() {
        return this.syncController;
    }

    @Override
    public List<VideoEditPresenter> asList() {
        List<VideoEditPresenter> res = new ArrayList<>();
        // A new single-element list is returned on each call, so callers can change it without
        // affecting this instance.
        res.add(this);
        return res;
    }
}
