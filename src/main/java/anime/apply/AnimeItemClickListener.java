package anime.apply;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeInnerViewHolder;
import com.eltator.vanilla.activity.video.menu.layer.anime.AnimeMenuItem;

/**
 * A tap on an animation of the anime menu: the menu (the holder's listener) applies it, or removes
 * the animation of its type for the "none" item.
 */
public class AnimeItemClickListener implements View.OnClickListener {
    public final AnimeInnerViewHolder holder;
    public final AnimeMenuItem item;

    public AnimeItemClickListener(AnimeInnerViewHolder holder, AnimeMenuItem item) {
        this.holder = holder;
        this.item = item;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Without a listener, only the analytics click is recorded.
        if (holder.listener != null) {
            ((AnimeInOutMenu) holder.listener).selectItem(item, holder.getAdapterPosition());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
