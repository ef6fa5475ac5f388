/*
 * Click handler that applies one material. A tap passes the adapter's category, the material
 * captured at bind time and its position to the action handler's onMaterialClick, then reports the
 * tap to Sensors Data auto-tracking.
 */
package app.album.click;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;

public final class MaterialApplyClick implements android.view.View.OnClickListener{
    public final com.eltator.vanilla.activity.album.adapter.BaseMaterialAdapter adapter;
    public final com.eltator.vanilla.activity.album.bean.BaseMaterial material;
    public final int position;

    public MaterialApplyClick(BaseMaterialAdapter adapter, BaseMaterial baseMaterial, int position) {
        this.adapter = adapter;
        // The material object is stored at bind time, so the handler receives that object even if
        // items at this position change later.
        this.material = baseMaterial;
        this.position = position;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        BaseMaterialAdapter adapter = this.adapter;
        BaseMaterial baseMaterial = this.material;
        // The category is read from the adapter at tap time, while the material and position come
        // from bind time.
        adapter.actionHandler.onMaterialClick(adapter.category, baseMaterial, this.position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
