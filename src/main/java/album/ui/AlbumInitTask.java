/*
 * Permission callback that, once the permission is granted, builds the album fragment's views from
 * its current view binding. It relies on the binding already existing when onGranted runs.
 */
package album.ui;

import android.os.Bundle;

import com.eltator.vanilla.databinding.ActivityAlbumBinding;
import com.eltator.vanilla.fragment.album.AlbumFragment;

import app.tordevia.PermissionCallbackAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class AlbumInitTask extends PermissionCallbackAdapter {

    public final AlbumFragment albumFragment;

    public AlbumInitTask(AlbumFragment albumFragment) {
        super();
        this.albumFragment = albumFragment;
    }

    @Override
    public void onGranted() {
        AlbumFragment this_ = this.albumFragment;
        Bundle savedBundle = this_.savedBundle;
        ActivityAlbumBinding bind = (ActivityAlbumBinding) this_.binding;
        // Throws NullPointerException when the binding is null, so setupViews never receives a
        // null binding.
        Intrinsics.checkNotNull(bind);
        this_.setupViews(bind);
    }
}
