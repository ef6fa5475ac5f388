/*
 * Video counterpart of the image tab click. When toolbarLayout is selected it toggles the panel
 * with true. Otherwise it makes the video presenter the folderProvider, shows it, hides the image
 * presenter and schedules a message to the video presenter's thumbHandler one second later. Every
 * click then reports the video tab name through trackEvent and to Sensors auto-tracking.
 */
package album.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.ActivityAlbumBinding;
import com.eltator.vanilla.fragment.album.AlbumFragment;

import album.selection.AlbumSelectPresenter;
import album.selection.VideoAlbumSelectPresenter;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumVideoClickListener implements View.OnClickListener {

    public final AlbumFragment albumFragment;

    public AlbumVideoClickListener(AlbumFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public final void onClick(View v) {
        AlbumFragment this_ = this.albumFragment;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        ActivityAlbumBinding bind = (ActivityAlbumBinding) this_.binding;
        // Without a binding, the panel logic is skipped and only tracking runs.
        if (bind != null) {
            if (bind.toolbarLayout.isSelected()) {
                this_.togglePanel(true);
            } else {
                this_.hidePanel(false);
                // folderProvider is reassigned first, so the showPanel call and any later use of
                // folderProvider target the video presenter.
                this_.folderProvider = this_.videoSelectionHelper;
                AlbumSelectPresenter presenter = this_.folderProvider;
                if (presenter != null) {
                    presenter.showPanel();
                }
                AlbumSelectPresenter aPresenter = this_.imageSelectionHelper;
                if (aPresenter != null) {
                    aPresenter.hidePanel();
                }
                VideoAlbumSelectPresenter vPresenter = this_.videoSelectionHelper;
                if (vPresenter != null) {
                    // Sends an empty message with what set to 0 after 1000 ms, so the handler
                    // receives it on its looper only after the panel switch above has been
                    // applied.
                    vPresenter.thumbHandler.sendEmptyMessageDelayed(0, 1000L);
                }
            }
        }
        Intrinsics.checkNotNullExpressionValue(this_.getString(R.string.album), "getString(R.string.album)");
        String it = this_.getString(R.string.album_video);
        Intrinsics.checkNotNullExpressionValue(it, "getString(R.string.album_video)");
        // The value is the localized album_video string, so it differs between device languages.
        this_.trackEvent(it);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
