/*
 * Shows the effects of one category as a five-column grid of cells whose height follows the screen
 * width. ListFragment asks this class for the layout manager, item decoration and view holders. It
 * then calls bindItem for each position, which reads items and maps each VideoEffectMenuItem onto
 * the holder's views. The sEmpty sentinel is drawn as a plain selectable tile, items without an
 * icon as a placeholder, and the rest by selection and download state. initViews pads the
 * RecyclerView's sides, and ListDecorator adds vertical gaps with extra room below the last row.
 */
package com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.log.DebugLog;

import com.bumptech.glide.Glide;
import com.eltator.share.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.holder.VideoEffectListHolder;

public final class VideoEffectListFragment extends ListFragment<VideoEffectMenuItem> {

    public final int itemSpacing = VideoUtils.dpToPx(8);
    /**
     * Horizontal padding of the list is dpToPx(20) minus half the spacing, using integer division;
     * for example, if dpToPx(8) is 24 and dpToPx(20) is 60, the padding is 60 - 12 = 48.
     */
    public final int sidePadding = VideoUtils.dpToPx(20) - itemSpacing / 2;


    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = new VideoEffectListHolder(parent);
        final Context context = holder.itemView.getContext();
        final View itemView = holder.itemView;

        final int spanCount = 5;
        // Cell width is the screen width less dpToPx(40), split over five columns; this count must
        // match createLayoutManager. Example: a width of 1080 with dpToPx(40) = 120 gives 960 / 5
        // = 192.
        final float needWidth = (VideoUtils.getScreenWidth(context) - VideoUtils.dpToPx(40)) / (float) spanCount;

        ViewGroup.LayoutParams lp = itemView.getLayoutParams();
        // Only the height is set, scaled by dpToPx(70) / dpToPx(63) so the cell keeps that
        // proportion to the computed width; with 192 from above, dpToPx(63) = 189 and dpToPx(70) =
        // 210, the height is 192 / 189 * 210 = 213.3, truncated to 213.
        lp.height = (int) (needWidth / VideoUtils.dpToPx(63) * VideoUtils.dpToPx(70));
        itemView.setLayoutParams(lp);
        DebugLog.debug("need width: " + needWidth + " origin width: " + VideoUtils.dpToPx(55));
        DebugLog.debug("actual width: " + lp.width);
        return holder;
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder rawHolder, int index) {
        super.bindItem(rawHolder, index);
        final VideoEffectListHolder holder = (VideoEffectListHolder) rawHolder;
        final VideoEffectMenuItem effect = items.get(index);
        // The sentinel entry hides extraView, takes a selector background and returns before any
        // other view is touched.
        if (effect.equals(VideoEffectMenuItem.sEmpty)) {
            holder.extraView.setVisibility(View.GONE);
            holder.itemView.setBackground(VideoUtils.getDrawable(R.drawable.selector_no_sticker_bg));
            return;
        }

        // Holders are recycled, so a background left by a sentinel row must be cleared and
        // extraView shown again.
        holder.itemView.setBackground(null);
        holder.extraView.setVisibility(View.VISIBLE);

        holder.downloadProgress.setProgress(8);
        holder.titleText.setText(effect.getName());

        final Integer professionalConfig = effect.getProfessionalConfig();
        // Only a value of exactly 1 shows the badge; null or any other number hides it.
        boolean show = professionalConfig != null && 1 == professionalConfig;
        holder.proBadge.setVisibility(show ? View.VISIBLE : View.GONE);
        // Without an icon the item is drawn as a bare placeholder: the download indicators and
        // cover are hidden, and selection and download state are not applied.
        if (null == effect.getIcon()) {
            holder.downloadProgress.setVisibility(View.GONE);
            holder.stateIcon.setVisibility(View.GONE);
            holder.downloadingMask.setVisibility(View.GONE);
            holder.coverView.setVisibility(View.GONE);
            Glide.with(holder.iconView).load(R.drawable.image_placehoder).into(holder.iconView);
            return;
        }

        Glide.with(holder.iconView)
                .load(effect.getIcon())
                .placeholder(R.drawable.image_placehoder)
                .into(holder.iconView);

        holder.selectedMark.setVisibility(effect.getSelected() ? View.VISIBLE : View.GONE);

        // -1 / 0: not downloaded yet, 1: downloading, 2: downloaded
        final int downloadState = effect.getDownloadState();
        // A state other than -1, 0, 1 or 2 matches no branch and leaves the three download views
        // as the recycled holder had them.
        if (downloadState == -1 || downloadState == 0) {
            holder.stateIcon.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.GONE);
            holder.downloadingMask.setVisibility(View.GONE);
        } else if (downloadState == 2) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.downloadingMask.setVisibility(View.GONE);
            holder.downloadProgress.setVisibility(View.GONE);
        } else if (downloadState == 1) {
            holder.stateIcon.setVisibility(View.GONE);
            holder.downloadingMask.setVisibility(View.VISIBLE);
            holder.downloadProgress.setVisibility(View.VISIBLE);
            // The progress is cast to int, so a value such as 42.7 shows as 42.
            holder.downloadProgress.setProgress((int) effect.getDownloadProgress());
        }
    }

    @Override
    public void initViews(View view) {
        super.initViews(view);
        // The null check runs after super.initViews; only left and right padding are set, top and
        // bottom stay 0.
        if (recyclerView != null) {
            recyclerView.setPadding(sidePadding, 0, sidePadding, 0);
        }
    }

    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Five columns, the same count createViewHolder divides the screen width by.
        return new GridLayoutManager(getContext(), 5);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new ListDecorator();
    }

    /**
     * Gives each cell only vertical offsets: 2.5dp above, and 2.5dp below, or 20dp below on the
     * last row.
     */
    public final class ListDecorator extends RecyclerView.ItemDecoration {

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            final RecyclerView.Adapter adapter = parent.getAdapter();
            // No offsets are added while there is no adapter or the manager is not a grid, since
            // rows cannot be worked out.
            if (adapter == null) {
                return;
            }
            final RecyclerView.LayoutManager manager = parent.getLayoutManager();
            final GridLayoutManager layoutManager;
            if (manager instanceof GridLayoutManager) {
                layoutManager = (GridLayoutManager) manager;
            } else {
                layoutManager = null;
            }
            if (layoutManager == null) {
                return;
            }
            final int position = layoutManager.getPosition(view);
            final int spanCount = layoutManager.getSpanCount();
            // Row count rounds up: 12 items in 5 columns give ceil(2.4) = 3 rows, so positions 10
            // and 11 fall in row 2, the last one, and get the 20dp bottom.
            final int totalRow = (int) Math.ceil(adapter.getItemCount() * 1.0 / spanCount);
            final int column = position % spanCount;
            final int row = position / spanCount;

            outRect.top = VideoUtils.dpToPx(2.5f);
            outRect.bottom = (row == totalRow - 1) ? VideoUtils.dpToPx(20f) : VideoUtils.dpToPx(2.5f);
        }
    }
}
