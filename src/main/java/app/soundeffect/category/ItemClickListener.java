/*
 * Handles a click on a whole row by asking the adapter to select that item at its captured
 * position, then records the click for auto-tracking.
 */
package app.soundeffect.category;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.EffectCategoryViewAdapter;
import com.eltator.vanilla.net.model.musiceffect.SoundEffectCategory;

public final class ItemClickListener implements View.OnClickListener {
    public final EffectCategoryViewAdapter adapter;
    public final int position;
    public final SoundEffectCategory itemBean;

    public ItemClickListener(EffectCategoryViewAdapter adapter, int position, SoundEffectCategory itemBean) {
        this.adapter = adapter;
        this.position = position;
        this.itemBean = itemBean;
    }

    @Override
    public final void onClick(View v) {
        // Unlike the action button, a row click goes straight to the adapter's selection and not
        // through its action listener.
        adapter.selectItem(position, itemBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
