/*
 * Click handler that previews one material cell. A tap asks the adapter to preview the bound
 * holder at the bound position, then reports the tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialHolder;

/**
 * 绑定点击事件
 */
public final class MaterialHolderClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter adapter;
    public final com.eltator.vanilla.activity.album.adapter.BaseMaterialHolder holder;
    public final int position;

    public MaterialHolderClick(BaseMaterialAdapter adapter, BaseMaterialHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The holder and position both come from bind time, so they must still belong together
        // when the tap arrives.
        adapter.previewItem(this.holder, this.position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
