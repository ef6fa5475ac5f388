/*
 * Opens the share flow for the previewed template. It creates the fragment's share presenter on
 * the first click, and every click loads share data for the current material into a new share
 * dialog.
 */
package app.album.fragment.listener;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.fragment.TemplatePreviewFragment;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;

import app.template.dialog.TemplateShareDialog;

public final class TemplateShareClickListener implements android.view.View.OnClickListener {
    public final TemplatePreviewFragment fragment;

    public TemplateShareClickListener(TemplatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        TemplatePreviewFragment templatePreviewFragment = fragment;
        // The presenter is created once and stored on the fragment, so later clicks reuse it.
        if (templatePreviewFragment.sharePresenter == null) {
            templatePreviewFragment.sharePresenter = new TemplateSharePresenter((AppCompatActivity) templatePreviewFragment.requireActivity(), templatePreviewFragment);
        }

        TemplatePreviewFragment fragment2 = this.fragment;
        TemplateSharePresenter templateSharePresenter = fragment2.sharePresenter;
        BaseMaterial baseMaterial = fragment2.baseMaterial;
        // Passes the material's protocol code and resource name, a null second argument and true.
        // Each click builds a new dialog bound to the same presenter.
        templateSharePresenter.loadShareData(baseMaterial.protocolCode, null, baseMaterial.resourceName, true, new TemplateShareDialog(templateSharePresenter, null, null));

        // The click is reported only after the share request has been started.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }
}
