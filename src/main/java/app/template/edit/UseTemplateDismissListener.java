/*
 * When the use-template loading dialog is dismissed, this clears the presenter's draft manager
 * cache; with no draft manager it does nothing. ExportTemplateTask registers it on its dialog.
 */
package app.template.edit;

import android.content.DialogInterface;

import com.eltator.vanilla.template.business.UseTemplatePresenter;

import app.template.draft.TemplateShareService;

public final class UseTemplateDismissListener implements DialogInterface.OnDismissListener {
    public final UseTemplatePresenter presenter;

    public UseTemplateDismissListener(UseTemplatePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        TemplateShareService draftManager = presenter.draftManager;
        if (draftManager != null) {
            draftManager.clearCache();
        }
    }
}
