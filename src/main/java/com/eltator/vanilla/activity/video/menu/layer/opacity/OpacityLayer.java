/*
 * Pop-up layer, with confirm and cancel, that edits a video clip's opacity with a seek bar. It has
 * a keyframe tool on the left and, unless opened from an adjust preview menu, an apply-to-all tool
 * on the right. `createView` opens an "OPACITY" operation on every presenter in the instruction's
 * list. Seek-bar changes reach `onOpacityChanged`, which applies progress/100 to the current clip.
 * Confirm commits the operation on each presenter, while cancel cancels it, runs
 * `CancelOpacityAction` and steps the history back. Selection and scroll listeners, registered in
 * `createView` and removed in `onDismiss`, re-read the opacity and keyframe state at the playback
 * position.
 */
package com.eltator.vanilla.activity.video.menu.layer.opacity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.caption.CaptionInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.toolview.KeyFrameToolView;
import com.eltator.vanilla.activity.video.menu.layer.toolview.ToolView;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

import app.video.util.VideoUtils;
import app.stat.event.EventReports;
import app.video.edit.action.VideoEditPresenter;
import app.editor.menu.AdjustPreviewMenu;
import app.editor.menu.PopLayerManager;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.opacity.listener.OpacityApplyAllClickListener;
import app.video.opacity.listener.OpacityApplyClickListener;
import app.video.opacity.listener.OpacityEnableToolRunnable;
import app.video.opacity.listener.OpacitySeekListener;
import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.util.store.AppContext;
import editor.timeline.clip.ScrollListener;
import app.timeline.selector.SelectorEventListener;
import app.track.impl.TrackerHub;

import java.util.HashMap;

public class OpacityLayer extends ConfirmCancelLayer {
    public BaseSeekBar seekBar;
    /**
     * Stays null when neither the current clip nor the current video is a Video; `createView` then
     * shows a note instead of the seek bar.
     */
    public Video video;
    /**
     * Fraction from 0 to 1 that `updateSeekBar` compares, as a rounded percent, against the clip's
     * opacity.
     */
    public float opacity;
    @Nullable
    public ToolView toolView;
    public KeyFrameToolView keyFrameTool;

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    @Override
    public boolean canOutsideClose() {
        return false;
    }

