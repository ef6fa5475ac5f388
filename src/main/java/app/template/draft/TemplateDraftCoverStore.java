/*
 * Cover store for template drafts that tags its files with the TEMPLATE_DRAFT file type.
 */
package app.template.draft;

import app.draft.manager.DraftCoverStore;

import com.eltator.library.base.utils.file.FileUtils;

public final class TemplateDraftCoverStore extends DraftCoverStore {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.TEMPLATE_DRAFT;
    }
}
