/*
 * Applies the vertical or horizontal caption layout chosen in a radio group. It marks the style
 * layer as edited and queues a ConfigCaptionVerticalLayoutAction for every presenter yielded by
 * StringHelpers.iterateCaptions. It then stores the choice in the shared global caption style and
 * reports the check to analytics.
 */
package app.caption.style.listeners;

import android.util.Pair;
import android.widget.RadioGroup;

import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;

import caption.style.layer.CaptionStyleLayer;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionVerticalLayoutAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAlignFragment;

import java.util.Iterator;

public final class CaptionVerticalListener implements RadioGroup.OnCheckedChangeListener {
    public final CaptionAlignFragment fragment;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        final CaptionAlignFragment captionAlignFragment = this.fragment;

        // Only the vertical-up button gives true; every other id gives false, so the layout is
        // always set one way or the other.
        boolean isVerticalCaption = false;
        if (id == R.id.caption_tab_vertical_up) {
            isVerticalCaption = true;
        }

        // The fragment's callback must be a CaptionStyleLayer.Callback; its presenter is the layer
        // being edited.
        CaptionStyleLayer.Callback callback = ((CaptionStyleLayer.Callback) captionAlignFragment.callback);
        CaptionStyleLayer layer = callback.presenter;

        // Set before dispatch, so the edited flag is raised even when no presenter is yielded.
        layer.edited = true;
        VideoEditPresenter editPresenter = layer.getInstruction();
        Caption tempCaption = layer.caption;

        // One layout action is queued per yielded VideoEditPresenter.
        Iterator iterator = StringHelpers.iterateCaptions(editPresenter, "<this>", tempCaption, "tempCaption", "impls");

        while (iterator.hasNext()) {
            VideoEditPresenter videoEditPresenter = (VideoEditPresenter) iterator.next();
            Pair tracking3DItem = videoEditPresenter.getTrackingPair();

            // falls back to the edited caption when the item has no tracked caption
            Caption caption = tempCaption;
            // tempCaption is replaced only when the pair, its second element and the origin clip
            // all exist and the clip is a Caption.
            if (tracking3DItem != null) {
                AbsTracking3DItem trackingItem = (AbsTracking3DItem) tracking3DItem.second;

                if (trackingItem != null) {
                    Clip clip = trackingItem.getOriginClip();
                    if (clip instanceof Caption) {
                        caption = (Caption) clip;
                    }
                }
            }

            // Applied through the presenter's sync manager rather than written straight onto the
            // caption.
            videoEditPresenter.getSyncManager().runSynced(new ConfigCaptionVerticalLayoutAction(videoEditPresenter, caption, isVerticalCaption));
        }

        // Written to the shared static style after all actions are queued, then the check is
        // reported.
        Caption.sGlobalCaptionStyle.setVertical(isVerticalCaption);
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    public CaptionVerticalListener(CaptionAlignFragment captionAlignFragment) {
        this.fragment = captionAlignFragment;
    }
}
