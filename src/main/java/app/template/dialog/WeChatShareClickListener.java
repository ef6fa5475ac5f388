/*
 * Click handler that shares content captured at construction to WeChat through a
 * TemplateSharePresenter. It creates a WeChatShare, makes it the presenter's current share object
 * and initialises it with the presenter's activity. It then asks the presenter to share the
 * thumbnail, title, description and url under the presenter's WeChat label.
 */
package app.template.dialog;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.share.impl.WeChatShare;
import com.eltator.vanilla.template.pop.TemplateSharePresenter;

public final class WeChatShareClickListener implements View.OnClickListener {
    public final TemplateSharePresenter presenter;
    public final String thumbImage;
    public final String title;
    public final String description;
    public final String url;

    public WeChatShareClickListener(TemplateSharePresenter templateSharePresenter, String thumbImage, String title, String description, String url) {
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
        WeChatShare weChatShare = new WeChatShare();
        // A new share object is created on each click and replaces the presenter's previous
        // iShare.
        presenter.iShare = weChatShare;
        // init runs before shareToPlatform, so the presenter receives a share object already given
        // the activity.
        weChatShare.init(presenter.activity);
        // The object is passed by reading presenter.iShare back, which is the instance stored two
        // lines above.
        presenter.shareToPlatform(thumbImage, title, description, url, presenter.weChatLabel, presenter.iShare);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
