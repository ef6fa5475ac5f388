/*
 * Handles the next-step press on the replace screen. It clears the draft's draft field and builds
 * a UseTemplateRequest from the draft's template, protocol, clip records, pro flag and name plus
 * the activity's template code. It passes that request, with the intent's CLIP_ID, to the
 * activity's replacer. It then logs a Mould_Next_Step event with the selected and total counts.
 */
package app.template.replace;

import android.view.View;

import app.stat.event.CurrentTitle;
import app.track.impl.TrackerHub;
import app.util.StringHelpers;
import app.core.common.util.ui.touch.PressFeedbackListener;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;

import java.util.HashMap;
import java.util.Objects;

public final class NextStepClickListener extends PressFeedbackListener {
    public final TemplateDraft draft;
    public final UseTemplateReplaceActivity activity;

    @Override
    public void performPress(final View v) {
        draft.setDraft(null);
        // CLIP_ID is null when the activity has no intent or the extra is absent, and it is passed
        // on as it is.
        final String clipId = activity.getIntent() != null ? activity.getIntent().getStringExtra("CLIP_ID") : null;
        // requireNonNull throws NullPointerException if the draft has no template or protocol,
        // before any replacer call or tracking.
        UseTemplateRequest replaceInput
                = new UseTemplateRequest(Objects.requireNonNull(draft.getMknTemplate()), Objects.requireNonNull(draft.getTemplateProtocol()),
                draft.getTemplateClipRecords(), activity.templateCode, draft.isPro(), draft.getTemplateName());
        if (activity.replacer != null) {
            activity.replacer.useTemplate(activity, replaceInput, clipId, null, null);
        }
        final int selectedCount = activity.selectedCount;
        final int totalCount = activity.totalCount;
        // Tracking runs whether or not a replacer is set, so the event is logged even when no
        // template is used.
        HashMap mapParams = StringHelpers.newHashMapChecked("HomepageAddNew", "source");
        mapParams.put("num", selectedCount);
        mapParams.put("clip_num", totalCount);
        mapParams.put("code", activity.templateCode == null ? "" : activity.templateCode);
        mapParams.put("source", CurrentTitle.sessionTag);
        TrackerHub.trackEvent("Mould_Next_Step", mapParams);
    }

    public NextStepClickListener(final TemplateDraft draft, final UseTemplateReplaceActivity activity) {
        super();
        this.draft = draft;
        this.activity = activity;
    }
}
