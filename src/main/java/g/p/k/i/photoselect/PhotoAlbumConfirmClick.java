/*
 * Forwards a click to the activity's folder-list toggle, using the binding given at construction,
 * and then reports the click to the Sensors analytics helper.
 */
package g.p.k.i.photoselect;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;
import com.eltator.vanilla.databinding.ActivityPhotoAlbumBinding;

/**
 * Click listener that toggles the folder list of the photo album.
 */
public final class PhotoAlbumConfirmClick implements View.OnClickListener {
    public final PhotoAlbumActivity activity;
    public final ActivityPhotoAlbumBinding binding;

    public PhotoAlbumConfirmClick(PhotoAlbumActivity activity, ActivityPhotoAlbumBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void onClick(View v) {
        // The toggle runs before the analytics call, so an exception in toggleFolderList skips the
        // tracking.
        activity.toggleFolderList(binding);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
