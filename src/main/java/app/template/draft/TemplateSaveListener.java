/*
 * Listener for a template save: progress is ignored by default, errors default to
 * showDraftSaveError, and onSuccess must be implemented.
 */
package app.template.draft;

import com.eltator.vanilla.template.business.model.TemplateDraft;

import app.video.util.VideoUtilsKt;

public interface TemplateSaveListener {
    default void onProgress(String path, float progress) {
    }

    default void onError(Throwable throwable) {
        VideoUtilsKt.showDraftSaveError(this, throwable);
    }

    void onSuccess(TemplateDraft templateDraft);
}
