/*
 * Click handler that downloads or selects one material. When tapped, it reads the material at the
 * bound position. If a selection handler exists and rejects the item, nothing happens. Otherwise a
 * material that is not yet downloaded is downloaded with a SELECT trigger, and a downloaded one
 * has its selection toggled. Every tap is then reported to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;

import app.album.listener.AlbumSelectionListener;

public final class MaterialDownloadClick implements android.view.View.OnClickListener{
    public final BaseMaterialAdapter adapter;
    public final int position;

    public MaterialDownloadClick(BaseMaterialAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseMaterialAdapter adapter = this.adapter;
        int position = this.position;
        // The item is read from the list at tap time using the bound position, so the position
        // must still be inside the list.
        BaseMaterial baseMaterial = (BaseMaterial) adapter.items.get(position);
        AlbumSelectionListener selectionHandler = adapter.selectionHandler;
        // With no selection handler, every item counts as selectable.
        if (selectionHandler == null || selectionHandler.isSelectable(baseMaterial.getAlbumItem())) {
            if (!baseMaterial.isDownload()) {
                // The SELECT trigger marks the download as started from a selection tap, unlike
                // the PREVIEW trigger used by MusicPreviewClick.
                adapter.downloadItem(position, baseMaterial, DownloadTrigger.SELECT);
            } else {
                adapter.toggleSelect(position);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
