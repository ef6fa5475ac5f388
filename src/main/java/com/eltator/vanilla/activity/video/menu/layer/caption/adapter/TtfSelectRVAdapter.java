/*
 * Shows a horizontal picker of TTF fonts: row 0 is a built-in default entry, and each later row
 * stands for one CaptionTtfResource, with a Glide-loaded thumbnail. Each resource row gets a local
 * path under the TTF files directory, and selection is tracked by comparing that path with
 * selectedUuid. Tapping a resource row selects it and starts a FileDownloader task to that path.
 * The static listener keeps the shared downloadProgress map up to date and sends partial-refresh
 * payloads to the payload overload of onBindViewHolder. When a download finishes and its path is
 * still selected, the LayerMarker callback gets onFontChanged; tapping the default row instead
 * reports empty values.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.view.ViewKt;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.share.R;
import com.eltator.vanilla.net.model.caption.CaptionTtfResource;

import app.core.VideoUtils;
import app.log.AppLog;
import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.LayerMarker;
import app.video.util.VideoUtilsKt;
import app.caption.adapter.rx.TtfPreviewTarget;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

public class TtfSelectRVAdapter extends RecyclerView.Adapter {
    /**
     * Holds the absolute local path of the selected font (copied from a row's resourcePath on
     * click), or null when the default row is selected.
     */
    public String selectedUuid;

    public LayerMarker callback;
    public List<CaptionTtfResource> resources;
    public Bitmap defaultBitmap;
    public File resourceDir;
    public TtfDownloadListener downloadListener;
    /**
     * Maps a local font path to download percent (0 to 100); a key being present is what marks a
     * row as downloading, and keys are removed on completion or error.
     */
    public HashMap<String, Integer> downloadProgress;

    /**
     * A failed mkdirs is only logged, so later downloads may still target a directory that does
     * not exist.
     */
    public TtfSelectRVAdapter(Context context, String selectedUuid, Bitmap defaultBitmap, List<CaptionTtfResource> resources, LayerMarker callback) {
        this.resourceDir = FileUtils.getFilesDir(FileUtils.FILE.TTF);

        if (!this.resourceDir.exists()) {
            if (!this.resourceDir.mkdirs()) {
                AppLog.warn("TtfSelectRVAdapter", "mTtfResourceDir make failed: " + resourceDir.exists());
            }
        }

        this.selectedUuid = selectedUuid;
        this.resources = resources;
        this.callback = callback;
        this.defaultBitmap = defaultBitmap;
        new PorterDuffColorFilter(Color.parseColor("#FF007AFF"), PorterDuff.Mode.SRC_ATOP);
        this.downloadListener = new TtfDownloadListener(this, context);
        this.downloadProgress = new HashMap<>();
    }

    @Override
    public int getItemCount() {
        // The extra item is the default entry at position 0, so position p shows resources[p - 1].
        return resources.size() + 1;
    }

    @Override
    public long getItemId(int i) {
        // Ids are simply positions, so an item's id changes if the list shifts.
        return i;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createViewHolder(viewGroup);
    }

    @NonNull
    public TtfViewHolder createViewHolder(@NonNull ViewGroup viewGroup) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(2131493118, viewGroup, false);
        return new TtfViewHolder(view, this.callback);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i, @NonNull List list) {
        TtfViewHolder ttfViewHolder = (TtfViewHolder) viewHolder;

        // With no payload, the parent implementation falls through to the two-argument full bind.
        if (list == null || list.isEmpty()) {
            super.onBindViewHolder(viewHolder, i, list);
        } else {
            // Only the last payload is read, and it must be an Integer or the cast throws. The
            // codes match what TtfDownloadListener sends: 1 for progress, 2 for done, 3 for
            // failed.
            int msg = (int) list.get(list.size() - 1);
            switch (msg) {
                case 1: // 刷新下载进度
                    // Looks the percent up by the path the last full bind stored on this holder; a
                    // missing entry leaves the bar untouched.
                    Integer pro = this.downloadProgress.get(ttfViewHolder.resourcePath);
                    if (pro != null) {
                        ttfViewHolder.progress.setProgress(pro);
                    }
                    break;
                case 2: // 下载完成
                    ttfViewHolder.progress.setVisibility(View.GONE);
                    ttfViewHolder.image.setAlpha(1F);
                    break;
                case 3: // 下载失败
                    ttfViewHolder.progress.setVisibility(View.GONE);
                    ttfViewHolder.image.setAlpha(1F);
                    ttfViewHolder.errorView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TtfViewHolder ttfViewHolder = (TtfViewHolder) holder;
        CaptionTtfResource resource = null;
        // Position 0 gets the default bitmap; for example position 3 loads the thumbnail of
        // resources[2].
        if (position == 0) {
            ttfViewHolder.image.setImageBitmap(defaultBitmap);
        } else {
            resource = resources.get(position - 1);
            String url = resource.getThumbnailUrl();
            RequestBuilder<Bitmap> request = Glide.with(ttfViewHolder.itemView.getContext()).asBitmap();
            // 设置缩略图地址
            request.load(url).into(new TtfPreviewTarget(ttfViewHolder));
        }

        // Holders are recycled, so alpha, progress, error and pro badge are reset here before this
        // row's own state is applied.
        ttfViewHolder.image.setAlpha(1F);
        ttfViewHolder.progress.setVisibility(View.GONE);
        ttfViewHolder.errorView.setVisibility(View.GONE);
        // The pro badge shows only when isPro is exactly 1.
        ttfViewHolder.proView.setVisibility(resource != null && 1 == resource.getIsPro() ? View.VISIBLE : View.GONE);

        if (resource != null) {
            ttfViewHolder.fontPackageUrl = resource.getFontPackageUrl();
            String resUrl = resource.getFontPackageUrl();
            String rcode = resource.getRcode();
            // Without an rcode, the MD5 of the package URL names the file, so the same URL always
            // maps to the same local path.
            if (TextUtils.isEmpty(rcode)) {
                rcode = VideoUtils.md5String(resUrl);
            }
            File resDir = new File(resourceDir, rcode);
            ttfViewHolder.resourcePath = resDir.getAbsolutePath(); // 数据标记

            // The row shows as selected only when its derived path equals selectedUuid.
            ViewKt.setVisible(ttfViewHolder.selectedView, ttfViewHolder.resourcePath.equals(this.selectedUuid));

            Integer pro = this.downloadProgress.get(ttfViewHolder.resourcePath);
            // A row still in the progress map is dimmed to 0.2 alpha and shows its last known
            // percent.
            if (pro != null) { // 下载中
                ttfViewHolder.image.setAlpha(0.2F);
                ttfViewHolder.progress.setVisibility(View.VISIBLE);
                ttfViewHolder.progress.setProgress(pro);
            } else { // 已下载或待下载
                resDir.exists();
            }
        } else {
            // The default row has no path and shows as selected exactly when selectedUuid is null.
            ttfViewHolder.resourcePath = null;
            ViewKt.setVisible(ttfViewHolder.selectedView, selectedUuid == null);
        }
    }

    /**
     * Inner (non-static) so clicks can read and write the adapter's selection, progress map and
     * listener directly.
     */
    public class TtfViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView image;
        public ProgressBar progress;
        public View errorView;
        public View selectedView;
        public View proView;
        public LayerMarker callback;
        public String fontPackageUrl;
        public String resourcePath;

        public static final int DEFAULT_POSITION = 0;

        public TtfViewHolder(View itemView, LayerMarker callback) {
            super(itemView);
            this.image = itemView.findViewById(R.id.image);
            this.progress = itemView.findViewById(R.id.progress);
            this.errorView = itemView.findViewById(R.id.iv_error);
            this.selectedView = itemView.findViewById(R.id.selected);
            this.proView = itemView.findViewById(R.id.pro);

            this.callback = callback;

            itemView.getResources().getDimensionPixelSize(2131165447);

            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            // The default row carries a null path, so tapping it clears the selection; every row
            // is then rebound to move the marker.
            selectedUuid = resourcePath;
            notifyDataSetChanged();
            if (resourcePath != null) {
                // A 0 entry marks the path as downloading, so a bind of this row shows the dimmed
                // thumbnail and progress bar until the listener reports real progress.
                downloadProgress.put(selectedUuid, 0);

                BaseDownloadTask downloadTask = FileDownloader.getImpl().create(fontPackageUrl);
                // Passing false makes the task write to this exact path as a file rather than
                // treating it as a directory.
                downloadTask.setPath(selectedUuid, false);
                downloadTask.setListener(downloadListener);
                // 标记 1: 位置, 2: 路径
                downloadTask.setTag(1, this.getLayoutPosition() - 1);
                // The listener reads back tag 1 (layout position minus one) and tag 2 (the path),
                // and it ignores any task whose tags are not an Integer and a String.
                downloadTask.setTag(2, selectedUuid);
                downloadTask.start();
                AppLog.debug("TtfDownloadListener", "Click:  " + fontPackageUrl);
            } else {
                // Selecting the default font reports empty strings and 0; the cast requires the
                // callback to be a CaptionStyleLayer.Callback.
                if (callback != null) {
                    ((CaptionStyleLayer.Callback) callback).onFontChanged("", "", "", "", 0);
                }
            }
            // Reports the click to the analytics library.
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Holds the adapter and context only weakly so running downloads do not keep them alive; each
     * callback returns early once the adapter has been collected.
     */
    public static class TtfDownloadListener extends FileDownloadListener {
        public WeakReference<TtfSelectRVAdapter> adapterRef;
        public WeakReference<Context> contextRef;

        public TtfDownloadListener(TtfSelectRVAdapter adapter, Context context) {
            adapterRef = new WeakReference<>(adapter);
            contextRef = new WeakReference<>(context);
        }

        @Override
        public void error(BaseDownloadTask task, Throwable throwable) {
            throwable.printStackTrace();
            TtfSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            Object dataPosition = task.getTag(1);
            Object dataPath = task.getTag(2);

            if (!(dataPath instanceof String) || !(dataPosition instanceof Integer)) {
                return;
            }

            Context context = contextRef.get();
            // Removing the entry stops later full binds from showing a progress bar for this path;
            // the toast is skipped if the context is gone.
            adapter.downloadProgress.remove(dataPath);
            if (context != null) {
                VideoUtils.showToastRes(context, 2131820845);
            }

            // Payload 3 hides progress and shows the error icon without reloading the thumbnail.
            adapter.notifyItemChanged(((int) dataPosition), 3);
        }

        @Override
        public void warn(BaseDownloadTask task) {

        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            TtfSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // The multiply is done in long to avoid int overflow, for example 30,000,000 of
            // 40,000,000 bytes gives 3,000,000,000 / 40,000,000 = 75.
            int progress = (int) ((soFarBytes * 100L) / totalBytes);

            Object dataPosition = task.getTag(1);
            Object dataPath = task.getTag(2);

            if (!(dataPath instanceof String) || !(dataPosition instanceof Integer)) {
                return;
            }

            // Storing the percent in the map lets both payload and full binds show the latest
            // value.
            adapter.downloadProgress.put((String) dataPath, progress);

            adapter.notifyItemChanged(((int) dataPosition), 1);
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

        }

        @Override
        public void completed(BaseDownloadTask task) {
            TtfSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            Object dataPosition = task.getTag(1);
            Object dataPath = task.getTag(2);

            if (!(dataPath instanceof String) || !(dataPosition instanceof Integer)) {
                return;
            }

            // Cleared before notifying, so a full rebind treats the font as downloaded rather than
            // in progress.
            adapter.downloadProgress.remove(dataPath);
            CaptionTtfResource resource = adapter.resources.get(((Integer) dataPosition) - 1);
            // Only a download whose path is still the current selection changes the font, so an
            // earlier download finishing later does not override a newer choice.
            if (dataPath.equals(adapter.selectedUuid) && adapter.callback != null) {
                ((CaptionStyleLayer.Callback) adapter.callback).onFontChanged(
                        resource.getStickerId(),
                        adapter.selectedUuid,
                        resource.getStickerName(),
                        resource.getRcode(),
                        resource.getIsPro()
                );
            }

            // Payload 2 hides the progress bar and restores full alpha.
            adapter.notifyItemChanged(((int) dataPosition), 2); // 改变视图

            // Reported only when the file was actually fetched, not when the downloader reused an
            // existing file.
            if (!task.isReusedOldFile()) {
                VideoUtilsKt.reportAutoStyleDownload("样式-" + resource.getStickerName());
            }
        }
    }
}
