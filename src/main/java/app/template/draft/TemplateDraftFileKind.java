/*
 * JSON draft store subclass whose only change is to report the template-draft file type.
 */
package app.template.draft;

import com.eltator.library.base.utils.file.FileUtils;

import app.draft.manager.DraftJsonStore;

public final class TemplateDraftFileKind extends DraftJsonStore {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.TEMPLATE_DRAFT;
    }
}
