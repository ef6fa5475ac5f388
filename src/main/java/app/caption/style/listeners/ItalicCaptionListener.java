/*
 * Applies the italic switch of a caption style panel to the captions being edited. On each change
 * it marks the style layer as edited and visits each presenter that StringHelpers.iterateImpls
 * yields for the layer's instruction and temp caption. For each one it picks a caption and runs an
 * ItalicCaptionAction through that presenter's sync manager. Afterwards it sets the global caption
 * style's italic flag and resets the layer's combined style. The control flow matches
 * BoldCaptionListener; only the action and the flag differ.
 */
package app.caption.style.listeners;

import android.util.Pair;
import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.library.video.bean.clip.tracking.ITrackingItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.ItalicCaptionAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionAlignFragment;

import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;
import caption.style.layer.CaptionStyleLayer;

import java.util.Iterator;

public final class ItalicCaptionListener implements CompoundButton.OnCheckedChangeListener {
    public final CaptionAlignFragment fragment;

    public ItalicCaptionListener(CaptionAlignFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton view, boolean checked) {
        // Precondition: the fragment's callback must be a CaptionStyleLayer.Callback, or this cast
        // throws.
        final CaptionStyleLayer layer = ((CaptionStyleLayer.Callback) fragment.callback).presenter;
        // This is marked before the loop, so an edit is recorded even if there are no presenters
        // to visit.
        layer.edited = true;
        final VideoEditPresenter instruction = layer.getInstruction();
        final Caption tempCaption = layer.caption;
        Iterator iterator = StringHelpers.iterateImpls(instruction, "<this>", tempCaption, "tempCaption", "impls");
        while (iterator.hasNext()) {
            VideoEditPresenter action = (VideoEditPresenter) iterator.next();
            // The tracking pair may be null, so each read of pair.first or pair.second below sits
            // behind a null check.
            Pair pair = action.getTrackingPair();
            Caption caption = null;
            ITrackingItem item;
            if (pair == null) {
                item = null;
            } else {
                item = (ITrackingItem) pair.first;
            }
            if (item instanceof Video) {
                Video video = (Video) item;
            }
            // Use the tracked item's original caption, else the temp caption
            AbsTracking3DItem second;
            Clip originClip;
            // Caption selection: a null pair or a null second leaves originClip null; only an
            // origin clip that is a Caption replaces tempCaption.
            if (pair != null && (second = (AbsTracking3DItem) pair.second) != null) {
                originClip = second.getOriginClip();
            } else {
                originClip = null;
            }
            if (originClip instanceof Caption) {
                caption = (Caption) originClip;
            }
            if (caption == null) {
                caption = tempCaption;
            }
            // The action gets this presenter, the chosen caption and the new checked state, and
            // runs through the presenter's own sync manager.
            action.getSyncManager().runSynced(new ItalicCaptionAction(action, caption, checked));
        }
        // This runs once after the loop, whatever the number of presenters, so the global default
        // follows the latest toggle.
        Caption.sGlobalCaptionStyle.setItalic(checked);
        layer.resetCombinedStyle();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
