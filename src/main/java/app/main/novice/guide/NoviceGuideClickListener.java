/*
 * Click handler for one novice guide row. It marks the row at the position fixed at construction
 * as checked in the adapter's checkedStates, asks for a partial rebind with the LOCK payload, then
 * reports the click to the analytics tracker.
 */
package app.main.novice.guide;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.main.novice.NoviceGuideAdapter;

public final class NoviceGuideClickListener implements View.OnClickListener {
    
    public final NoviceGuideAdapter adapter;
    
    public final int position;
    
    @Override
    public final void onClick(View view) {
        // Mark the item as clicked and refresh it with a partial payload
        this.adapter.checkedStates.set(this.position, Boolean.TRUE);
        this.adapter.notifyItemChanged(this.position, NoviceGuideAdapter.LOCK);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
    
    public NoviceGuideClickListener(NoviceGuideAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
}
