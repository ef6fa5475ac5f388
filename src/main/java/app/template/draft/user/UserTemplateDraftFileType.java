package app.template.draft.user;

import app.draft.manager.DraftCoverStore;

import com.eltator.library.base.utils.file.FileUtils;

/**
 * Cover store for user template drafts. It differs from TemplateDraftCoverStore only in returning
 * USER_TEMPLATE_DRAFT.
 */
public final class UserTemplateDraftFileType extends DraftCoverStore {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.USER_TEMPLATE_DRAFT;
    }
}
