package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.MusicAdapter;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

/**
 * Toggles a music item's selection by asking the action handler, without changing the flag here.
 */
public final class MusicSelectClick implements android.view.View.OnClickListener {
    public final com.eltator.vanilla.activity.album.adapter.MusicAdapter adapter;
    public final int position;

    public MusicSelectClick(MusicAdapter musicAdapter, int position) {
        this.adapter = musicAdapter;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        MusicAdapter adapter = this.adapter;
        int position = this.position;
        BaseMaterial baseMaterial = (BaseMaterial) adapter.items.get(position);
        IAlbumItem albumItem = baseMaterial.getAlbumItem();
        // The current selected flag picks the call: selected items get onItemSelected (which
        // takes the pick back), others onItemDeselected (which picks them), both with the category
        // and bind-time position.
        if (albumItem.getSelected()) {
            adapter.actionHandler.onItemSelected(adapter.category, albumItem, position);
        } else {
            adapter.actionHandler.onItemDeselected(adapter.category, albumItem, position);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
