/*
 * Supplies the draft saver with its three stores, all fixed to user-template-draft
 * implementations. They are created once per module instance, and each getter returns the same
 * object on every call.
 */
package app.template.draft.user;

import app.draft.manager.DraftCoverStore;
import app.draft.manager.DraftJsonStore;
import app.draft.manager.DraftManager;
import app.draft.manager.DraftSaver;

public final class TemplateDraftModule extends DraftSaver {
    /**
     * Field names do not match the getters: getJsonStore returns draftDir, getCoverStore returns
     * draftStore, and getInfoStore returns draftFile.
     */
    public DraftJsonStore draftDir = new UserTemplateDraftDirProvider();
    public DraftCoverStore draftStore = new UserTemplateDraftFileType();
    public DraftManager draftFile = new UserTemplateDraftFileProvider();

    @Override
    public DraftCoverStore getCoverStore() {
        return draftStore;
    }

    @Override
    public DraftManager getInfoStore() {
        return draftFile;
    }

    @Override
    public DraftJsonStore getJsonStore() {
        return draftDir;
    }
}
