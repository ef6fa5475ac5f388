/*
 * Forwards a row click to the fragment's onItemClicked with the row's holder and the code 2, then
 * passes the clicked view to the analytics click tracker.
 */
package music.favorite.listener;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.music.favorite.FavoriteMusicListFragment;

public final class FavoriteSecondClickListener implements View.OnClickListener {
    public final FavoriteMusicListFragment fragment;
    public final RecyclerView.ViewHolder holder;

    public FavoriteSecondClickListener(FavoriteMusicListFragment fragment, RecyclerView.ViewHolder holder) {
        this.fragment = fragment;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        // The holder itself is passed, not a position, so the fragment works out which row was
        // clicked.
        fragment.onItemClicked(holder, 2);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
