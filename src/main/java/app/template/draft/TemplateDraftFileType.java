/*
 * Draft manager subclass that only overrides the file type, setting it to the template-draft kind.
 */
package app.template.draft;

import com.eltator.library.base.utils.file.FileUtils;

import app.draft.manager.DraftManager;

public final class TemplateDraftFileType extends DraftManager {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.TEMPLATE_DRAFT;
    }
}
