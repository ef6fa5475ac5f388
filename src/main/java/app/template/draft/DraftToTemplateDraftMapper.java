/*
 * Maps a loaded Draft into a TemplateDraft by reading the JSON files the manager keeps for that
 * draft. The MKN template, the template protocol and the package info are each parsed from their
 * own file, and the clip records come from the manager. The remaining constructor arguments are
 * passed as null or false.
 */
package app.template.draft;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.draft.TemplateDraftManager;
import com.eltator.vanilla.template.mkn.MKNTemplate;

import io.reactivex.functions.Function;
import kotlin.jvm.internal.Intrinsics;

public final class DraftToTemplateDraftMapper implements Function {
    public final TemplateDraftManager manager;

    public DraftToTemplateDraftMapper(TemplateDraftManager templateDraftManager) {
        this.manager = templateDraftManager;
    }

    @Override
    public final Object apply(Object obj) {
        TemplateDraftManager templateDraftManager = this.manager;
        Draft draft = (Draft) obj;
        Intrinsics.checkNotNullParameter(templateDraftManager, "this$0");
        Intrinsics.checkNotNullParameter(draft, "draft");
        // TemplateDraftSaver uses the same true flag with these file lookups when it writes the
        // files, so these reads point at the paths written there.
        MKNTemplate mKNTemplate = FileUtils.readJson(TemplateDraftManager.getMknFile(templateDraftManager, draft, true), MKNTemplate.class);
        TemplateProtocol templateProtocol = FileUtils.readJson(TemplateDraftManager.getTpFile(templateDraftManager, draft, true), TemplateProtocol.class);
        return new TemplateDraft(draft, templateProtocol, mKNTemplate, null, templateDraftManager.readClipRecords(draft), FileUtils.readJson(TemplateDraftManager.getPkgFile(templateDraftManager, draft, true), MKNPackageInfo.class), null, false, null);
    }
}
