package app.caption.style.listeners;

import android.util.Pair;

import android.view.View;
import app.util.StringHelpers;
import app.video.edit.action.VideoEditPresenter;

import caption.style.layer.CaptionStyleLayer;

import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.tracking.AbsTracking3DItem;
import com.eltator.vanilla.activity.video.menu.layer.caption.ConfigCaptionStrokeColorAction;
import com.eltator.vanilla.activity.video.menu.layer.caption.childtab.CaptionStrokeFragment;
import com.eltator.vanilla.widget.ColorUncheckablePicker;

import java.util.Iterator;

/**
 * Listener for the stroke color picker. It applies a picked stroke color to all captions yielded
 * for the current layer. If stroke is off, it first turns stroke on with a default width. It then
 * marks the layer edited and queues a ConfigCaptionStrokeColorAction for each presenter. Finally,
 * it records the color in the global style and the layer's clone, then resets the combined style.
 */
public final class CaptionStrokeColorListener implements ColorUncheckablePicker.ColorSelectListener {
    public final CaptionStrokeFragment fragment;

    @Override
    public final void onColorSelected(int i) {
        final CaptionStrokeFragment captionStrokeFragment = this.fragment;

        // When stroke is off, picking a color enables it. The "none" view is unselected, the width
        // bar appears at 40, and the matching width is sent before any color action.
        if (!captionStrokeFragment.caption.isStrokeEnable()) {
            captionStrokeFragment.mNonSelectView.setSelected(false);
            captionStrokeFragment.mSeekBarParentLayout.setVisibility(View.VISIBLE);
            captionStrokeFragment.mStrokeWidthSeekBar.setDisplayValue(40.0f, false);

            // The pixel width comes from Caption's progress mapping for 40, so it agrees with the
            // bar value set just above.
            int width = Caption.progress2pixelsStrokeWidth(40);
            ((CaptionStyleLayer.Callback) captionStrokeFragment.callback).onStrokeWidthChanged(width, true);
        }

        CaptionStyleLayer.Callback callback = (CaptionStyleLayer.Callback) captionStrokeFragment.callback;

        CaptionStyleLayer layer = callback.presenter;

        // Flagged before the loop, so the layer counts as edited even if no presenter is yielded.
        layer.edited = true;

        VideoEditPresenter editPresenter = layer.getInstruction();
        Caption tempCaption = layer.caption;

        // Each item is a VideoEditPresenter that gets its own stroke action.
        Iterator iterator = StringHelpers.iterateCaptions(editPresenter, "<this>", tempCaption, "tempCaption", "impls");

        while (iterator.hasNext()) {
            VideoEditPresenter videoEditPresenter = (VideoEditPresenter) iterator.next();
            Pair trackingPair = videoEditPresenter.getTrackingPair();

            // falls back to the edited caption when the item has no tracked caption
            Caption caption = tempCaption;
            // The tracked clip is used only when the pair, its second element and its origin clip
            // exist and that clip is a Caption; otherwise tempCaption is used.
            if (trackingPair != null) {
                AbsTracking3DItem trackingItem = (AbsTracking3DItem) trackingPair.second;

                if (trackingItem != null) {
                    Clip clip = trackingItem.getOriginClip();
                    if (clip instanceof Caption) {
                        caption = (Caption) clip;
                    }
                }
            }

            // Unlike the text, background and shadow pickers, this passes the picked color as is,
            // picker alpha included, without keeping the caption's current alpha.
            videoEditPresenter.getSyncManager().runSynced(new ConfigCaptionStrokeColorAction(videoEditPresenter, caption, i));
        }

        // Global and clone updates run after all actions are queued.
        Caption.sGlobalCaptionStyle.setStrokeColor(i);

        layer.captionClone.setStrokeColor(i);

        // Runs last, so it sees the new color in both the global style and the clone.
        layer.resetCombinedStyle();
    }

    public CaptionStrokeColorListener(CaptionStrokeFragment captionStrokeFragment) {
        this.fragment = captionStrokeFragment;
    }
}
