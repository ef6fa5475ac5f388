/*
 * Builds a confirm/cancel layer for picking a voice effect for the selected audio clip. createView
 * maps each option view id to a voice type string (null for the default), highlights the clip's
 * current type and attaches a VoiceOptionClickListener, which applies each tap at once and writes
 * back selectedVoiceType and selectedLabel. Confirm applies the "CHANGE_VOICE" layer; cancel
 * removes it, runs CancelAudioVoiceAction and calls opManager.prev. Both send selectedLabel to
 * tracking.
 */
package menu.voicechanger;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltator.library.video.bean.clip.Audio;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.changevoice.CancelAudioVoiceAction;

import app.editor.clip.action.EditorActionListener;
import app.video.edit.action.VideoEditPresenter;
import app.video.layer.download.ConfirmCancelLayer;
import app.editor.menu.PopLayerManager;
import app.video.util.VideoUtils;
import app.track.impl.TrackerHub;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class VoiceChangerOption extends ConfirmCancelLayer {
    /**
     * Voice type of the last chosen option, null for the default; written here and by
     * VoiceOptionClickListener.
     */
    public String selectedVoiceType;
    /**
     * Shown text of the chosen option, or the none string for the default; sent as the tracking
     * channel.
     */
    public String selectedLabel;
    /**
     * View id to voice type; empty until createView fills it.
     */
    public Map<Integer, String> voiceOptions;
    /**
     * Voice type the clip had when the view was built; it decides the first highlight.
     */
    public String voiceType;
    public View view;

    public VoiceChangerOption(String name, PopLayerManager layerManager, VideoEditPresenter instruction, EditorActionListener listener) {
        super(name, layerManager, instruction, listener);
        this.voiceOptions = new HashMap();
    }

    @Override
    public String getDesc(AppCompatActivity activity) {
        return activity.getString(R.string.voice_changer);
    }

    @Override
    public boolean needSelectedClip() {
        return true;
    }

    @Override
    public boolean unCoverTimelineView() {
        return true;
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        VideoUtils.removeLayer(this.mInstruction, "CHANGE_VOICE");
    }

    @Override
    public View createView(AppCompatActivity activity) {
        // Putting the same keys again on a later createView call overwrites them, so the map stays
        // at eight options.
        this.voiceOptions.put(Integer.valueOf(R.id.voice_default), null);
        this.voiceOptions.put(Integer.valueOf(R.id.vc_audio_echo), "Audio Echo");
        this.voiceOptions.put(Integer.valueOf(R.id.vc_male_voice), "Male Voice");
        this.voiceOptions.put(Integer.valueOf(R.id.vc_female_voice), "Female Voice");
        this.voiceOptions.put(Integer.valueOf(R.id.vc_cartoon_voice), "Cartoon Voice");
        this.voiceOptions.put(Integer.valueOf(R.id.vc_monster_voice), "Monster Voice");
        this.voiceOptions.put(Integer.valueOf(R.id.vc_audio_reverb), "Audio Reverb");
        this.voiceOptions.put(Integer.valueOf(R.id.vc_audio_wahwah), "Audio Wahwah");
        VideoUtils.addLayer(this.mInstruction, "CHANGE_VOICE");
        this.view = LayoutInflater.from(activity).inflate(R.layout.menu_item_voice, null);
        // The current clip must be an Audio, or this cast throws.
        this.voiceType = ((Audio) this.mInstruction.getCurrentClip()).getVoiceType();
        this.selectedVoiceType = this.voiceType;
        label14: {
            String label;
            // Values are unique, so HashMap's unspecified order does not change which entry
            // matches; if no option matches a non-null type, the loop breaks out of label14 and
            // selectedLabel keeps its previous value.
            if (this.voiceType != null) {
                Iterator iterator = this.voiceOptions.entrySet().iterator();
                Map.Entry entry;
                do {
                    if (!iterator.hasNext()) {
                        break label14;
                    }
                    entry = (Map.Entry) iterator.next();
                } while (!this.selectedVoiceType.equals(entry.getValue()));
                // The label is the text of the matching option's TextView, e.g. the view under
                // vc_male_voice when the type is "Male Voice".
                label = ((TextView) this.view.findViewById(((Number) entry.getKey()).intValue())).getText().toString();
            } else {
                label = getContext().getResources().getString(R.string.btn_none);
            }
            this.selectedLabel = label;
        }
        Iterator iterator = this.voiceOptions.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            this.view.findViewById(((Number) entry.getKey()).intValue()).setOnClickListener(new VoiceOptionClickListener(this));
            // Highlights the default option when the clip has no voice type, otherwise the option
            // whose value equals it.
            if ((entry.getValue() == null && this.voiceType == null) || (entry.getValue() != null && entry.getValue().equals(this.voiceType))) {
                this.view.findViewById(((Number) entry.getKey()).intValue()).setSelected(true);
            }
        }
        return this.view;
    }

    @Override
    public void onCancel() {
        VideoEditPresenter mInstruction = this.mInstruction;
        Clip clip = mInstruction.getCurrentClip();

        VideoUtils.removeLayer(mInstruction, "CHANGE_VOICE");
        // The layer is removed before the cancel action runs, and the tracked channel is the last
        // tapped label, not the restored one.
        mInstruction.getSyncManager().runSynced(new CancelAudioVoiceAction(mInstruction, clip));
        mInstruction.opManager.prev(true);
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", this.selectedLabel);
        TrackerHub.trackValues("Changer_Cancel", map);
    }

    @Override
    public void onConfirm() {
        VideoUtils.applyLayer(this.mInstruction, "CHANGE_VOICE");
        HashMap<String, String> map = new HashMap<>();
        map.put("channel", this.selectedLabel);
        TrackerHub.trackValues("Changer_Tick", map);
    }
}
