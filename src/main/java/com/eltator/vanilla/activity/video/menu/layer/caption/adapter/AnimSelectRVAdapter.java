/*
 * Drives a RecyclerView of caption animation choices, where position 0 is a fixed "none" row and
 * each later position shows resources[position - 1]. A tap records the chosen uuid in
 * selectedUuid. For a row with a package URL, the tap starts a FileDownloader task tagged with the
 * row position (tag 3) and the target zip path (tag 4); the "none" row instead reports a null
 * selection. DownloadListener stores percentages in downloadProgress, keyed by that path, and
 * refreshes the row with partial-bind payloads 1, 2 or 3. When a download completes, an unpacked
 * folder that is already present is applied at once through applyDownloadedAnim; otherwise the
 * result goes through an Rx chain that checks it off the main thread and delivers it on the main
 * thread. applyDownloadedAnim builds or refreshes selectedAnim from the files it finds and hands
 * it to the listener together with animType.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.CaptionAnim;
import com.eltator.net.utils.RxLive;
import com.eltator.vanilla.R;
import com.eltator.vanilla.net.model.caption.CaptionBubbleResource;

import app.core.VideoUtils;
import app.video.captionanim.CaptionAnimSelectListener;
import app.caption.adapter.rx.AnimSelectCheckFunction;
import app.caption.adapter.rx.AnimSelectToggleConsumer;
import app.caption.adapter.rx.ShowErrorConsumer;
import app.video.util.VideoUtilsKt;
import app.log.AppLog;
import app.core.AppExecutors;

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

/**
 * The item count is the resource count plus one leading "none" row, so adapter positions and
 * resource indices differ by one everywhere below.
 */
public class AnimSelectRVAdapter extends RecyclerView.Adapter {

    public int animType;//动画类型 7：入场 8：出场 其它：循环
    public List<CaptionBubbleResource> resources;
    public File resourceDir;
    public SelectionListener listener;
    public DownloadListener downloadListener;
    /**
     * Keyed by the absolute zip path, not by uuid or position. An entry exists only while a
     * download runs: a tap puts 0, and completed or error removes it. onBindViewHolder shows the
     * progress bar only when an entry is present.
     */
    public HashMap<String, Integer> downloadProgress; //[0, 100]

    public String selectedUuid = ""; //未选中网络文字时，为空字符串
    public CaptionAnim.CaptionAnimChild selectedAnim;//当前选中的动画

