/*
 * Applies a caption alignment choice from a radio group. It maps the checked button to an align
 * type and marks the style layer as edited. It then dispatches an AlignCaptionAction for every
 * presenter yielded by StringHelpers.iterateCaptions. Finally, it stores the type in the shared
 * global caption style and reports the check to analytics.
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
import com.eltator.vanilla.activity.video.menu.layer.caption.AlignCaptionAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAlignFragment;

import java.util.Iterator;

public final class CaptionAlignListener implements RadioGroup.OnCheckedChangeListener {
    public final CaptionAlignFragment fragment;

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int id) {
        final CaptionAlignFragment captionAlignFragment = this.fragment;

        // Center gives 1, right gives 2, and any other id gives 0. For example, checking right
        // fails the center test, passes the right test, and yields 2.
        int alignType = 0;
        if (id != R.id.caption_tab_align_center) {
            if (id == R.id.caption_tab_align_right) {
                alignType = 2;
            }
        }
        else {
            alignType = 1;
        }

        // The fragment's callback must be a CaptionStyleLayer.Callback; its presenter field is the
        // layer being edited.
        CaptionStyleLayer.Callback callback = ((CaptionStyleLayer.Callback) captionAlignFragment.callback);
        CaptionStyleLayer layer = callback.presenter;

        // Set before the loop, so the layer is flagged as edited even if the iterator yields no
        // presenters.
        layer.edited = true;

        VideoEditPresenter editPresenter = layer.getInstruction();
        Caption tempCaption = layer.caption;

        // Each item is a VideoEditPresenter; every one receives its own action below, so one radio
        // change can align several captions.
        Iterator iterator = StringHelpers.iterateCaptions(editPresenter, "<this>", tempCaption, "tempCaption", "impls");
        while (iterator.hasNext()) {
            VideoEditPresenter videoEditPresenter = (VideoEditPresenter) iterator.next();
            Pair tracking3DItem = videoEditPresenter.getTrackingPair();

            // falls back to the edited caption when the item has no tracked caption
            Caption caption = tempCaption;
            // The tracked clip replaces tempCaption only when the pair, its second element and its
            // origin clip are all present and the clip is a Caption.
            if (tracking3DItem != null) {
                AbsTracking3DItem trackingItem = (AbsTracking3DItem) tracking3DItem.second;

                if (trackingItem != null) {
                    Clip clip = trackingItem.getOriginClip();
                    if (clip instanceof Caption) {
                        caption = (Caption) clip;
                    }
                }
            }

            // Changes go through each presenter's sync manager as an action rather than being
            // written straight onto the caption.
            videoEditPresenter.getSyncManager().runSynced(new AlignCaptionAction(videoEditPresenter, caption, alignType));
        }

        // The global style is written after all actions are queued, and being static, it is shared
        // beyond this fragment.
        Caption.sGlobalCaptionStyle.setAlignType(alignType);
        SensorsDataAutoTrackHelper.trackRadioGroup(radioGroup, id);
    }

    public CaptionAlignListener(CaptionAlignFragment captionAlignFragment) {
        this.fragment = captionAlignFragment;
    }
}
