/*
 * Handles a tap on one sound effect row. It forwards the row's view holder to the owning list
 * fragment, then reports the click to the analytics auto-tracker.
 */
package app.soundeffect.list.click;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.video.menu.layer.soundeffect.layer.effectlist.SoundEffectListFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

import kotlin.jvm.internal.Intrinsics;

public final class ItemClickListener implements View.OnClickListener {
    public final SoundEffectListFragment fragment;
    public final RecyclerView.ViewHolder holder;

    /**
     * Each listener is bound to one fragment and one row holder. Both are checked for null on
     * every click, not when the listener is built.
     */
    public ItemClickListener(SoundEffectListFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        ListFragment fragment = this.fragment;
        RecyclerView.ViewHolder holder = this.holder;
        int defaultValue = SoundEffectListFragment.DEFAULT_VALUE;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        // The holder tells the fragment which row was tapped, and the fragment decides what the
        // tap does.
        fragment.onItemClicked(holder, 110);
        // Tracking runs only after the fragment has handled the click, so an exception thrown in
        // onItemClicked skips it.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
