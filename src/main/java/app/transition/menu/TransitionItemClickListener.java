/*
 * Click listener bound to one view holder and one menu item. A click selects that item on the
 * holder's listener, then reports the click to analytics.
 */
package app.transition.menu;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionInnerViewHolder;
import com.eltator.vanilla.activity.video.menu.layer.transition.TransitionMenuItem;

public class TransitionItemClickListener implements View.OnClickListener {

    public final TransitionInnerViewHolder holder;
    public final TransitionMenuItem item;

    public TransitionItemClickListener(TransitionInnerViewHolder holder, TransitionMenuItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // With no listener set, the click is only reported. A non-null listener is cast to
        // TransitionLayer, so any other type throws ClassCastException.
        if (holder.listener != null) {
            TransitionMenuItem item = this.item;
            ((TransitionLayer) holder.listener).selectItem(item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
