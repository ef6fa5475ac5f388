package app.template.draft;

import com.eltator.vanilla.template.business.model.TemplateDraft;

/**
 * Callbacks for a template save: progress for a path, failure, or the saved draft.
 */
public interface TemplateSaveListener {
    void onProgress(String path, float progress);

    void onError(Throwable throwable);

    void onSuccess(TemplateDraft templateDraft);
}
