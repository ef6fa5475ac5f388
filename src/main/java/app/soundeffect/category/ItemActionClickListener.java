/*
 * Handles a click on a row's download control by passing the row's item and position to the
 * adapter's action listener, then records the click for auto-tracking.
 */
package app.soundeffect.category;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryViewAdapter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

public final class ItemActionClickListener implements View.OnClickListener {
    public final EffectCategoryViewAdapter adapter;
    public final SoundEffectCategory itemBean;
    public final int position;

    public ItemActionClickListener(EffectCategoryViewAdapter adapter, SoundEffectCategory itemBean, int position) {
        this.adapter = adapter;
        this.itemBean = itemBean;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        //click download
        adapter.listener.onDownload(itemBean, position);
        // Tracking runs after the download request, so it is skipped if onDownload throws.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
