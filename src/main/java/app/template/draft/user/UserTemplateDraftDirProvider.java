/*
 * Points the JSON draft store at the USER_TEMPLATE_DRAFT file category, the same category the info
 * store provider uses.
 */
package app.template.draft.user;

import app.draft.manager.DraftJsonStore;

import com.eltator.library.base.utils.file.FileUtils;

public final class UserTemplateDraftDirProvider extends DraftJsonStore {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.USER_TEMPLATE_DRAFT;
    }
}
