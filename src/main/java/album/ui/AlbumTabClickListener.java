/*
 * Switches the album fragment to its image folder list, or only toggles the panel when the bottom
 * bar is already selected. When switching, the image presenter becomes folderProvider and is
 * shown, while the video presenter is hidden. Every click, whichever branch runs, then sends the
 * image tab name through trackEvent and is auto-tracked.
 */
package album.ui;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.databinding.ActivityAlbumBinding;
import com.eltator.vanilla.fragment.album.AlbumFragment;

import album.selection.AlbumSelectPresenter;

import kotlin.jvm.internal.Intrinsics;

/**
 * 点击后切换到图片相册
 */
public final class AlbumTabClickListener implements View.OnClickListener {

    public final AlbumFragment albumFragment;

    public AlbumTabClickListener(AlbumFragment albumFragment) {
        this.albumFragment = albumFragment;
    }

    @Override
    public final void onClick(View v) {
        AlbumFragment this_ = this.albumFragment;
        Intrinsics.checkNotNullParameter(this_, "this$0");
        ActivityAlbumBinding bind = (ActivityAlbumBinding) this_.binding;
        // With no binding, the panel logic is skipped and only the tracking below runs.
        if (bind != null) {
            // When bottomBar is selected, the panel is toggled with false and the presenters are
            // left as they are; otherwise the presenters are swapped.
            if (bind.bottomBar.isSelected()) {
                this_.togglePanel(false);
            } else {
                this_.hidePanel(true);
                // folderProvider is reassigned before showPanel, so this call and any later use of
                // folderProvider go to the image presenter.
                this_.folderProvider = this_.imageSelectionHelper;
                AlbumSelectPresenter presenter = this_.folderProvider;
                if (presenter != null) {
                    presenter.showPanel();
                }
                AlbumSelectPresenter videoSelectionHelper = this_.videoSelectionHelper;
                if (videoSelectionHelper != null) {
                    videoSelectionHelper.hidePanel();
                }
            }
        }
        Intrinsics.checkNotNullExpressionValue(this_.getString(R.string.album), "getString(R.string.album)");
        String it = this_.getString(R.string.album_image);
        Intrinsics.checkNotNullExpressionValue(it, "getString(R.string.album_image)");
        // The value sent is the localized R.string.album_image text, so it differs between device
        // languages.
        this_.trackEvent(it);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
