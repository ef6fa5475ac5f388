/*
 * Callback contract for album and material screens, covering downloads, material taps, item taps
 * and presses, selection changes and page changes. onMaterialClick and onPageChanged have empty
 * default bodies, so implementers may leave them out; every other method must be provided.
 */
package app.album.listener;

import android.view.View;

import androidx.annotation.NonNull;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import java.util.List;

public interface AlbumMaterialListener {
    void onDownloadStart(MaterialCategoryWrapper materialCategoryWrapper, BaseMaterial baseMaterial, int i2, DownloadTrigger downloadTrigger);

    default void onMaterialClick(@NonNull MaterialCategoryWrapper materialCategoryWrapper, @NonNull BaseMaterial baseMaterial, int i2) {
    }

    boolean onItemDeselected(MaterialCategoryWrapper materialCategoryWrapper, IAlbumItem iAlbumItem, int i2);

    void onItemClick(@NonNull IAlbumItem iAlbumItem);

    boolean onItemSelected(MaterialCategoryWrapper materialCategoryWrapper, IAlbumItem iAlbumItem, int i2);

    /**
     * The album click listeners pass null for the category, 2 for i3, and the selection checker's
     * default id or -1 for j2.
     */
    void onItemPressed(MaterialCategoryWrapper materialCategoryWrapper, List<? extends IAlbumItem> list, int i2, View view, int i3, long j2);

    default void onPageChanged(int i2) {
    }
}
