package app.template.draft;

import com.eltator.library.base.utils.file.FileUtils;

import app.draft.manager.DraftFileStore;
import i.Metadata;

/**
 * Template drafts kept through the file store are tagged TEMPLATE_DRAFT.
 */
@Metadata
public final class TemplateDraftFileType extends DraftFileStore {
    @Override
    public FileUtils.FILE getFileType() {
        return FileUtils.FILE.TEMPLATE_DRAFT;
    }
}
