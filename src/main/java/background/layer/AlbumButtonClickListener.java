/*
 * Handles a tap on the album entry of the background menu. While the background-replace operation
 * is the top op layer, it stops playback, stores the layer on the presenter and opens the material
 * picker for a single result. The click is reported to analytics in every case, even when nothing
 * else happens.
 */
package background.layer;

import android.content.Intent;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.activity.album.MaterialWarehouseActivity;
import com.eltator.vanilla.activity.video.VideoEditActivity;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInnerAlbumViewHolder;

import app.editor.clip.action.EditorActionListener;
import app.editor.clip.action.VideoEditSubtitlePresenter;
import app.video.edit.action.VideoEditPresenter;

public final class AlbumButtonClickListener implements View.OnClickListener {
    public final BackgroundInnerAlbumViewHolder holder;

    public AlbumButtonClickListener(BackgroundInnerAlbumViewHolder backgroundInnerAlbumViewHolder) {
        this.holder = backgroundInnerAlbumViewHolder;
    }

    @Override
    public final void onClick(View view) {
        BackgroundActionListener listener = this.holder.listener;
        if (listener != null) {
            // The holder's listener must be a BackgroundLayer, or this cast throws.
            BackgroundLayer layer = (BackgroundLayer) listener;
            VideoEditPresenter presenter = layer.mInstruction;
            // ReplaceMaskListener adds this op layer and BackgroundLayer.endReplace removes it, so
            // taps outside that window are ignored.
            if (presenter.opManager.isLayerTop("OP_LAYER_REPLACE_BACKGROUND")) {
                layer.mInstruction.getPlaybackController().stop();
                EditorActionListener actionListener = layer.mActivityCtrl;
                if (actionListener != null) {
                    VideoEditSubtitlePresenter subtitlePresenter = (VideoEditSubtitlePresenter) actionListener;
                    // The layer is stored on the presenter before the picker opens.
                    subtitlePresenter.pendingBackground = layer;
                    MaterialWarehouseActivity.Companion companion = MaterialWarehouseActivity.Companion;
                    VideoEditActivity activity = subtitlePresenter.activity;
                    String hint = activity.getString(2131820983);
                    // open the material picker for a single background image or video
                    Intent intent = new Intent(activity, MaterialWarehouseActivity.class);
                    intent.putExtra("FOR_RESULT", true);
                    intent.putExtra("ONLY_ONE", true);
                    intent.putExtra("PURPOSE", MaterialWarehouseActivity.PURPOSE_ENUM.BACKGROUND);
                    intent.putExtra("TYPE", 17);
                    intent.putExtra("ONLY_ONE_HINT", hint);
                    intent.putIntegerArrayListExtra("clickable_resource_type", kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{2, 1, 4}));
                    // Request code 104 identifies this picker's result when it comes back to the
                    // activity.
                    activity.startActivityForResult(intent, 104);
                    activity.overridePendingTransition(2130772014, 2130772020);
                }
            }
        }
        // Runs for every click, including ones ignored above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
