/*
 * Shows a confirm-or-cancel panel that changes the playback speed of the selected clip. A seek bar
 * set up with six values from 0.1x to 100x applies the chosen speed on release, together with a
 * tone flag kept by a toggle in the right tool view. While the panel is open, looping is on, and
 * selection and scroll listeners keep the bar on the selected clip's speed; dismissing undoes
 * both. Cancel rolls the change back on every presenter in the instruction's list, and confirm
 * applies it. createRightToolsView must run before createView, because createView uses the toggle
 * and its container.
 */
package app.speed.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.widget.seek.module.thumbnail.TrackNumLimitException;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.speed.CancelSpeedAction;
import com.eltator.vanilla.activity.video.menu.layer.speed.SpeedInstructionKt;
import com.eltator.vanilla.widget.seekbar.DegreeSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.video.util.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.menu.PopLayerManager;
import app.track.impl.TrackerHub;
import app.ui.misc.seekbar.SeekListener;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;
import editor.timeline.clip.ScrollListener;
import app.timeline.selector.SelectorEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class SpeedLayer extends ConfirmCancelLayer {
    /**
     * Holds the clip's tone flag as it was when the layer opened; toneModify holds the current
     * choice.
     */
    public boolean originalToneModify;
    public DegreeSeekBar seekBar;
    public float speed;
    public boolean toneModify;
    public ImageView toggleIcon;
    public ViewGroup trackContainer;
    /**
     * Panel height taken from calculateHeight and passed on whenever the seek view is refreshed.
     */
    public int layerHeight;

    public SpeedLayer(String name, PopLayerManager mgr, VideoEditPresenter instruction, EditorActionListener mListener) {
        super(name, mgr, instruction, mListener);
    }

    /**
     * Moves the bar to the newly selected clip's speed; with no selection the bar stays as it is.
     */
    public SelectorEventListener selectListener = new SelectorEventListener() {
        @Override
        public void onSelectItem(Clip clip) {
            Clip mClip = getSelectedClip();
            if (mClip != null) {
                seekBar.setStickyValue((float)mClip.getSpeed());
            }
        }
    };

    /**
     * Scrolling can change which clip is selected, so the bar is re-synced the same way.
     */
    public ScrollListener scrollListener = new ScrollListener() {
        @Override
        public void onScroll(long scrollX, long scrollY) {
            Clip mClip = getSelectedClip();
            if (mClip != null) {
                seekBar.setStickyValue((float)mClip.getSpeed());
            }
        }
    };

    @Override
    public View createView(AppCompatActivity activity) {
        View root = LayoutInflater.from(activity).inflate(R.layout.layer_speed, null);

        VideoEditPresenter instruction = getInstruction();
        // The layer is registered under the key SPEED here and removed by the same key on cancel
        // and on dismiss.
        VideoUtils.addLayer(instruction, "SPEED");

        seekBar = root.findViewById(R.id.speed_seek);
        ArrayList<Float> list = new ArrayList<Float>();
        list.add(0.1f);
        list.add(1f);
        list.add(2f);
        list.add(5f);
        list.add(10f);
        list.add(100f);

        Clip mClip = getSelectedClip();
        // Assumes a selected clip exists, as needSelectedClip requires. toggleIcon must already
        // have been set by createRightToolsView.
        speed = (float)mClip.getSpeed();
        toneModify = originalToneModify = mClip.isSpeedToneModify();
        toggleIcon.setSelected(originalToneModify);

        seekBar.setValues(list);
        seekBar.setStickyValue(speed);
        seekBar.addOnSeekValueChangedListener(new SeekListener() {
            @Override
            public void onSeekChanged(float oldValue, float newValue, SeekSource source) {
                float value = seekBar.getStickyValue();

                // From 5x up the tone option is switched off and disabled
                if (value >= 5) {
                    // The check avoids repeating this work on every move once the option is
                    // already off and disabled. For example, dragging from 2x to 5x clears the
                    // toggle, and going back to 2x re-enables it but leaves it off.
                    if (toneModify ||
                            SpeedLayer.this.trackContainer.isEnabled()) {
                        toneModify = false;
                        SpeedLayer.setChildrenEnabled(SpeedLayer.this,false);
                        toggleIcon.setSelected(false);
                    }
                } else {
                    if (!SpeedLayer.this.trackContainer.isEnabled()) {
                        SpeedLayer.setChildrenEnabled(SpeedLayer.this,true);
                    }
                }

                // Only the release event applies the speed; earlier moves only update the tone
                // toggle.
                if (source == SeekSource.UP_OR_CANCAL) {
                    try {
                        // The clip is fetched again here, so the change goes to whichever clip is
                        // selected at release.
                        SpeedInstructionKt.changeSpeed(getInstruction(), getSelectedClip(), value, toneModify);
                    } catch (TrackNumLimitException e) {
                        // When the track limit is hit, a toast is shown, but the option note and
                        // the seek view refresh below still run.
                        VideoUtils.showToastRes(getContext(), e.getToastStrId());
                    }
                    noteOptionByTarget("SpeedChange", true);
                    VideoUtils.refreshSeekView(mInstruction, true, layerHeight);
                }
            }
        });
        // Looping and both listeners are undone in onDismiss.
        getInstruction().setLooping(true);
        getInstruction().addSelectorListener(selectListener);
        getInstruction().addScrollListener(scrollListener);

        return root;
    }

    /**
     * Uses the layer's trackContainer, so createRightToolsView must have run first.
     */
    public static void setChildrenEnabled(SpeedLayer layer, boolean enable) {
        layer.trackContainer.setEnabled(enable);
        for (int i = 0; i < layer.trackContainer.getChildCount(); i++) {
            layer.trackContainer.getChildAt(i).setEnabled(enable);
        }
    }

    @Override
    public void onCancel() {
        float speed = seekBar.getStickyValue();
        HashMap<String, Object> param = new HashMap<>();
        param.put("channel", speed);
        TrackerHub.analytics.trackValues("Speed_Cancel", param);

        VideoEditPresenter instruction = getInstruction();
        // The clip is taken once from the main instruction and used for every presenter in the
        // list.
        Clip clip = getSelectedClip();
        Iterable impls = instruction.asList();
        // Roll back the speed change on every implementation
        for (VideoEditPresenter impl : (Iterable<VideoEditPresenter>) impls) {
            VideoUtils.removeLayer(impl, "SPEED");
            // For each presenter, in this order: the layer is removed, the cancel action runs
            // through that presenter's sync manager, and then its operation manager steps back.
            impl.getSyncManager().runSynced(new CancelSpeedAction(impl, clip));
            impl.opManager.prev(true);
        }
    }

    @Override
    public void onConfirm() {
        float speed = seekBar.getStickyValue();
        HashMap<String, Object> param = new HashMap<>();
        param.put("channel", speed);
        TrackerHub.analytics.trackValues("Speed_Tick", param);

        VideoEditPresenter instruction = getInstruction();
        // Confirm only applies the layer on the main instruction, since the speed was already set
        // on release.
        VideoUtils.applyLayer(instruction, "SPEED");
    }

    @Override
    public void onDismiss() {
        // The base dismissal runs first; then the layer key, looping and both listeners are
        // cleared on the main instruction.
        super.onDismiss();
        VideoEditPresenter instruction = getInstruction();
        VideoUtils.removeLayer(instruction, "SPEED");
        getInstruction().setLooping(false);
        getInstruction().removeSelectorListener(selectListener);
        getInstruction().removeScrollListener(scrollListener);
    }

    @Override
    public boolean needSelectedClip() {
        // createView reads the selected clip without a null check, so the layer requires one.
        return true;
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(R.string.speed);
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
    public void calculateHeight(AppCompatActivity activity, FrameLayout.LayoutParams layoutParams) {
        super.calculateHeight(activity, layoutParams);
        // The height is saved after the base class fills it in, so layerHeight matches the final
        // layout.
        layerHeight = layoutParams.height;
    }

    @Override
    public View createRightToolsView() {
        // Sets trackContainer and toggleIcon, which createView and the seek listener use; a tap on
        // the container flips the tone flag.
        trackContainer = (ViewGroup)LayoutInflater.from(getContext()).inflate(R.layout.compnent_right_plus_action, null);
        toggleIcon = trackContainer.findViewById(R.id.action_icon);
        trackContainer.setOnClickListener(new ToggleClickListener(this));
        return (View)trackContainer;
    }
}