    @Keep
    public OpacityLayer(String name, PopLayerManager manager, VideoEditPresenter instruction, EditorActionListener listener) {
        super(name, manager, instruction, listener);
        // The current clip is preferred; the presenter's current video is only the fallback.
        Clip clip = getInstruction().getCurrentClip();
        if (clip instanceof Video) {
            video = (Video) clip;
        } else if (mInstruction.getCurrentVideo() instanceof Video) {
            video = mInstruction.getCurrentVideo();
        }
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public View createLeftToolsView() {
        // `createView` calls `checkKeyFrameState` on this tool, so this method must have run
        // before it.
        keyFrameTool = new KeyFrameToolView(getContext(), 2131231174, 2131231180, 2131821011);
        keyFrameTool.setOnClickListener(new OpacityApplyClickListener(this));
        return keyFrameTool;
    }

    @Nullable
    @Override
    public View createRightToolsView() {
        // No apply-all tool here, so `toolView` stays null; every later use of it is null-checked.
        if (mLayer instanceof AdjustPreviewMenu) {
            return null;
        }
        toolView = new ToolView(getContext(), 2131231318, 2131820618);
        toolView.setOnClickListener(new OpacityApplyAllClickListener(this));
        return toolView;
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(2131821216);
    }

    @Override
    public View createView(AppCompatActivity activity) {
        VideoEditPresenter ins = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) ins.asList()) {
            VideoUtils.addLayer(impl, "OPACITY", false);
        }
        View root = LayoutInflater.from(activity).inflate(2131493161, mLayerRootView, false);
        seekBar = (BaseSeekBar) root.findViewById(R.id.sb);
        keyFrameTool.checkKeyFrameState(mInstruction);
        // Without a Video the seek bar is hidden and no seek listener is attached, so no opacity
        // change can be applied from it.
        if (video == null) {
            seekBar.setVisibility(View.INVISIBLE);
            TextView noteTextView = (TextView) root.findViewById(R.id.note);
            noteTextView.setVisibility(View.VISIBLE);
            noteTextView.setText(getContext().getString(2131821528));
            noteTextView.setText(2131820795);
        } else {
            updateSeekBar();
            if (toolView != null) {
                toolView.setEnabled(true);
            }
            seekBar.addOnSeekValueChangedListener(new OpacitySeekListener(this));
        }
        getInstruction().setLooping(true);
        getInstruction().addSelectorListener(selectListener);
        getInstruction().addScrollListener(scrollListener);
        ((VideoEditSubtitlePresenter) mActivityCtrl).hideHintView();
        // Posting to the main handler runs the runnable after the current message, once the view
        // has been returned and attached.
        AppContext.MainHandlerHolder.INSTANCE.mainHandler.post(new OpacityEnableToolRunnable(this));
        return root;
    }

    @Override
    public void onCancel() {
        VideoEditPresenter ins = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) ins.asList()) {
            VideoUtils.cancelOperation(impl, "OPACITY");
            // The cancel action runs through each presenter's sync manager before `prev` undoes
            // one history step.
            impl.getSyncManager().runSynced(new CancelOpacityAction(impl));
            impl.opManager.prev(true);
        }
        // Reports the seek-bar value the user left when cancelling.
        EventReports.Events.reportDiaphCancel((int) seekBar.getProgress());
    }

    @Override
    public void onConfirm() {
        VideoEditPresenter ins = getInstruction();
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) ins.asList()) {
            VideoUtils.commitOperation(impl, "OPACITY");
        }
        int progress = (int) seekBar.getProgress();
        HashMap map = new HashMap<>();
        map.put("channel", progress);
        // The confirmed percentage is tracked under the key "channel".
        TrackerHub.trackValues("Diaph_Tick", map);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        VideoEditPresenter ins = getInstruction();
        // Only the main presenter's operation is cancelled here, not each presenter in `asList`.
        VideoUtils.cancelOperation(ins, "OPACITY");
        getInstruction().setLooping(false);
        getInstruction().removeSelectorListener(selectListener);
        getInstruction().removeScrollListener(scrollListener);
        ((VideoEditSubtitlePresenter) this.mActivityCtrl).showHintView();
    }

    /**
     * Progress is a percentage, for example 75 applied as 0.75. Nothing happens when there is no
     * current clip, and only user changes are noted as "OpacityChange".
     */
    public static void onOpacityChanged(OpacityLayer layer, int progress, boolean fromUser) {
        Video current = (Video) layer.mInstruction.getCurrentClip();
        if (current != null) {
            CaptionInstructionKt.applyOpacity(layer.getInstruction(), current, progress / 100.0F, fromUser);
            ToolView tool = layer.toolView;
            if (tool != null) {
                tool.setEnabled(true);
            }
            if (fromUser) {
                layer.noteOptionByTarget("OpacityChange", true);
            }
        }
    }

    public final void updateSeekBar() {
        long timestamp = mInstruction.getPlaybackPosition();
        Clip clip = mInstruction.getCurrentClip();
        if (clip instanceof Video) {
            video = (Video) clip;
        }
        if (video == null) {
            return;
        }
        // Rounds to the nearest percent, so 0.734 gives (int) 73.9 = 73 and 0.736 gives (int) 74.1
        // = 74.
        int newOpacity = (int) (video.getAdjustOpacity(timestamp) * 100 + 0.5f);
        int currentOpacity = (int) (opacity * 100 + 0.5f);
        seekBar.setDisplayValue(newOpacity, false);
        // The apply-all tool is enabled only when the displayed value differs from the stored
        // `opacity`.
        if (newOpacity != currentOpacity && toolView != null) {
            toolView.setEnabled(true);
        }
    }

    /**
     * Selecting another clip switches `video` to it if it is a Video, then resyncs the seek bar
     * and keyframe state.
     */
    public SelectorEventListener selectListener = new SelectorEventListener() {
        @Override
        public void onSelectItem(Clip clip) {
            keyFrameTool.checkKeyFrameState(mInstruction);
            updateSeekBar();
        }
    };

    public ScrollListener scrollListener = new ScrollListener() {
        // Scrolling changes the playback position, and opacity may vary by keyframe, so the bar is
        // re-read at the new time.
        @Override
        public void onScroll(long from, long to) {
            keyFrameTool.checkKeyFrameState(mInstruction);
            updateSeekBar();
        }
    };
}
