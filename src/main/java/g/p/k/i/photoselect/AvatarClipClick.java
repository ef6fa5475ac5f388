/*
 * Saves the avatar crop on click. It takes the bitmap from the preview fragment's crop view and
 * builds a target path in the avatar files folder. It then launches ClipBitmapBlock with the
 * fragment, that path, the activity's ClipBitmapCallback and the bitmap.
 */
package g.p.k.i.photoselect;

import android.graphics.Bitmap;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;
import com.eltator.vanilla.activity.photoselect.fragment.PreviewAvatarFragment;
import com.eltator.vanilla.databinding.FragmentAvatarCropBinding;

import app.core.VideoUtils;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class AvatarClipClick implements View.OnClickListener {
    public final PhotoAlbumActivity activity;

    public AvatarClipClick(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The preview fragment must be present, because its binding is read directly with no null
        // check.
        PreviewAvatarFragment previewFragment = activity.getPreviewFragment();
        PhotoAlbumActivity.ClipBitmapCallback block = new PhotoAlbumActivity.ClipBitmapCallback(activity);
        FragmentAvatarCropBinding binding = previewFragment.binding;
        // Clip the cropped bitmap and save it to the avatar folder on the main dispatcher scope
        Bitmap bitmap = binding.cropView.clip();
        // The file name is "avatar", then VideoUtils.digest of the source image path, then
        // ".jpeg". The bitmap was already clipped on the click thread before this coroutine is
        // launched.
        String path = FileUtils.getFilesDir(FileUtils.FILE.AVATAR).getPath() + "/avatar" + VideoUtils.digest(previewFragment.getImagePath()) + ".jpeg";
        // A fresh main-dispatcher scope is built on each click and not kept, so this class holds
        // no handle that could cancel the launched job.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ClipBitmapBlock(previewFragment, path, block, bitmap));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
