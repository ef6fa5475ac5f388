/*
 * Handles a video row's checkbox toggle. It enables or disables the row's template clip and moves
 * the adapter's shared selected count. It then stores that count under "VideoNum", shows the
 * adapter's enable or disable text, posts an ExportClipStateEvent with the video id and the new
 * state, and syncs the row's subtitle view selection.
 */
package app.template.adapter.listener;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Video;
import com.eltator.vanilla.databinding.ItemTemplateEditVideoBinding;
import com.eltator.vanilla.template.adapter.view.TemplateVideoEditAdapter;

import app.core.VideoUtils;
import app.template.edit.model.ExportClipStateEvent;
import app.template.edit.model.TemplateClip;
import app.util.store.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public final class VideoCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final TemplateClip state;

    public final TemplateVideoEditAdapter adapter;

    public final Clip video;

    public final ItemTemplateEditVideoBinding binding;

    public VideoCheckListener(TemplateClip state,
                              TemplateVideoEditAdapter adapter,
                              Clip video,
                              ItemTemplateEditVideoBinding binding) {
        this.state = state;
        this.adapter = adapter;
        this.video = video;
        this.binding = binding;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        state.setEnabled(isChecked);
        // The counter belongs to the adapter and is shared by all its rows, and the new total is
        // what gets persisted: with 1 selected, checking another stores 2.
        int number = isChecked ? ++adapter.selectedCount : --adapter.selectedCount;
        PreferenceStore.getInstance(VideoUtils.getAppContext()).putInt("VideoNum", number);
        VideoUtils.showToast(VideoUtils.appContext, isChecked ? adapter.enableText : adapter.disableText);
        // The video field is typed as Clip but is cast to Video, so any other clip type throws
        // ClassCastException here.
        EventBus.getDefault().post(new ExportClipStateEvent(((Video) video).getId(), isChecked));
        binding.subtitleView.setSelected(state.isEnabled());
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
