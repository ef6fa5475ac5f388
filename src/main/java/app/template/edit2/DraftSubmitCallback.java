/*
 * Receives the result of loading a template draft. On success, it stamps the pro flag and template
 * name onto the draft and fills a missing template id from the hosting activity's intent. It then
 * initializes the fragment with the draft and binding, and, when the fragment holds a record,
 * reports an edit-click event with the clip count, text count, template code and session source.
 * On failure, it shows a missing-draft toast and finishes the activity.
 */
package app.template.edit2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.core.VideoUtils;
import app.stat.event.CurrentTitle;
import app.template.draft.TemplateDraftCallback;
import app.template.edit.model.TemplateStatisticData;
import app.track.impl.TrackerHub;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.op.Record;
import com.eltator.vanilla.databinding.FragmentUseTemplateEditBinding;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.fragment.UseTemplateEditFragment;

import java.util.HashMap;

public final class DraftSubmitCallback implements TemplateDraftCallback {

    public final UseTemplateEditFragment fragment;
    public final boolean pro;
    public final String templateName;
    public final FragmentUseTemplateEditBinding binding;

    public DraftSubmitCallback(boolean pro, String templateName, UseTemplateEditFragment fragment, FragmentUseTemplateEditBinding binding) {

        this.pro = pro;
        this.templateName = templateName;
        this.fragment = fragment;
        this.binding = binding;
    }

    @Override
    public void onSuccess(@NonNull TemplateDraft templateDraft) {
        // The pro flag and name given at construction replace whatever values the draft carried.
        templateDraft.setPro(pro);
        templateDraft.setTemplateName(templateName);
        // 草稿缺少模板 id 时，从页面 Intent 中读取
        String templateId = templateDraft.getTemplateId();
        if (templateId == null || templateId.length() == 0) {
            Activity activity = fragment.getActivity();
            Intent intent;
            String stringExtra;
            // If any link is missing (no activity, no intent, or no KEY_TEMPLATE_ID extra), the id
            // becomes an empty string rather than staying null or empty.
            if (activity == null || (intent = activity.getIntent()) == null
                    || (stringExtra = intent.getStringExtra("KEY_TEMPLATE_ID")) == null) {
                stringExtra = "";
            }
            templateDraft.setTemplateId(stringExtra);
        }
        // init receives the draft only after its pro flag, name and template id have been set.
        fragment.init(templateDraft, binding);
        Record record = fragment.record;
        // Tracking is skipped entirely when the fragment has no record.
        if (record != null) {
            TemplateStatisticData templateStatisticData = fragment.buildStatisticData(record, templateDraft);
            HashMap<String, Object> params = new HashMap<>();
            params.put("clip_num", templateStatisticData.clipTotalNum);
            params.put("text_num", templateStatisticData.textTotalNum);
            // A null template code is sent as an empty string.
            params.put("code", templateStatisticData.templateCode != null ? templateStatisticData.templateCode : "");
            params.put("source", CurrentTitle.sessionTag);
            TrackerHub.trackValues("Mould_Edit_Click", params);
        }
    }

    @Override
    public void onError(@NonNull Throwable throwable) {
        VideoUtils.showToast(VideoUtils.sAppContext, fragment.getString(R.string.draft_miss));
        // requireActivity throws IllegalStateException when the fragment is no longer attached, so
        // the finish call only reaches an attached activity.
        fragment.requireActivity().finish();
    }
}
