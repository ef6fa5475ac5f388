/*
 * Moves the single-selection marker in the beauty list when a row is clicked. The old bean is
 * deactivated and the clicked one activated, then a select or reselect callback fires. Both rows
 * are redrawn, and the clicked bean is stored as the new selection.
 */
package app.video.beauty;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListAdapter;
import com.eltator.vanilla.activity.video.menu.layer.beauty.BeautyListBean;

import kotlin.jvm.internal.Intrinsics;

public final class BeautyItemClickListener implements View.OnClickListener {

    public final BeautyListAdapter adapter;
    public final BeautyListAdapter.BeautyListHolder holder;

    @Override
    public final void onClick(View view) {
        BeautyListAdapter adapter = this.adapter;
        RecyclerView.ViewHolder holder = this.holder;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "this$1");

        // The position is read at click time, so it reflects any moves since the holder was bound.
        BeautyListBean beautyListBean = adapter.getItems().get(holder.getAdapterPosition());
        BeautyListBean beautyListBean2 = adapter.getSelectedBean();
        if (beautyListBean2 != null) {
            // On a reselect the same bean is turned off here and back on at the next step, ending
            // active.
            beautyListBean2.setActive(false);
        }

        beautyListBean.setActive(true);

        // Clicking the already selected item notifies the reselect listener instead
        (Intrinsics.areEqual(adapter.getSelectedBean(), beautyListBean) ? adapter.getOnItemReselect() : adapter.getOnItemSelect()).invoke(beautyListBean);

        // This is still the previous selection, since setSelectedBean runs last; this redraws the
        // old row and the line below redraws the clicked one.
        BeautyListBean beautyListBean3 = adapter.getSelectedBean();
        if (beautyListBean3 != null) {
            int index = adapter.getItems().indexOf(beautyListBean3);
            adapter.notifyItemChanged(index);
        }
        adapter.notifyItemChanged(holder.getAdapterPosition());
        adapter.setSelectedBean(beautyListBean);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public BeautyItemClickListener(BeautyListAdapter adapter, BeautyListAdapter.BeautyListHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}
