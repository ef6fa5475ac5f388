/*
 * Reacts to a saved template draft being loaded for the replace screen. On success it builds a
 * UseTemplateRequest from the draft's template, protocol and package name. It then asks the
 * activity to load that request with the stored manager and binding. On error it shows the
 * load-template error.
 */
package app.template.replace;

import app.template.draft.TemplateDraftCallback;
import app.video.util.VideoUtilsKt;

import com.eltator.vanilla.databinding.ActivityUseTemplateReplaceBinding;
import com.eltator.vanilla.template.activity.UseTemplateReplaceActivity;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.business.model.UseTemplateRequest;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

public final class DraftCallbackHandler implements TemplateDraftCallback {
    public final UseTemplateReplaceActivity activity;
    public final TemplateDraftManager draftManager;
    public final ActivityUseTemplateReplaceBinding binding;

    @Override
    public void onSuccess(final TemplateDraft draft) {
        final MKNTemplate template = draft.getMknTemplate();
        // Without a template or a protocol there is no request to build, so the draft is ignored
        // silently.
        if (template == null) {
            return;
        }
        final TemplateProtocol protocol = draft.getTemplateProtocol();
        if (protocol == null) {
            return;
        }
        // Clip records are passed as null and the pro flag as false rather than taken from the
        // draft; the package name is null when the draft has no package info.
        UseTemplateRequest request = new UseTemplateRequest(template, protocol, null, draft.getMknPackageInfo() == null ? null : draft.getMknPackageInfo().getPackageName(), false, null);
        UseTemplateRequest pendingRequest = UseTemplateReplaceActivity.pendingRequest;
        activity.loadTemplate(draftManager, binding, request);
    }

    public DraftCallbackHandler(final UseTemplateReplaceActivity activity, final TemplateDraftManager draftManager, final ActivityUseTemplateReplaceBinding binding) {
        this.activity = activity;
        this.draftManager = draftManager;
        this.binding = binding;
    }

    @Override
    public void onError(final Throwable throwable) {
        // Passes this handler, not the activity, as the first argument.
        VideoUtilsKt.showLoadTemplateError(this, throwable);
    }
}
