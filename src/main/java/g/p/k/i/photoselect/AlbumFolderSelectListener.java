/*
 * Reacts to a tap on a folder in the photo album screen. It swaps the presenter's items for that
 * folder's items and then flips the folder list. The binding given at construction is not used
 * here; it is only passed on to the activity's toggle call.
 */
package g.p.k.i.photoselect;

import com.eltator.vanilla.activity.album.FolderAdapter;
import com.eltator.vanilla.activity.album.bean.album.AlbumFolder;
import com.eltator.vanilla.activity.photoselect.PhotoAlbumActivity;
import com.eltator.vanilla.databinding.ActivityPhotoAlbumBinding;

/**
 * Listener for folder selection. When a folder is clicked, show its items and toggle the folder list.
 */
public final class AlbumFolderSelectListener implements FolderAdapter.OnFolderClickListener {
    public final PhotoAlbumActivity activity;
    public final ActivityPhotoAlbumBinding binding;

    public AlbumFolderSelectListener(PhotoAlbumActivity activity, ActivityPhotoAlbumBinding binding) {
        this.activity = activity;
        this.binding = binding;
    }

    @Override
    public final void onFolderClick(AlbumFolder folder) {
        // Items are applied before the toggle, so the grid has already changed when the folder
        // list is shown or hidden.
        activity.getPresenter().applyItems(folder.getItems());
        activity.toggleFolderList(binding);
    }
}
