/*
 * Points the draft info store at the USER_TEMPLATE_DRAFT file category, matching the JSON store
 * provider.
 */
package app.template.draft.user;

import app.draft.manager.DraftManager;

import com.eltator.library.base.utils.file.FileUtils;

public final class UserTemplateDraftFileProvider extends DraftManager {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.USER_TEMPLATE_DRAFT;
    }
}
