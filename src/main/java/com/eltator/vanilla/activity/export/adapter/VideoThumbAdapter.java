/*
 * Lists video frames, one per timestamp, with a blank spacer row before the first frame and after
 * the last. Rows 1 to n map to timestamps at index position minus one. Each bitmap is fetched from
 * the Thumbnail during bind. Any error from that fetch is caught and logged, which leaves the row
 * empty instead of failing the bind.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.VideoUtils;
import app.log.AppLog;

import com.eltator.library.video.bean.Thumbnail;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 视频缩略图列表适配器
 */
public final class VideoThumbAdapter extends RecyclerView.Adapter {

    /**
     * Kept as passed. Its indices are one lower than adapter positions because of the leading
     * spacer.
     */
    public final List<Long> timestamps;
    public final Thumbnail thumbnail;

    public VideoThumbAdapter(List<Long> thumbStampList, Thumbnail thumbnail) {
        Intrinsics.checkNotNullParameter(thumbStampList, "thumbStampList");
        Intrinsics.checkNotNullParameter(thumbnail, "thumbnail");
        this.timestamps = thumbStampList;
        this.thumbnail = thumbnail;
    }

    @Override
    public int getItemCount() {
        // For example, 3 timestamps give 5 rows: a spacer, three frames and a spacer.
        return timestamps.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        // First and last positions are blank spacers
        return (position == 0 || position == CollectionsKt.getLastIndex(timestamps) + 2) ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Throwable throwable = null;
        ThumbViewHolder holder2 = (ThumbViewHolder) holder;
        Intrinsics.checkNotNullParameter(holder2, "holder");
        AppLog.debug("适配器", "onBindViewHolder");
        try {
            // Spacer rows have no content to bind.
            if (holder2.getItemViewType() == 0) {
                if (holder2.itemView instanceof ImageView) {
                    ((ImageView) holder2.itemView).setImageDrawable(null);
                }
                // Subtracting one skips the leading spacer, so position 1 reads the timestamp at
                // index 0.
                Long timestamp = timestamps.get(position - 1);
                Bitmap bitmap = thumbnail.getBitmap(timestamp);
                View view = holder2.itemView;
                // The image is set only when the root view is an ImageView and a bitmap was
                // returned; otherwise the view stays cleared.
                if ((view instanceof ImageView) && bitmap != null) {
                    ((ImageView) view).setImageBitmap(bitmap);
                }
            }
        } catch (Throwable exception) {
            throwable = exception;
        }
        if (throwable != null) {
            String message = throwable.getMessage();
            // A throwable may carry no message, and toString then yields at least its class name.
            if (message == null) {
                message = throwable.toString();
            }
            AppLog.debug("适配器", message);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // View type 0 inflates the frame row layout. Any other type gets a plain View sized as a
        // spacer.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(2131493068, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "from(parent.context).inflate(R.layout.item_thumb_grab, parent, false)");
            return new ThumbViewHolder(view);
        }
        Context context = parent.getContext();
        View view = new View(context);

        // The spacer is half of the screen width less 50dp, and 50dp high. For example, on a 1080
        // px screen where dpToPx(50) is 150, the spacer is 465 px wide and 150 px high.
        int width = (VideoUtils.getScreenWidth(parent.getContext()) - VideoUtils.dpToPx(50F)) / 2;
        int height = VideoUtils.dpToPx(50F);

        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, height);
        view.setLayoutParams(lp);
        return new ThumbViewHolder(view);
    }
}
