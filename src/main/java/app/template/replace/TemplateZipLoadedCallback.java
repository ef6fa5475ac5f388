/*
 * Once a template zip has loaded, wraps the template, its protocol and the upload result's code in
 * a UseTemplateRequest. It then passes that request, together with the held draft manager and
 * binding, to the activity's loadTemplate.
 */
package app.template.replace;

import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.UploadMKNResult;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Loads the replace screen from a template zip opened by link or file: the uploaded MKN code goes
 * in the slot where the next-step press passes the template code.
 */
public final class TemplateZipLoadedCallback implements Function3<MKNTemplate, TemplateProtocol, UploadMKNResult, Unit> {
    /**
     * All three fields are set once in the constructor and passed unchanged on every invoke.
     */
    public final UseTemplateReplaceActivity activity;
    public final TemplateDraftManager draftManager;
    public final ActivityUseTemplateReplaceBinding binding;

    public TemplateZipLoadedCallback(UseTemplateReplaceActivity activity, TemplateDraftManager draftManager, ActivityUseTemplateReplaceBinding binding) {
        this.activity = activity;
        this.draftManager = draftManager;
        this.binding = binding;
    }

    @Override
    public Unit invoke(MKNTemplate mknTemplate, TemplateProtocol templateProtocol, UploadMKNResult uploadMKNResult) {
        // The upload result is dereferenced without a check, so it must be non-null; the null and
        // false arguments are the same constants on every call.
        UseTemplateRequest request = new UseTemplateRequest(mknTemplate, templateProtocol, null, uploadMKNResult.getCode(), false, null);
        activity.loadTemplate(draftManager, binding, request);
        return Unit.INSTANCE;
    }
}
