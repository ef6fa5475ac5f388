/*
 * Shows caption bubble styles after a reset item at position 0. Tapping a bubble downloads its zip
 * package and reports the chosen bubble to the caption style layer. Each click starts a
 * FileDownloader task whose tags 5 and 6 carry the layout position and the zip path.
 * BubbleDownloadListener turns progress, completion and failure into partial rebinds with Integer
 * payloads. The downloadProgress map, keyed by zip path, is the state both sides share: a key
 * stays present while its download runs, and full binds use it to choose between the progress bar
 * and the error mark.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.CaptionBubble;
import com.eltator.net.utils.RxLive;
import com.eltator.share.R;
import com.eltator.vanilla.net.model.caption.CaptionBubbleResource;

import app.util.store.TaskExecutors;
import app.log.AppLog;
import app.core.VideoUtils;
import caption.style.layer.CaptionStyleLayer;
import caption.style.layer.LayerMarker;
import app.caption.adapter.rx.BubbleCheckFileFunction;
import app.caption.adapter.rx.BubbleToggleConsumer;
import app.caption.adapter.rx.ShowBubbleErrorConsumer;
import app.video.util.VideoUtilsKt;

import com.bumptech.glide.Glide;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public  class BubbleSelectRVAdapter extends RecyclerView.Adapter {

    // Download tasks carry the adapter position in tag 5 and the local zip path in tag 6
    public static class BubbleDownloadListener extends FileDownloadListener {

        public static String TAG = "BubbleSelectRVAdapter$b";

        /**
         * Held weakly, like the context and lifecycle owner; each callback returns early once the
         * adapter has been collected.
         */
        public WeakReference<BubbleSelectRVAdapter> adapterRef;

        public WeakReference<Context> contextRef;
        public WeakReference<LifecycleOwner> ownerRef;

        public BubbleDownloadListener(BubbleSelectRVAdapter adapter, Context context, LifecycleOwner owner) {
            adapterRef = new WeakReference<>(adapter);
            contextRef = new WeakReference<>(context);
            ownerRef = new WeakReference<>(owner);
        }
        /**
         * The UUID-named folder inside bubbleDir for the last finished selected bubble. completed
         * sets it and onDownloadFinished reads it.
         */
        public File file;


        @Override
        public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        }

        @Override
        public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            AppLog.debug(TAG, "progress:" + task.getTag(6) + " currentOffset:" + soFarBytes + " totalLength:" + totalBytes);
            final BubbleSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // Integer percentage for the progress bar; for example, 512 of 2048 bytes gives 51200
            // / 2048 = 25.
            int progress = soFarBytes * 100 / totalBytes;
            Object index = task.getTag(5);
            Object path = task.getTag(6);
            if (path instanceof String  && index instanceof Integer) {
                // The value is stored before notifying so the payload-1 rebind can read it through
                // the holder's path.
                adapter.downloadProgress.put((String) path, progress);
                adapter.notifyItemChanged((Integer) index, 1);
            }
        }

        @Override
        public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            AppLog.debug(TAG, "paused");
        }

        @Override
        public void completed(BaseDownloadTask task) {
            AppLog.debug(TAG, "completed:" + task.getTag(6));
            final BubbleSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            Object index = task.getTag(5);
            Object path = task.getTag(6);
            if (path instanceof String  && index instanceof Integer) {
                boolean needChange = false;
                // Removing the key ends the in-progress state, so a later full bind shows no
                // progress bar for this item.
                adapter.downloadProgress.remove(path);
                Integer i = (Integer) index;
                // Tag 5 is a layout position that counts the reset item, so position 3 maps to
                // bubbles.get(2). The layer is only updated when the finished bubble is still the
                // selected one and a marker was supplied.
                if (adapter.bubbles.get(i - 1).getUUId().equals(adapter.selectedUuid) && null != adapter.layerMarker) {
                    file = new File(adapter.bubbleDir, adapter.bubbles.get(i - 1).getUUId());
                    // An existing folder named by the UUID is applied at once, without going
                    // through the Rx chain below.
                    if (file.exists()) {
                        onDownloadFinished(i, true);
                        return;
                    }
                    needChange = true;
                }
                // Reported only for fresh downloads, not when FileDownloader reused a file already
                // on disk.
                if (!task.isReusedOldFile()) {
                    VideoUtilsKt.reportAutoStyleDownload("气泡-" + adapter.bubbles.get(i - 1).getStickerName());
                }
                // needChange and the zip path go to BubbleCheckFileFunction on the executor. Its
                // result reaches BubbleToggleConsumer with the position on the main thread,
                // limited to the owner's lifecycle by RxLive, and errors go to
                // ShowBubbleErrorConsumer.
                Observable.just(needChange).flatMap(
                        (new BubbleCheckFileFunction(this, path)))
                        .subscribeOn(Schedulers.from(((TaskExecutors.MainHandlerHolder) null).instance.executor))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxLive.create2(ownerRef.get()))
                        .subscribe(new BubbleToggleConsumer(this, index),
                                ShowBubbleErrorConsumer.INSTANCE,
                                Functions.EMPTY_ACTION,
                                Functions.emptyConsumer());
            }
        }

        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            AppLog.debug(TAG, "error:" + task.getTag(6) + " e:" + e.getMessage());
            e.printStackTrace();
            final BubbleSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }
            Object index = task.getTag(5);
            Object path = task.getTag(6);
            if (path instanceof String  && index instanceof Integer) {
                Context context = contextRef.get();
                // Clearing the progress entry before the payload-3 rebind keeps later full binds
                // from showing a bar; the toast is skipped when the context is gone.
                adapter.downloadProgress.remove(path);
                if (context != null) {
                    VideoUtils.showToastRes(context, R.string.operation_failed_network_message);
                }
                adapter.notifyItemChanged((Integer) index, 3);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
            AppLog.debug(TAG, "warn:" + task.getTag(6));
        }

        /**
         * Takes a layout position, so the resource is bubbles.get(position - 1). When needChange
         * is true it looks in the folder held in file for the first .captioncontext and .lic
         * files. The callback fires only if a context file exists, with a null license path when
         * none is found. The payload-2 rebind runs whether or not anything was applied.
         */
        public final void onDownloadFinished(int position, Boolean needChange) {
            BubbleSelectRVAdapter adapter = adapterRef.get();
            if (null == adapter) return;
            if (needChange) {
                final List<File> licenseFiles = FileUtils.findFiles(file, ".lic");
                final List<File> jsonFiles = FileUtils.findFiles(file, ".captioncontext");
                if (jsonFiles != null && jsonFiles.size() != 0)  {
                    final String jsonPath = jsonFiles.get(0).getAbsolutePath();
                    final String licensePath = licenseFiles == null || licenseFiles.size() == 0 ? null : licenseFiles.get(0).getAbsolutePath();
                    CaptionBubbleResource resource = adapter.bubbles.get(position - 1);
                    ((CaptionStyleLayer.Callback) adapter.layerMarker).onBubbleSelected(resource.getStickerId(), jsonPath, licensePath, resource.getUUId(), resource.getStickerName(), resource.getRcode(), resource.getIsPro());
                }
            }
           adapter.notifyItemChanged(position, 2);
        }

    }

    /**
     * Inner class, so a click can write the adapter's selectedUuid and downloadProgress and attach
     * the adapter's shared listener.
     */
    public class BubbleSelectVH extends RecyclerView.ViewHolder implements View.OnClickListener
    {

        public LayerMarker layerMarker;

        public ImageView thumbnailView;
        public View selectedView;
        public ProgressBar progressBar;
        public View progressLayer;
        public View errorView;
        public View proView;

        public CaptionBubbleResource resource;

        /**
         * Package URL and zip target path, both filled in by onBindViewHolder; both are null for
         * the reset item.
         */
        public String fontUrl;
        public String path;

        public BubbleSelectVH(View view, LayerMarker mCallback)
        {
            super(view);
            thumbnailView = view.findViewById(R.id.image);
            selectedView = view.findViewById(R.id.rectSelectBorder);
            progressBar = view.findViewById(R.id.pro_bar);
            progressLayer = view.findViewById(R.id.progress_layer);
            errorView = view.findViewById(R.id.error);
            proView = view.findViewById(R.id.icon_pro);
            layerMarker = mCallback;
            view.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View view)
        {
            if(null != this.resource) {
                // The reset item has no resource, so it stores an empty UUID, which full binds
                // treat as the reset item being selected.
                selectedUuid = this.resource.getUUId();
            } else {
                selectedUuid = "";
            }
            // A full refresh moves the selection border off whichever item held it.
            notifyDataSetChanged();
            if(null != path) {
                // Seeding zero progress makes the coming rebind show the progress bar before the
                // first progress callback arrives.
                downloadProgress.put(path, 0);
                // A task is started on every tap of a bubble item, even when the zip is already
                // present; completed then uses isReusedOldFile to skip reporting.
                BaseDownloadTask task = FileDownloader.getImpl().create(fontUrl);
                task.setPath(path, false);
                task.setListener(downloadListener);
                // getLayoutPosition counts the reset item, which is why the listener subtracts
                // one.
                task.setTag(5, getLayoutPosition());
                task.setTag(6, path);
                task.start();
            }
            else {
                if (null != layerMarker) {
                    ((CaptionStyleLayer.Callback) layerMarker).onBubbleSelected("", "", null, "", "", "", 0);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }

    }

    public LayerMarker layerMarker;

    /**
     * UUID of the chosen bubble; null or empty means the reset item is the selected one.
     */
    public String selectedUuid;

    public List<CaptionBubbleResource> bubbles;

    public File bubbleDir;

    public BubbleDownloadListener downloadListener;

    /**
     * Zip path to percent for downloads in flight; the listener writes and removes entries, binds
     * read them.
     */
    public HashMap<String, Integer> downloadProgress;

    public BubbleSelectRVAdapter(Context context, @Nullable CaptionBubble currentBubble, List<CaptionBubbleResource> bubbles, LayerMarker mCallback, LifecycleOwner owner)
    {
        this.bubbleDir = FileUtils.getFilesDir(FileUtils.FILE.CAPTION_BUBBLE);
        // A failed mkdirs is only logged; construction continues regardless.
        if(!bubbleDir.exists() && !bubbleDir.mkdirs()) {
            AppLog.warn("BubbleSelectRVAdapter", "mTtfResourceDir make failed: " + bubbleDir.exists());
        }

        // Without a current bubble, selectedUuid stays null, which marks the reset item as
        // selected.
        if(null != currentBubble) {
            this.selectedUuid = currentBubble.getUuid();
        }

        this.bubbles = bubbles;
        layerMarker = mCallback;
        downloadListener = new BubbleDownloadListener(this, context, owner);
        downloadProgress = new HashMap<>();
    }

    @Override
    public long getItemId(int position)
    {
        // Item id is simply the position.
        return position;
    }

    @Override
    public int getItemCount()
    {
        // One extra slot for the reset item at position 0.
        return this.bubbles.size() + 1;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder(parent);
    }

    @NonNull
    public BubbleSelectVH createViewHolder(@NonNull ViewGroup parent)
    {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View contentView = layoutInflater.inflate(R.layout.item_bubble_select, parent, false);
        return new BubbleSelectVH(contentView, layerMarker);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position)
    {
        // The bubble index is one less than the adapter position because of the reset item.
        int i = position - 1;
        String fontUrl;
        CaptionBubbleResource resource = null;
        BubbleSelectVH viewHolder = (BubbleSelectVH) holder;
        if(position == 0) {
            fontUrl = null;
            viewHolder.thumbnailView.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.thumbnailView.setImageResource(R.drawable.border_reset);
        }
        else
        {
            CaptionBubbleResource cbr = this.bubbles.get( i );
            String ttfWebPath = cbr.getThumbnailUrl();
            resource = cbr;
            viewHolder.thumbnailView.setScaleType(ImageView.ScaleType.FIT_CENTER);

            Glide.with(viewHolder.itemView.getContext()).asDrawable().load(ttfWebPath).into(viewHolder.thumbnailView);
            fontUrl = cbr.getFontPackageUrl();

        }
        viewHolder.resource = resource;
        ProgressBar pb = viewHolder.progressBar;
        // Each bind first hides the progress, overlay and error views, since recycled holders may
        // carry state from another item.
        pb.setVisibility(View.GONE);
        viewHolder.progressLayer.setVisibility(View.GONE);
        viewHolder.errorView.setVisibility(View.GONE);
        // Pro badge only when isPro is exactly 1.
        viewHolder.proView.setVisibility(resource != null && 1 == resource.getIsPro() ? View.VISIBLE : View.GONE);
        viewHolder.fontUrl = fontUrl;
        if(null != fontUrl)
        {
            // Each bubble's zip lives at bubbleDir/UUID.zip, and that absolute path is the key
            // into downloadProgress.
            File font = new File(bubbleDir, resource.getUUId() + ".zip");
            viewHolder.path = font.getAbsolutePath();
            viewHolder.selectedView.setVisibility(resource.getUUId().equals(selectedUuid) ? View.VISIBLE : View.GONE);
            Integer currentProgress = downloadProgress.get(viewHolder.path);
            // A running download takes priority over the error mark, which appears only when no
            // download runs and the zip is absent.
            if (currentProgress  != null) {
                pb.setVisibility(View.VISIBLE);
                viewHolder.progressLayer.setVisibility(View.VISIBLE);
                pb.setProgress(currentProgress);
            } else if (!font.exists()) {
                viewHolder.errorView.setVisibility(View.VISIBLE);
            }
        } else {
            viewHolder.path = null;
            // isEmpty treats both null and empty selectedUuid as the reset item being selected.
            viewHolder.selectedView.setVisibility(TextUtils.isEmpty(selectedUuid)  ? View.VISIBLE : View.GONE);
        }
    }

    // Payloads: 1 = progress update, 2 = download finished, 3 = download failed
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position, @NonNull List payloads) {
        BubbleSelectVH viewHolder = (BubbleSelectVH) holder;
        // An empty payload list falls through to the base class, which performs the full bind.
        if (payloads != null && !payloads.isEmpty()) {
            // Only the last payload is read, and it must be an Integer.
            int payload = (Integer) payloads.get(payloads.size() - 1);
            switch (payload) {
                case 1:
                    Integer currentProgress = downloadProgress.get(viewHolder.path);
                    if (null != currentProgress) {
                        viewHolder.progressBar.setProgress(currentProgress);
                    }
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressLayer.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.progressLayer.setVisibility(View.GONE);
                    viewHolder.errorView.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        } else {
            super.onBindViewHolder(viewHolder, position, payloads);
        }
    }
}