    /**
     * Creates the caption animation folder if it is absent; a mkdirs failure is only logged and
     * construction goes on. The initial uuid comes from selected, so a null selected leaves the
     * "none" row marked.
     */
    public AnimSelectRVAdapter(Context context, CaptionAnim.CaptionAnimChild selected,
                               List<CaptionBubbleResource> resources,
                               SelectionListener listener,int animType,LifecycleOwner owner) {
        resourceDir = FileUtils.getFilesDir(FileUtils.FILE.CAPTION_ANIM);
        if(!resourceDir.exists()) {
            if(!resourceDir.mkdirs()) {
                AppLog.warn("AnimSelectRVAdapter", "mTtfResourceDir make failed: " + resourceDir.exists());
            }
        }

        this.selectedAnim = selected;
        if (this.selectedAnim != null) {
            selectedUuid = this.selectedAnim.getUuid();
        }

        this.resources = resources;
        this.listener = listener;
        // The download listener holds the adapter, context and owner only weakly, and its
        // callbacks return early once the adapter has been collected.
        downloadListener = new DownloadListener(this, context,owner);
        downloadProgress = new HashMap<>();

        this.animType = animType;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createViewHolder2(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnimViewHolder holder2 = (AnimViewHolder) holder;

        //缩略图及数据
        CaptionBubbleResource resource = null;
        // Row 0 gets a local icon and no resource. Every other row shows the resource one index
        // lower, e.g. position 3 shows resources.get(2).
        if (position == 0) {
            holder2.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
            holder2.thumbnail.setImageResource(2131231241);
        } else {
            resource = resources.get(position - 1);
            String url = resource.getThumbnailUrl();
            holder2.thumbnail.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // Passing the old controller lets Fresco reuse it when a recycled view gets a new URI;
            // animated thumbnails play on their own.
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setUri(url)
                    .setAutoPlayAnimations(true)
                    .setOldController(holder2.thumbnail.getController())
                    .build();
            holder2.thumbnail.setController(controller);
        }

        // Stored for the click handler, which reads resource, fontPackageUrl and filePath from the
        // holder; null here means the "none" row.
        holder2.resource = resource;

        //网络字体数据
        String fontPackageUrl = resource != null ? resource.getFontPackageUrl() : null;

        //刷新UI
        holder2.progressBar.setVisibility(View.GONE);
        // Together with the line above, this hides every indicator first, because the holder may
        // be recycled from a row that was downloading or had failed.
        holder2.progressContainer.setVisibility(View.GONE);
        holder2.retryIcon.setVisibility(View.GONE);
        holder2.proBadge.setVisibility(resource != null &&
                1 == resource.getIsPro() ? View.VISIBLE : View.GONE);

        if (fontPackageUrl != null) {
            // The zip is named after the resource uuid inside resourceDir, e.g. uuid abc gives
            // <dir>/abc.zip. This path is both the download target and the downloadProgress key.
            File file = new File(resourceDir, resource.getUUId() + ".zip");

            holder2.fontPackageUrl = fontPackageUrl;
            holder2.filePath = file.getAbsolutePath();


            // The mark shows only when this uuid equals selectedUuid.
            holder2.selectedMark.setVisibility(resource.getUUId().equals(selectedUuid) ? View.VISIBLE : View.GONE);

            // A running download wins over file state: the bar shows even when a partial file
            // exists. The retry icon appears only when no download runs and the zip is not on
            // disk.
            Integer integer = downloadProgress.get(holder2.filePath);
            if (integer != null) {
                holder2.progressBar.setVisibility(View.VISIBLE);
                holder2.progressContainer.setVisibility(View.VISIBLE);
                holder2.progressBar.setProgress(integer);
            } else if (!file.exists()) {
                holder2.retryIcon.setVisibility(View.VISIBLE);
            }

            holder2.nameText.setText(resource.getStickerName());
        } else {
            // The "none" row clears the path and URL, so a tap on it reports a null selection
            // instead of downloading.
            holder2.fontPackageUrl = null;
            holder2.filePath = null;


            // The mark shows when selectedUuid is empty, which the constructor and the click
            // handler use to mean "none".
            holder2.selectedMark.setVisibility(TextUtils.isEmpty(selectedUuid) ? View.VISIBLE : View.GONE);

            holder2.nameText.setText(2131820883);
        }
    }

    /**
     * Without payloads, the base class call falls back to the full two-argument bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List payloads) {
        AnimViewHolder holder2 = (AnimViewHolder) holder;
        if (payloads == null || payloads.isEmpty()) {

            super.onBindViewHolder(holder2, position, payloads);
        } else {
            Object o = payloads.get(payloads.size() - 1);
            // Only the last payload is read. It must be an Integer: 1 updates progress, 2 marks
            // the download finished, 3 marks it failed. Any other value changes nothing.
            int e = (int) o;

            switch (e) {
                case 1: { //更新下载进度
                    // Reads the value stored by DownloadListener.progress. If completion or error
                    // has already removed the entry, the bar is left as it is.
                    Integer integer = downloadProgress.get(holder2.filePath);
                    if (integer != null) {
                        holder2.progressBar.setProgress(integer);
                    }
                    break;
                }

                case 2: { //下载完成
                    // Completion only hides the bar; the other indicators wait for the next full
                    // bind.
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.progressContainer.setVisibility(View.GONE);
                    break;
                }

                case 3: { //下载失败
                    holder2.progressBar.setVisibility(View.GONE);
                    holder2.progressContainer.setVisibility(View.GONE);
                    holder2.retryIcon.setVisibility(View.VISIBLE);
                    break;
                }

                default: {
                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the "none" row at position 0.
        return resources.size() + 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they do not follow a resource when the list changes.
        return position;
    }

    @NonNull
    public AnimViewHolder createViewHolder2(@NonNull ViewGroup parent) {
        Context context = parent.getContext();
        View itemView = LayoutInflater.from(context)
                .inflate(2131493083, parent, false);
        return new AnimViewHolder(itemView,listener);
    }

    /**
     * Non-static so its click handler can write the adapter's selectedUuid, selectedAnim and
     * downloadProgress and call notifyDataSetChanged.
     */
    public class AnimViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public SimpleDraweeView thumbnail;
        public View selectedMark;
        public ProgressBar progressBar;
        public View progressContainer;
        public View retryIcon;
        public View proBadge;
        public TextView nameText;

        public String fontPackageUrl;
        public String filePath;

        public CaptionBubbleResource resource;

        public SelectionListener listener;

        public AnimViewHolder(View itemView, SelectionListener listener) {
            super(itemView);

            thumbnail = (SimpleDraweeView) itemView.findViewById(R.id.draweeView);
            selectedMark = itemView.findViewById(R.id.vw_selected_mark);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
            progressContainer = itemView.findViewById(R.id.fl_progress);
            retryIcon = itemView.findViewById(R.id.icon_retry);
            proBadge = itemView.findViewById(R.id.view_pro_badge);
            nameText = (TextView) itemView.findViewById(R.id.tv_desc);

            this.listener = listener;

            itemView.setOnClickListener(this);
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The selection is recorded before any download, so the tapped row shows as selected
            // while its package loads. completed later compares against this uuid to decide
            // whether to apply the result at once.
            if (resource != null) {
                selectedUuid = resource.getUUId();
            } else {
                selectedUuid = "";
            }
            // A full refresh moves the mark from the old row to the new one.
            notifyDataSetChanged();

            // A task is created on each tap of a resource row, whether or not the zip is already
            // on disk. The 0 entry makes the bar appear on the rebind just requested.
            if (filePath != null) {
                downloadProgress.put(filePath, 0);

                BaseDownloadTask task = FileDownloader.getImpl().create(fontPackageUrl);
                // false means the path names a file, not a folder.
                task.setPath(filePath, false);
                task.setListener(downloadListener);
                // Tag keys 3 and 4 carry the layout position and the zip path to the shared
                // DownloadListener, which ignores callbacks that lack either. The position is
                // fixed at tap time.
                task.setTag(3, this.getLayoutPosition());
                task.setTag(4, filePath);
                task.start();
            } else if(listener !=null){
                // The "none" row clears the current animation and reports null together with
                // animType.
                selectedAnim = null;
                // 选择了 无
                ((CaptionAnimSelectListener)listener).onAnimSelected(null,animType);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * One instance serves every task the adapter starts; per-task data comes only from the tags.
     */
    public static class DownloadListener extends FileDownloadListener {
        public static String LOG_TAG = "AnimSelectRVAdapter$c";

        public WeakReference<AnimSelectRVAdapter> adapterRef;
        public WeakReference<Context> contextRef;
        public WeakReference<LifecycleOwner> ownerRef;
        /**
         * Set in completed and read by applyDownloadedAnim, so for one download they must run in
         * that order. Because it is shared, it holds the folder of the most recently completed
         * selected resource.
         */
        public File targetFile = null;

        public DownloadListener(AnimSelectRVAdapter adapter, Context context,LifecycleOwner owner) {
            adapterRef = new WeakReference<>(adapter);
            contextRef = new WeakReference<>(context);

            this.ownerRef = new WeakReference<LifecycleOwner>(owner);
        }

        @Override
        public void paused(BaseDownloadTask task, int currentOffset, int totalLength) {

        }

        @Override
        public void pending(BaseDownloadTask task, int currentOffset, int totalLength) {

        }

        @Override
        public void progress(BaseDownloadTask task, int currentOffset, int totalLength) {
            AppLog.debug(LOG_TAG, "progress:" + task.getTag(4) + " currentOffset:" + currentOffset + " totalLength:" + totalLength);

            AnimSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            // Integer percent, e.g. 3,000 of 12,000 bytes gives 25.
            int cur = currentOffset * 100 / totalLength;

            Object position = task.getTag(3);
            Object o = task.getTag(4);
            if (o instanceof String && position instanceof Integer) {
                adapter.downloadProgress.put((String) o, cur);
                // Payload 1 makes the partial bind update only the bar.
                adapter.notifyItemChanged((Integer) position, 1);
            }
        }

        @Override
        public void completed(BaseDownloadTask task) {
            AppLog.debug(LOG_TAG, "completed:" + task.getTag(4));

            AnimSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            Object position = task.getTag(3);
            Object o = task.getTag(4);

            if(o instanceof String && position instanceof Integer) {
                // With the entry removed, a later rebind no longer shows the bar.
                adapter.downloadProgress.remove((String) o);

                //下载的动画仍是当前选中项，且对应目录已存在时直接应用
                boolean unzipApplied = adapter.resources.get((Integer) position - 1).getUUId().equals(adapter.selectedUuid);
                if(unzipApplied) {
                    // The unpacked folder is the uuid without .zip, e.g. <dir>/abc beside
                    // <dir>/abc.zip. When it exists, the selection is applied at once and the rest
                    // of this method is skipped.
                    targetFile = new File(adapter.resourceDir, adapter.resources.get((Integer) position - 1).getUUId());
                    if(targetFile.exists()) {
                        applyDownloadedAnim((Integer) position, true);
                        return;
                    }
                }

                // A report is sent only when the downloader fetched the file rather than reusing
                // one on disk. The title prefix follows animType: 7, 8 or anything else.
                if( !task.isReusedOldFile() ){
                    String reportTitle;

                    switch (adapter.animType){
                        case 7:// 入场动画
                            reportTitle = "动画入场-";
                            break;
                        case 8:// 出场动画
                            reportTitle = "动画出场-";
                            break;
                        default:// 循环动画
                            reportTitle = "循环动画-";
                            break;
                    }
                    String report =reportTitle + adapter.resources.get((Integer) position - 1).getStickerName();
                    VideoUtilsKt.reportAutoStyleDownload(report);
                }


                // Otherwise the flag goes through AnimSelectCheckFunction on the shared executor
                // and arrives on the main thread, bound to the owner through toRxTransformer. It
                // then reaches AnimSelectToggleConsumer with the position, and errors go to
                // ShowErrorConsumer.
                Observable.just(unzipApplied)
                        .flatMap(new AnimSelectCheckFunction(this,o))
                        .subscribeOn(Schedulers.from(AppExecutors.Holder.INSTANCE.executor))
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(app.core.VideoUtils.<Boolean>toRxTransformer(ownerRef.get()))

                        .subscribe(new AnimSelectToggleConsumer(this,position), ShowErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
            }
        }


        @Override
        public void error(BaseDownloadTask task, Throwable e) {
            AppLog.debug(LOG_TAG, "error:" + task.getTag(4) + " e:" + e.getMessage());
            e.printStackTrace();

            AnimSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            Object position = task.getTag(3);
            Object o = task.getTag(4);
            if(o instanceof String && position instanceof Integer) {
                Context context = contextRef.get();
                // The progress entry is dropped, a toast is shown while the context is still
                // alive, and payload 3 swaps the bar for the retry icon.
                adapter.downloadProgress.remove((String) o);
                if (context != null) {
                    VideoUtils.showToastRes(context, 2131820845);
                }
                adapter.notifyItemChanged((int) position, 3);
            }
        }

        @Override
        public void warn(BaseDownloadTask task) {
            AppLog.debug(LOG_TAG, "warn:" + task.getTag(4));
        }

        // 从已下载目录中找出动画和授权文件，并通知选中
        public final void applyDownloadedAnim(int position, Boolean unzipApplied) {
            // When unzipApplied is false, only the row refresh happens. Otherwise it takes the
            // first file in targetFile with the extension for animType, plus an optional first
            // .lic file. Without an animation file, no selection is reported.
            AnimSelectRVAdapter adapter = adapterRef.get();
            if (adapter == null) {
                return;
            }

            if(unzipApplied) {
                List<File> licName = FileUtils.findFiles(targetFile, ".lic");

                String extName;

                switch (adapter.animType){
                    case 7:// 入场动画
                        extName = ".captioninanimation";
                        break;
                    case 8:// 出场动画
                        extName = ".captionoutanimation";
                        break;
                    default:// 循环动画
                        extName = ".captionanimation";
                        break;
                }
                List<File> ttfName = FileUtils.findFiles(targetFile,extName);

                if (ttfName != null && ttfName.size() != 0) {
                    String ttfNameS = ttfName.get(0).getAbsolutePath();
                    // The license path may be null when no .lic file exists.
                    String licNameS = licName == null || licName.size() == 0 ? null : licName.get(0).getAbsolutePath();

                    CaptionBubbleResource resource310 = adapter.resources.get(position - 1);

                    // An existing selectedAnim is reinitialised in place rather than replaced, so
                    // other holders of the same object see the new values.
                    if (adapter.selectedAnim != null) {
                        adapter.selectedAnim.init(resource310.getStickerId(),
                                ttfNameS,
                                licNameS,
                                resource310.getUUId(),
                                resource310.getStickerName(),
                                resource310.getRcode() );
                    } else {
                        adapter.selectedAnim = new CaptionAnim.CaptionAnimChild(resource310.getStickerId(),
                                ttfNameS,
                                licNameS,
                                resource310.getUUId(),
                                resource310.getStickerName(),
                                resource310.getRcode() );
                    }
                    //通知选中
                    ((CaptionAnimSelectListener)adapter.listener).onAnimSelected(adapter.selectedAnim,adapter.animType);
                }
            }
            // Payload 2 hides the bar whether or not an animation was found.
            adapter.notifyItemChanged(position, 2);
        }
    }

    /**
     * The adapter does not call this type directly: it casts listener to CaptionAnimSelectListener
     * and calls onAnimSelected there, so any listener passed in must be of that type.
     */
    public interface SelectionListener {
        boolean onAnimSelected(CaptionAnim.CaptionAnimChild captionAnimChild, int type);
    }
}
