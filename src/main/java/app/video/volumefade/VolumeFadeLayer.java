/*
 * Pop-up layer for editing the selected clip's volume fade-in and fade-out with two seek bars,
 * each ranging from zero to the clip's maximum fade duration. createView registers the VOLUME_FADE
 * layer on the presenter and seeds both bars from the clip. Dragging either bar previews the pair
 * of values through changeVolumeFadeUI, and releasing it applies them through changeVolumeFade.
 * Confirm applies the layer and dismiss removes it. Cancel removes it, reverts the fade and steps
 * the operation manager back. Confirm and cancel each log the two values in whole units.
 */
package app.video.volumefade;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.R;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.volumefade.CancelVolumeFadeLambda;
import com.eltator.vanilla.activity.video.widget.VolumeFadeSeekBar;

import app.video.util.VideoUtils;
import app.editor.clip.action.EditorActionListener;
import app.editor.menu.PopLayerManager;
import app.track.impl.TrackerHub;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;
import app.video.util.VideoUtilsKt;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.HashMap;

public class VolumeFadeLayer extends ConfirmCancelLayer {

    /**
     * Both bars are null until createView runs, and onCancel and onConfirm read them.
     */
    public VolumeFadeSeekBar fadeInSeekBar;

    public VolumeFadeSeekBar fadeOutSeekBar;

    public VolumeFadeLayer(String name, PopLayerManager popLayerManager, VideoEditPresenter instruction, EditorActionListener actionListener) {
        super(name, popLayerManager, instruction, actionListener);
    }

    @Override
    public boolean needSelectedClip() {
        // createView dereferences the current clip, so this layer requires one.
        return true;
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public View createView(AppCompatActivity context) {
        VideoEditPresenter currentInstruction = this.mInstruction;
        Intrinsics.checkNotNullParameter(currentInstruction, "<this>");
        VideoUtils.addLayer(currentInstruction, "VOLUME_FADE");
        View view = LayoutInflater.from(context).inflate(R.layout.volume_fade_layer, null);
        // Read once: the bars are seeded from this clip, while the listeners look up the current
        // clip again on each touch.
        Clip clip = mInstruction.getCurrentClip();
        VideoEditPresenter instruction = this.mInstruction;
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        VideoUtils.addLayer(instruction, "VOLUME_FADE");
        long volumeFadeIn = clip.getVolumeFadeIn();
        long volumeFadeOut = clip.getVolumeFadeOut();
        long maxFadeDuration = clip.getMaxFadeDuration();
        fadeInSeekBar = (VolumeFadeSeekBar) view.findViewById(R.id.msv_fade_in);
        fadeOutSeekBar = (VolumeFadeSeekBar) view.findViewById(R.id.msv_fade_out);
        // Shared bounds list for both bars: 0 to maxFadeDuration.
        ArrayList<Long> arrayList = new ArrayList<>();
        arrayList.add(0L);
        arrayList.add(maxFadeDuration);
        fadeInSeekBar.setValues(arrayList);
        fadeInSeekBar.setCurrentValue(volumeFadeIn);
        fadeInSeekBar.setOnVolumeFadeTouchListener(new VolumeFadeSeekBar.OnVolumeFadeTouchListener() {

            @Override
            public void onTouchUp() {
                VideoEditPresenter instruction = VolumeFadeLayer.this.mInstruction;
                // Both bar values are sent together, so a fade-in change passes the current
                // fade-out as well.
                VideoUtilsKt.changeVolumeFade(instruction, instruction.getCurrentClip(), fadeInSeekBar.getValue(), fadeOutSeekBar.getValue());
                noteOptionByTarget("FadeIn", true);
            }

            @Override
            public void onTouchMove() {
                VideoEditPresenter instruction = VolumeFadeLayer.this.mInstruction;
                // While dragging, only the UI variant is called; the full change waits for touch
                // up.
                VideoUtilsKt.changeVolumeFadeUI(instruction, instruction.getCurrentClip(), fadeInSeekBar.getValue(), fadeOutSeekBar.getValue());
            }
        });
        fadeOutSeekBar.setValues(arrayList);
        fadeOutSeekBar.setCurrentValue(volumeFadeOut);
        fadeOutSeekBar.setOnVolumeFadeTouchListener(new VolumeFadeSeekBar.OnVolumeFadeTouchListener() {

            @Override
            public void onTouchUp() {
                VideoEditPresenter instruction = VolumeFadeLayer.this.mInstruction;
                VideoUtilsKt.changeVolumeFade(instruction, instruction.getCurrentClip(), fadeInSeekBar.getValue(), fadeOutSeekBar.getValue());
                noteOptionByTarget("FadeOut", true);
            }

            @Override
            public void onTouchMove() {
                VideoEditPresenter instruction = VolumeFadeLayer.this.mInstruction;
                VideoUtilsKt.changeVolumeFadeUI(instruction, instruction.getCurrentClip(), fadeInSeekBar.getValue(), fadeOutSeekBar.getValue());
            }
        });

        // 片段太短时禁用淡入淡出
        if (maxFadeDuration <= 0.05) {
            // maxFadeDuration is a long, so the test above holds only for 0 or less; both bars are
            // then disabled after their listeners are set.
            fadeInSeekBar.setEnabled(false);
            fadeOutSeekBar.setEnabled(false);
        }
        return view;
    }

    @Override
    public String getDesc(AppCompatActivity context) {
        return context.getString(R.string.fade);
    }

    @Override
    public void onCancel() {
        VideoEditPresenter instruction = mInstruction;
        Clip currentClip = instruction.getCurrentClip();
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        Intrinsics.checkNotNullParameter(currentClip, "clip");
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        // The layer is removed before the revert runs.
        VideoUtils.removeLayer(instruction, "VOLUME_FADE");
        // The revert runs through the sync manager with the clip read above, then prev(true) steps
        // the operation manager back.
        instruction.getSyncManager().runSynced(new CancelVolumeFadeLambda(instruction, currentClip));
        instruction.opManager.prev(true);

        // Integer division then an int cast: a value of 2,500,000 is logged as 2.
        int intValue = (int) (fadeInSeekBar.getValue() / 1000000L);
        int intValue2 = (int) (fadeOutSeekBar.getValue() / 1000000L);
        HashMap<String, Object> map = new HashMap<>();
        map.put("in", intValue);
        map.put("out", intValue2);
        TrackerHub.INSTANCE.trackValues("Fade_Cancel", map);
    }

    @Override
    public void onDismiss() {
        // The base dismiss runs before the VOLUME_FADE layer is removed.
        super.onDismiss();
        VideoEditPresenter instruction = this.mInstruction;
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        VideoUtils.removeLayer(instruction, "VOLUME_FADE");
    }

    @Override
    public void onConfirm() {
        VideoEditPresenter instruction = this.mInstruction;
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        Intrinsics.checkNotNullParameter(instruction, "<this>");
        // Only the layer is applied here; the fade values were already set by changeVolumeFade on
        // each touch up.
        VideoUtils.applyLayer(instruction, "VOLUME_FADE");

        int intValue = (int) (fadeInSeekBar.getValue() / 1000000L);
        int intValue2 = (int) (fadeOutSeekBar.getValue() / 1000000L);
        HashMap<String, Object> map = new HashMap<>();
        map.put("in", intValue);
        map.put("out", intValue2);
        TrackerHub.INSTANCE.trackValues("Fade_Tick", map);
    }
}
