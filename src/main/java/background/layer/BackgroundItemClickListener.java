/*
 * Handles a tap on a background item while the background-replace operation is the top op layer.
 * It finds the item in the layer's categories, then stops playback, records the item's name and
 * id, and starts its download. The download gets a BackgroundSelectCallback that carries the
 * item's category index and position.
 */
package background.layer;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundCategory;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInnerViewHolder;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundMenuItem;

import app.video.edit.action.VideoEditPresenter;

import java.util.List;

public class BackgroundItemClickListener implements View.OnClickListener {
    public final BackgroundInnerViewHolder holder;
    public final BackgroundMenuItem item;

    public BackgroundItemClickListener(BackgroundInnerViewHolder backgroundInnerViewHolder, BackgroundMenuItem backgroundMenuItem) {
        this.holder = backgroundInnerViewHolder;
        this.item = backgroundMenuItem;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        BackgroundActionListener listener = this.holder.listener;
        if (listener != null) {
            BackgroundMenuItem item = this.item;
            BackgroundLayer layer = (BackgroundLayer) listener;
            VideoEditPresenter presenter = layer.mInstruction;
            if (presenter.opManager.isLayerTop("OP_LAYER_REPLACE_BACKGROUND")) {
                // find the category and position of the clicked item
                BackgroundCategory category = null;
                int categoryIndex = -1;
                int itemIndex = -1;
                for (int i = 0; i < layer.categories.size(); i++) {
                    BackgroundCategory current = layer.categories.get(i);
                    List<BackgroundMenuItem> items = current.getItems();
                    if (items != null) {
                        for (int j = 0; j < items.size(); j++) {
                            if (items.get(j) == item) {
                                categoryIndex = i;
                                category = current;
                                itemIndex = j;
                                break;
                            }
                        }
                    }
                    if (category != null) {
                        break;
                    }
                }
                // If the item is in no category, nothing is downloaded and only the click is
                // tracked.
                if (category != null) {
                    layer.mInstruction.getPlaybackController().stop();
                    layer.noteOptionNoTarget(item.getName(), true);
                    layer.noteCode(item.getId(), true);
                    // categoryIndex and itemIndex are the item's category in categories and its
                    // position in that category's item list.
                    layer.startDownload(item, new BackgroundSelectCallback(layer, categoryIndex, itemIndex));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
