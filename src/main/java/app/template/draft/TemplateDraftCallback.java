/*
 * Callback for loading a template draft: onSuccess must be implemented, while onError does nothing
 * by default.
 */
package app.template.draft;

import com.eltator.vanilla.template.business.model.TemplateDraft;
import com.eltator.vanilla.template.exception.TemplateShareGetException;

public interface TemplateDraftCallback {
    void onSuccess(TemplateDraft templateDraft);

    default void onError(Throwable throwable) throws TemplateShareGetException {
    }
}
