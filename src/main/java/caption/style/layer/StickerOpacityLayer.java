/*
 * Confirm/cancel layer that edits the selected sticker's opacity on every presenter from
 * getInstruction().asList(). createView opens a STICKER_OPACITY layer on each presenter and shows
 * a seek bar synced to the sticker's opacity as a percent. Drags go through applyStickerOpacity.
 * onConfirm closes the layers with over, while onCancel cancels them, runs a cancel action and
 * steps each op manager back. selectListener and the hidden hint and tip views are set up in
 * createView and undone in onDismiss.
 */
package caption.style.layer;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.video.util.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.editor.menu.AdjustPreviewMenu;
import app.editor.menu.PopLayerManager;
import app.stat.event.EventReports;
import app.timeline.selector.SelectorEventListener;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.opacity.ApplyStickerOpacityContinuouslyAction;
import com.eltator.vanilla.activity.video.menu.layer.sticker.opacity.CancelStickerOpacityAction;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

import java.util.HashMap;

public class StickerOpacityLayer extends ConfirmCancelLayer {

    /**
     * Null inside an AdjustPreviewMenu, where no apply-all button is made.
     */
    @Nullable
    public ToolView toolView;
    /**
     * Opacity last applied to all stickers; syncSeekBar compares the current opacity against it.
     */
    public float lastOpacity;
    public BaseSeekBar seekBar;
    /**
     * Resyncs the seek bar whenever a clip is selected.
     */
    public SelectorEventListener selectListener = new SelectorEventListener() {
        @Override
        public void onSelectItem(Clip clip) {
            syncSeekBar();
        }
    };

    public StickerOpacityLayer(String name, PopLayerManager layer, VideoEditPresenter instruction, EditorActionListener activityCtrl) {
        super(name, layer, instruction, activityCtrl);
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Override
    public boolean checkLayerAvailableAtOpPrevOrNext() {
        return mInstruction.getCurrentClip() != null || mInstruction.getCurrentVideo() != null;
    }

    @Nullable
    @Override
    public View createRightToolsView() {
        if (mLayer instanceof AdjustPreviewMenu) {
            return null;
        }
        toolView = new ToolView(getContext(), R.drawable.slt_btn_paster_apply_to_all, R.string.Vidstatus_Sticker_Apply_All_A220);
        toolView.setOnClickListener(new ApplyAllOpacityListener(this));
        return toolView;
    }

    /**
     * Shows the sticker's opacity as a rounded percent, and enables apply-all when that differs
     * from lastOpacity; it never disables the button. Example: opacity 0.456 gives (int)(45.6 +
     * 0.5) = 46, and a lastOpacity of 0.46 also gives 46, so the button is left as it is.
     */
    public final void syncSeekBar() {
        Sticker sticker = (Sticker) mInstruction.getCurrentClip();
        if (sticker == null) {
            return;
        }
        int progress = (int) (sticker.getOpacity() * 100 + 0.5f);
        int lastProgressInt = (int) (lastOpacity * 100 + 0.5f);
        seekBar.setDisplayValue(progress, false);
        if (progress != lastProgressInt && toolView != null) {
            toolView.setEnabled(true);
        }
    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    @Override
    public View createView(AppCompatActivity activity) {
        // Opens the STICKER_OPACITY layer on every impl, which onCancel cancels and onConfirm closes with over.
        for (VideoEditPresenter impl : getInstruction().asList()) {
            VideoUtils.addLayer(impl, "STICKER_OPACITY", false);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.caption_item_opacity_moveable, mLayerRootView, false);

        seekBar = (BaseSeekBar) view.findViewById(R.id.seek_moveable_sticker_opacity);
        // With no sticker, the seek bar is hidden and no seek listener is added, so no opacity can
        // be applied.
        if (((Sticker) mInstruction.getCurrentClip()) == null) {
            seekBar.setVisibility(View.GONE);
            TextView tip = (TextView) view.findViewById(R.id.tv_layer_tip);
            tip.setVisibility(View.VISIBLE);
            tip.setText(R.string.overlays_Vidstatus_No_stickers_added_A220);
        } else {
            syncSeekBar();
            seekBar.addOnSeekValueChangedListener(new OpacitySeekListener(this));
        }
        // Registered on getInstruction(), the same object onDismiss removes it from.
        getInstruction().addSelectorListener(selectListener);
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideTipView();
        return view;
    }

    /**
     * For each presenter, cancels its STICKER_OPACITY layer, runs the cancel action synced, then
     * steps its op manager back one record.
     */
    @Override
    public void onCancel() {
        Iterable<VideoEditPresenter> impls = getInstruction().asList();
        for (VideoEditPresenter impl : impls) {
            VideoUtils.cancelLayer(impl, "STICKER_OPACITY");
            impl.getSyncManager().runSynced(new CancelStickerOpacityAction(impl));
            impl.opManager.prev(true);
        }
        // Reports the seek bar position at cancel time, truncated to an int.
        EventReports.Companion.reportDiaphCancel((int) seekBar.getProgress());
    }

    @Override
    public void onConfirm() {
        Iterable<VideoEditPresenter> impls = getInstruction().asList();
        for (VideoEditPresenter impl : impls) {
            // Closes the layer opened in createView on each presenter, keeping the changes.
            VideoUtils.over(impl, "STICKER_OPACITY");
        }
        int progress = (int) seekBar.getProgress();
        HashMap map = new HashMap();
        map.put("channel", progress);
        TrackerHub.INSTANCE.onEvent("Diaph_Tick", map);
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getResources().getString(R.string.Edit_Sticker_opacity);
    }

    @Override
    public void onDismiss() {
        // Called first so the touch filter and navigation hook are restored before the listener
        // and hint views are handled.
        super.onDismiss();
        getInstruction().removeSelectorListener(selectListener);
        ((VideoEditSubtitlePresenter) mActivityCtrl).showHintView();
        ((VideoEditSubtitlePresenter) mActivityCtrl).showTipView();
    }

    /**
     * Converts a percent progress to opacity (42 gives 0.42) and applies it through each
     * presenter's sync manager. finished is false while dragging and true on release or cancel.
     * Nothing happens when no sticker is selected.
     */
    public static void applyStickerOpacity(StickerOpacityLayer layer, int progress, boolean finished) {
        Sticker sticker = (Sticker) layer.mInstruction.getCurrentClip();
        if (sticker != null) {
            float opacity = progress / 100.0f;
            Iterable<VideoEditPresenter> impls = layer.getInstruction().asList();
            for (VideoEditPresenter impl : impls) {
                // Use the impl's own copy of the sticker when it has one
                Clip clip = impl.findClip(sticker.getId());
                Sticker target = clip instanceof Sticker ? (Sticker) clip : null;
                if (target == null) {
                    // Falls back to the layer's own sticker when the presenter has no sticker with
                    // that id.
                    target = sticker;
                }
                impl.getSyncManager().runSynced(new ApplyStickerOpacityContinuouslyAction(impl, target, opacity, finished));
            }
            // Any change re-enables apply-all, which ApplyAllOpacityListener disabled.
            if (layer.toolView != null) {
                layer.toolView.setEnabled(true);
            }
        }
    }
}
