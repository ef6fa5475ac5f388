/*
 * Handles a caption row's checkbox toggle. It enables or disables the row's template clip and
 * moves the adapter's shared selected count up or down. It then stores that count under
 * "CaptionNum", shows the adapter's enable or disable text as a toast, posts an
 * ExportClipStateEvent with the caption id and the new state, and syncs the row's value view
 * selection.
 */
package app.template.adapter.listener;

import android.widget.CompoundButton;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.databinding.ItemTemplateCaptionEditBinding;
import com.eltator.vanilla.template.adapter.view.TemplateCaptionEditAdapter;

import app.core.VideoUtils;
import app.template.edit.model.ExportClipStateEvent;
import app.template.edit.model.TemplateClip;
import app.util.store.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

public final class CaptionCheckListener implements CompoundButton.OnCheckedChangeListener {

    public final TemplateClip state;

    public final TemplateCaptionEditAdapter adapter;

    public final Clip caption;

    public final ItemTemplateCaptionEditBinding binding;

    public CaptionCheckListener(TemplateClip state,
                                TemplateCaptionEditAdapter adapter,
                                Clip caption,
                                ItemTemplateCaptionEditBinding binding) {
        this.state = state;
        this.adapter = adapter;
        this.caption = caption;
        this.binding = binding;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        state.setEnabled(isChecked);
        // The pre-increment or pre-decrement changes the counter that lives on the adapter, so
        // every listener on that adapter updates one shared tally, and the stored value is the new
        // total: with 3 selected, unchecking yields 2.
        int number = isChecked ? ++adapter.selectedCount : --adapter.selectedCount;
        PreferenceStore.getInstance(VideoUtils.getAppContext()).putInt("CaptionNum", number);
        VideoUtils.showToast(VideoUtils.appContext, isChecked ? adapter.enableText : adapter.disableText);
        // The caption field is typed as Clip but is cast to Caption here, so a clip of another
        // type throws ClassCastException.
        EventBus.getDefault().post(new ExportClipStateEvent(((Caption) caption).getId(), isChecked));
        binding.valueView.setSelected(state.isEnabled());
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }
}
