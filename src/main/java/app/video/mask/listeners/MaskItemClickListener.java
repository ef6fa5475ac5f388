/*
 * Forwards a mask item click, carrying its position, material and view, to each listener
 * registered in the adapter's layerListeners. This happens only when the item's feature is not in
 * the adapter's disabledFeatures. The click is tracked for analytics either way.
 */
package app.video.mask.listeners;

import android.view.View;



import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.library.recognize.bean.MaskMaterial;
import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.vanilla.activity.video.mask.MaskAdapter;

import java.util.Iterator;

public final class MaskItemClickListener implements View.OnClickListener {
    public final MaskAdapter adapter;

    public final FeatureEnum feature;

    public final int position;

    public final MaskMaterial material;

    @Override
    public final void onClick(View v) {
        MaskAdapter adapter = this.adapter;
        FeatureEnum feature = this.feature;
        int position = this.position;
        MaskMaterial material = this.material;
        // A disabled feature suppresses every item listener, but the click is still tracked below.
        if (!adapter.disabledFeatures.contains(feature)) {
            Iterator iterator = adapter.layerListeners.iterator();

            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }

                // These are the menu package's MaskItemClickListener, not this class, so the fully
                // qualified name keeps the two identical simple names apart.
                app.video.mask.menu.MaskItemClickListener itemListener = (app.video.mask.menu.MaskItemClickListener) iterator.next();
                itemListener.onItemClick(position, material, v);
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public MaskItemClickListener(MaskAdapter adapter, FeatureEnum feature, int position,
            MaskMaterial material) {
        this.adapter = adapter;
        this.feature = feature;
        this.position = position;
        this.material = material;
    }
}
