/*
 * Handles album item events for the photo picker. A deselect callback or a press on a listed item
 * opens the preview for that image, unless its file is over the size limit. The download-start and
 * item-click callbacks do nothing, and onItemSelected always refuses. Both preview paths set the
 * view model's select-already flag first, and PreviewCloseClick later reads that flag.
 */
package g.p.k.i.photoselect;

import android.view.View;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;

import app.album.listener.AlbumMaterialListener;
import app.material.toast.ToastUtil;

import java.io.File;
import java.util.List;

public final class AlbumSelectionHandler implements AlbumMaterialListener {

    public final PhotoAlbumActivity activity;

    public AlbumSelectionHandler(PhotoAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(MaterialCategoryWrapper wrapper, BaseMaterial material, int position, DownloadTrigger trigger) {
    }

    @Override
    public void onItemClick(IAlbumItem item) {
    }

    /**
     * This returns false with a toast for an oversized file and true once the preview is shown.
     * The test is strictly greater-than, so a file of exactly 5242880 bytes passes.
     */
    @Override
    public boolean onItemDeselected(MaterialCategoryWrapper wrapper, IAlbumItem item, int position) {
        // Files larger than 5 MB are rejected
        if (FileUtils.getFileSize(new File(item.getPath())) > 5242880L) {
            ToastUtil.showToast(this.activity.getString(2131820633));
            return false;
        }
        // The flag is set before the preview opens, so closing the preview removes the fragment
        // instead of finishing the activity.
        this.activity.getViewModel().getSelectAlreadyField().set(true);
        String path = item.getPath();
        PhotoAlbumActivity.showPreviewFragment(this.activity, path);
        return true;
    }

    @Override
    public boolean onItemSelected(MaterialCategoryWrapper wrapper, IAlbumItem album, int count) {
        // Selection is always refused here.
        return false;
    }

    @Override
    public void onItemPressed(MaterialCategoryWrapper wrapper, List<? extends IAlbumItem> albums, int position, View view, int eventType, long timestamp) {
        // A null list is ignored. The position is not range-checked, so it must index into albums.
        if (albums == null) return;

        // This follows the same size rule and flow as onItemDeselected, but it has no return value
        // to report a rejection.
        if (FileUtils.getFileSize(new File(albums.get(position).getPath())) > 5242880L) {
            ToastUtil.showToast(this.activity.getString(2131820633));
            return;
        }
        this.activity.getViewModel().getSelectAlreadyField().set(true);
        String path = albums.get(position).getPath();
        PhotoAlbumActivity.showPreviewFragment(this.activity, path);
    }
}
