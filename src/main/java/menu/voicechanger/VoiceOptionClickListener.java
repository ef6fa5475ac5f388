/*
 * Handles a tap on one voice option: it records the tapped option's voice type and label on the
 * shared VoiceChangerOption, moves the highlight to the tapped view, applies the voice change to
 * the current clip through the sync manager, then notes the choice and reports the click.
 */
package menu.voicechanger;

import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.changevoice.ChangeAudioVoiceAction;

import app.video.edit.action.VideoEditPresenter;

import java.util.Iterator;
import java.util.Map;

public final class VoiceOptionClickListener implements View.OnClickListener {

    public final VoiceChangerOption option;

    public VoiceOptionClickListener(VoiceChangerOption option) {
        super();
        this.option = option;
    }

    @Override
    public final void onClick(View view) {
        String label;
        // An id not in the map yields null and is treated like the default option.
        this.option.selectedVoiceType = this.option.voiceOptions.get(Integer.valueOf(view.getId()));
        if (this.option.selectedVoiceType == null) {
            label = this.option.getContext().getResources().getString(R.string.btn_none);
        } else {
            // Non-default options must be TextViews, since their text becomes the label.
            label = ((TextView) view).getText().toString();
        }
        this.option.selectedLabel = label;
        // All options are cleared before the tapped one is set, so only the tapped view stays
        // highlighted.
        Iterator iterator = this.option.voiceOptions.entrySet().iterator();
        while (iterator.hasNext()) {
            this.option.view.findViewById(((Number) ((Map.Entry) iterator.next()).getKey()).intValue()).setSelected(false);
        }
        view.setSelected(true);
        VideoEditPresenter mInstruction = this.option.mInstruction;
        Clip clip = mInstruction.getCurrentClip();
        String selectedVoiceType = this.option.selectedVoiceType;

        // For the default option a null type is passed to the action.
        mInstruction.getSyncManager().runSynced(new ChangeAudioVoiceAction(mInstruction, clip, selectedVoiceType));
        this.option.noteOptionByTarget(this.option.selectedLabel, true);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
