/*
 * Click handler that optionally closes the share presenter and then asks the presenter's
 * TemplateShareService to pack a template. When closeAfterShare is set, the presenter is dismissed
 * first. If a TemplateFileInfo was supplied, its MKN template, protocol, package info and name go
 * to packTemplate together with the presenter's context. The click is reported to analytics
 * whether or not anything was packed.
 */
package app.template.dialog;

import android.content.Context;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.net.model.template.TemplateFileInfo;
import com.eltator.vanilla.template.business.model.MKNPackageInfo;
import com.eltator.vanilla.template.business.model.TemplateProtocol;
import com.eltator.vanilla.template.mkn.MKNTemplate;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;

import app.template.draft.TemplateShareService;

public final class TemplateApplyClickListener implements View.OnClickListener {
    public final TemplateSharePresenter presenter;
    public final TemplateFileInfo fileInfo;

    public TemplateApplyClickListener(TemplateSharePresenter templateSharePresenter, TemplateFileInfo templateFileInfo) {
        this.presenter = templateSharePresenter;
        this.fileInfo = templateFileInfo;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateSharePresenter presenter = this.presenter;
        TemplateFileInfo templateFileInfo = this.fileInfo;
        // Dismissing does not stop the code below, so the packing still runs and still takes its
        // context from the presenter after the dismiss.
        if (presenter.closeAfterShare) {
            presenter.dismiss();
        }
        // A null file info skips packing but still tracks the click.
        if (templateFileInfo != null) {
            TemplateShareService templateShareService = presenter.draftManager;
            MKNTemplate mknTemplate = templateFileInfo.getMknTemplate();
            TemplateProtocol templateProtocol = templateFileInfo.getTemplateProtocol();
            MKNPackageInfo mknPackageInfo = templateFileInfo.getMknPackageInfo();
            String name = templateFileInfo.getName();
            Context context = presenter.getContext();
            // Each of the five arguments is read from the file info or the presenter at click
            // time, not at construction.
            templateShareService.packTemplate(mknTemplate, templateProtocol, mknPackageInfo, name, context);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
