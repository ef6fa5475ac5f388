/*
 * Click handler that shares content captured at construction through the system share. It stores a
 * new SystemShare as the presenter's current share object and asks the presenter to share the
 * thumbnail, title, description and url under the presenter's "more" label.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.share.impl.SystemShare;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;

public final class SystemShareClickListener implements View.OnClickListener {
    public final TemplateSharePresenter presenter;
    public final String thumbImage;
    public final String title;
    public final String description;
    public final String url;

    public SystemShareClickListener(TemplateSharePresenter templateSharePresenter, String thumbImage, String title, String description, String url) {
        this.presenter = templateSharePresenter;
        this.thumbImage = thumbImage;
        this.title = title;
        this.description = description;
        this.url = url;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TemplateSharePresenter presenter = this.presenter;
        String thumbImage = this.thumbImage;
        String title = this.title;
        String description = this.description;
        String url = this.url;
        SystemShare systemShare = new SystemShare();
        // A new share object is created on every click and replaces the presenter's previous
        // iShare.
        presenter.iShare = systemShare;
        // No init call comes before this, unlike the QQ and WeChat handlers; the local instance
        // goes straight to the presenter.
        presenter.shareToPlatform(thumbImage, title, description, url, presenter.moreLabel, systemShare);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
