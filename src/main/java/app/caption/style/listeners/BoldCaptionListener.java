/*
 * Applies the bold switch of a caption style panel to the captions being edited. On each change it
 * marks the style layer as edited and visits each presenter that StringHelpers.iterateImpls yields
 * for the layer's instruction and temp caption. For each one it picks a caption and runs a
 * BoldCaptionAction through that presenter's sync manager. It then writes the same flag to the
 * global caption style and resets the layer's combined style, so the global default follows the
 * latest toggle.
 */
package app.caption.style.listeners;

import android.util.Pair;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.BoldCaptionAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAlignFragment;

import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;
import caption.style.layer.CaptionStyleLayer;

import java.util.Iterator;

public final class BoldCaptionListener implements CompoundButton.OnCheckedChangeListener {
    public final CaptionAlignFragment fragment;

    public BoldCaptionListener(CaptionAlignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Precondition: the fragment's callback must be a CaptionStyleLayer.Callback, or this cast
        // throws before anything is changed.
        final CaptionStyleLayer layer = ((CaptionStyleLayer.Callback) fragment.callback).presenter;
        // This is set before the loop, so the layer counts as edited even when the iterator yields
        // no presenters.
        layer.edited = true;
        final VideoEditPresenter instruction = layer.getInstruction();
        final Caption tempCaption = layer.caption;
        Iterator iterator = StringHelpers.iterateImpls(instruction, "<this>", tempCaption, "tempCaption", "impls");
        while (iterator.hasNext()) {
            VideoEditPresenter action = (VideoEditPresenter) iterator.next();
            // Use the tracked item's original caption, else the temp caption
            Pair pair = action.getTrackingPair();
            Caption caption = null;
            AbsTracking3DItem second;
            Clip originClip;
            // The assignment inside the condition reads pair.second only when the pair exists, so
            // a null pair and a null second both leave originClip null.
            if (pair != null && (second = (AbsTracking3DItem) pair.second) != null) {
                originClip = second.getOriginClip();
            } else {
                originClip = null;
            }
            // instanceof is false for null, so a missing origin clip and a non-caption origin clip
            // both fall through to tempCaption.
            if (originClip instanceof Caption) {
                caption = (Caption) originClip;
            }
            if (caption == null) {
                caption = tempCaption;
            }
            // Each presenter gets its own action, built with that presenter, the chosen caption
            // and the new checked state.
            action.getSyncManager().runSynced(new BoldCaptionAction(action, caption, checked));
        }
        // This runs once after the loop, so the global flag changes once per toggle however many
        // presenters were visited, including none.
        Caption.sGlobalCaptionStyle.setBold(checked);
        layer.resetCombinedStyle();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
