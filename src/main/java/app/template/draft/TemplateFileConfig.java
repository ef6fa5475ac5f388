/*
 * Supplies the three stores that a DraftSaver uses for template drafts, each created once per
 * config object.
 */
package app.template.draft;

import app.draft.manager.DraftCoverStore;
import app.draft.manager.DraftManager;
import app.draft.manager.DraftJsonStore;
import app.draft.manager.DraftSaver;

public class TemplateFileConfig extends DraftSaver {
    /**
     * The getters map fields by type, not by name: getJsonStore returns extraConfig, getCoverStore
     * returns fileType and getInfoStore returns pathProvider. The fields are public and mutable,
     * so reassigning one changes what its getter returns.
     */
    public DraftJsonStore extraConfig = new TemplateDraftFileKind();
    public DraftCoverStore fileType = new TemplateDraftCoverStore();
    public DraftManager pathProvider = new TemplateDraftFileType();

    @Override // app.draft.manager.DraftSaver
    public DraftCoverStore getCoverStore() {
        return this.fileType;
    }

    @Override // app.draft.manager.DraftSaver
    public DraftManager getInfoStore() {
        return this.pathProvider;
    }

    @Override // app.draft.manager.DraftSaver
    public DraftJsonStore getJsonStore() {
        return this.extraConfig;
    }
}
