/*
 * RecyclerView adapter for a grid of album images and videos held in items. Each cell is a square
 * AlbumHolder whose edge is the screen width divided by spanCount. A full bind loads the
 * thumbnail, duration and selection style, while a bind carrying SelectStrategyPayload only
 * refreshes the selection look. Selection rules and clicks are delegated to selectionChecker,
 * which callers set along with selectionUiType after construction.
 */
package com.eltator.vanilla.activity.album;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.activity.album.bean.SelectionUIType;
import com.eltator.vanilla.activity.album.bean.album.AlbumImage;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;

import app.util.StringHelpers;
import app.clipboard.MiscUtils;
import app.video.timeline.build.TimelineBuilder;
import app.tordevia.SelectStrategyPayload;
import app.album.listener.AlbumHolderRef;
import app.album.listener.AlbumSelectionListener;
import app.album.listener.AlbumMaterialListener;
import app.album.listener.AlbumItemClickListener;
import app.album.listener.AlbumItemSelectClickListener;
import app.core.VideoUtils;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter {
    public List<IAlbumItem> items = new ArrayList<>();

    public AlbumSelectionListener selectionChecker;
    public SelectionUIType selectionUiType;
    public AlbumMaterialListener selectionListener;
    public int spanCount;

    public AlbumAdapter(Activity activity, int spanCount) {
        this.spanCount = spanCount;
    }

    @NonNull
    public AlbumHolder createHolder(@NonNull ViewGroup parent) {
        // Cell edge is screen width over spanCount, e.g. 1080 px over 3 gives 360 px; spanCount
        // must be non-zero.
        return new AlbumHolder(parent, VideoUtils.getScreenWidth(parent.getContext()) / spanCount);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        AlbumHolder albumHolder = (AlbumHolder) holder;
        // A payload bind only restyles selection: strategies 0 and 1 redraw the index badge, 2
        // reapplies alpha through selectionChecker and then the checked style, and any other
        // payload is ignored. With no payloads, super falls back to the full two-argument bind.
        if (payloads.size() > 0) {
            IAlbumItem item = items.get(position);

            for (int index = 0; index < payloads.size(); index++) {
                Object payload = payloads.get(index);
                if (payload instanceof SelectStrategyPayload) {
                    switch (((SelectStrategyPayload) payload).strategy) {
                        case 0:
                        case 1:
                            albumHolder.applyIndexStyle(item);
                            break;
                        case 2:
                            selectionChecker.bindItemAlpha(albumHolder, item);
                            albumHolder.applySelectedStyle(item);
                            break;
                    }
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AlbumHolder albumHolder = (AlbumHolder) holder;
        final IAlbumItem item = items.get(position);
        AlbumHolderRef holderRef = new AlbumHolderRef(this, position, albumHolder);

        AlbumSelectionListener listener = selectionChecker;
        SelectionUIType uiType = selectionUiType;

        // Fresco loads a local path through a file URI.
        albumHolder.thumbnail.setImageURI(StringHelpers.newBuilderString("file:///").append(item.getPath()).toString());

        if (item instanceof AlbumVideo) {
            albumHolder.durationText.setVisibility(View.VISIBLE);
            long duration = ((AlbumVideo) item).getDuration();
            albumHolder.durationText.setText(MiscUtils.formatDuration(duration));
        } else {
            albumHolder.durationText.setVisibility(View.GONE);
        }

        albumHolder.durationContainer.setVisibility(item instanceof AlbumVideo ? View.VISIBLE : View.GONE);

        // bindItemAlpha runs only when a listener is set; the checked style is used only when it
        // returns true and the UI type is SHOW_IMPORTED_UI, otherwise the numbered index style is
        // applied.
        if (listener != null
                && listener.bindItemAlpha(albumHolder, item)
                && uiType == SelectionUIType.SHOW_IMPORTED_UI) {
            albumHolder.applySelectedStyle(item);
        } else {
            albumHolder.applyIndexStyle(item);
        }

        // The select area and the whole cell get separate listeners, each given the bound position
        // through holderRef.
        albumHolder.clickArea.setOnClickListener(new AlbumItemSelectClickListener(listener, item, this, holderRef, position));
        albumHolder.itemView.setOnClickListener(new AlbumItemClickListener(listener, item, holderRef));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Checks that a picked file can be used: an image needs a readable size, a video needs a size
     * and a duration above zero, and any other item type passes.
     */
    public static boolean isItemValid(AlbumAdapter adapter, IAlbumItem albumItem) {
        if (albumItem instanceof AlbumImage) {
            return TimelineBuilder.getVideoSizeOnMain(albumItem.getPath()) != null;
        } else {
            if (!(albumItem instanceof AlbumVideo)) {
                return true;
            }

            return TimelineBuilder.getVideoSizeOnMain(albumItem.getPath()) != null && TimelineBuilder.getVideoDurationOnMain(albumItem.getPath()) > 0;
        }
    }
}
