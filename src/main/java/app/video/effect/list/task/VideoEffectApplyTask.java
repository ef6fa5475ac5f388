/*
 * Tracks one effect package download for a list row and applies the downloaded effect to the edit.
 * Start, progress, finish and failure each redraw the row at index through the presenter's view,
 * and failure also shows a download-failed toast. On download, the package folder is searched for
 * the effect and licence files. The presenter's selection helper then either adds a new effect
 * clip at the playhead or replaces the effect on the clip it already tracks. In both cases it sets
 * the edges and plays the range from its inPoint.
 */
package app.video.effect.list.task;

import android.content.Context;

import com.eltator.R;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.ReplaceVideoFxAction;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.VideoEffectMenuItem;
import com.eltator.vanilla.activity.video.menu.layer.videoeffect.layer.videoeffectlist.presenter.AbsVideoEffectListPresenter;

import app.video.util.VideoUtils;
import app.video.edit.action.VideoEditPresenter;
import app.videoeffect.menu.pager.applier.VideoEffectApplier;
import app.video.effect.model.VideoFx;
import app.video.util.VideoUtilsKt;
import sticker.list.DataCallback;
import sticker.owned.OwnedBase;

import kotlin.jvm.internal.Intrinsics;

import java.io.File;

/**
 * 视频特效下载任务：刷新列表项，下载完成后添加或替换特效
 */
public final class VideoEffectApplyTask extends OwnedBase {

    /**
     * Row position sent with menuItem in each onItemChanged call.
     */
    public final int index;
    public final VideoEffectMenuItem menuItem;
    public final AbsVideoEffectListPresenter presenter;

    public VideoEffectApplyTask(AbsVideoEffectListPresenter presenter, int position, VideoEffectMenuItem t, String uuid) {
        super(uuid);
        this.presenter = presenter;
        this.index = position;
        this.menuItem = t;
    }

    @Override
    public void onFailed() {
        // The view may be null, in which case the row refresh is skipped but the toast still
        // shows.
        DataCallback<VideoEffectMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.index, this.menuItem);
        }

        // The toast uses the static application context, not the view.
        Context unwrap = VideoUtils.sAppContext;
        Intrinsics.checkNotNullExpressionValue(unwrap, "sAppContext");
        VideoUtils.showToastRes(unwrap, R.string.download_failed);
    }

    @Override
    public void onStart() {
        DataCallback<VideoEffectMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.index, this.menuItem);
        }
    }

    @Override
    public void onProgress(float progress) {
        DataCallback<VideoEffectMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.index, this.menuItem);
        }
    }

    @Override
    public void onFinish() {
        DataCallback<VideoEffectMenuItem> dataCallback = this.presenter.view;
        if (dataCallback != null) {
            dataCallback.onItemChanged(this.index, this.menuItem);
        }
    }

    @Override
    public void onDownloaded(Object t, File file) {
        VideoEffectMenuItem materialItem = (VideoEffectMenuItem) t;

        // The downloaded file is treated as the unpacked folder; get(0) takes the first match and
        // throws if no .videofx or .lic file is found.
        File unzipFolder = file;
        // The menu item's path is set before the VideoFx objects below are built, since they read
        // menuItem.getPath().
        menuItem.setPath(FileUtils.findFiles(unzipFolder, ".videofx").get(0).getPath());
        String licPath = FileUtils.findFiles(unzipFolder, ".lic").get(0).getPath();
        // 添加 or修改effect
        VideoEffectApplier videoEffectApplier = this.presenter.selectionHelper;
        if (videoEffectApplier != null) {
            VideoEffectMenuItem menuItem = this.menuItem;
            Intrinsics.checkNotNullExpressionValue(licPath, "licPath");
            Intrinsics.checkNotNullParameter(menuItem, "menuItem");
            Intrinsics.checkNotNullParameter(licPath, "licPath");
            VideoEffectApplier videoEffectApplier2 = videoEffectApplier;
            String id = videoEffectApplier2.clipId;
            // A new effect is added when the helper has no clip id or the id no longer resolves to
            // a clip; otherwise the effect on the tracked clip is replaced.
            if ((id != null ? videoEffectApplier2.instruction.seekPresenter.getClipById(id) : null) == null) {
                VideoEditPresenter instruction = videoEffectApplier2.instruction;
                VideoFx videoFx = new VideoFx(menuItem.getName(), menuItem.getUuid(), menuItem.getPath(), licPath, menuItem.getLocalId());
                long position = VideoUtils.getCurrentPosition2(videoEffectApplier2.instruction);
                Intrinsics.checkNotNullParameter(instruction, "<this>");
                Intrinsics.checkNotNullParameter(videoFx, "fx");
                // Fixed length given to addVideoFx and added to inPoint for the edges and playback
                // range; e.g. an inPoint of 1,000,000 gives the range 1,000,000 to 4,000,000.
                long j = 3000000;
                videoEffectApplier2.clipId = VideoUtilsKt.addVideoFx(instruction, videoFx, position, j);
                // addVideoFx may return null, which leaves clipId null so the next download takes
                // the add path again.
                if (videoEffectApplier2.clipId != null) {
                    VideoEditPresenter videoEditPresenter = videoEffectApplier2.instruction;
                    long j2 = videoEffectApplier2.inPoint;
                    videoEditPresenter.assignEdges(j2, j2 + j);
                    VideoEditPresenter videoEditPresenter2 = videoEffectApplier2.instruction;
                    long j3 = videoEffectApplier2.inPoint;
                    videoEditPresenter2.playRange(j3, j + j3);
                }
            } else {
                String id2 = videoEffectApplier2.clipId;
                if (id2 != null) {
                    VideoEditPresenter videoEditPresenter3 = videoEffectApplier2.instruction;
                    VideoFx videoFx2 = new VideoFx(menuItem.getName(), menuItem.getUuid(), menuItem.getPath(), licPath, menuItem.getLocalId());
                    Intrinsics.checkNotNullParameter(videoEditPresenter3, "<this>");
                    Intrinsics.checkNotNullParameter(id2, "id");
                    Intrinsics.checkNotNullParameter(videoFx2, "fx");
                    // The replace runs inside runSynced and returns the clip. The null check throws
                    // if it yields null.
                    Object withSync = videoEditPresenter3.getSyncManager().runSynced(new ReplaceVideoFxAction(videoEditPresenter3, id2, videoFx2));
                    Intrinsics.checkNotNullExpressionValue(withSync, "Instruction.replaceVideoFx(id: String, fx: VideoFx): Clip {\n    return syncManager.withSync {\n        val clip = presenterManager.getClip(id)\n        if (clip is VideoFxClip) {\n            //替换此clip的特效\n            presenterManager.replaceVideoFx(clip, fx.id, fx.path, fx.licPath, fx.name, fx.resourceId)\n            videoOp.replaceVideoFxClip(clip, fx)\n            opManager.syncVideoFx();\n        }\n        return@withSync clip\n    }");
                    // Unlike the add path, the edges and range here use the replaced clip's own
                    // play duration instead of the fixed length.
                    Clip withSync2 = (Clip) withSync;
                    VideoEditPresenter videoEditPresenter4 = videoEffectApplier2.instruction;
                    long j4 = videoEffectApplier2.inPoint;
                    videoEditPresenter4.assignEdges(j4, withSync2.getPlayDuration() + j4);
                    VideoEditPresenter videoEditPresenter5 = videoEffectApplier2.instruction;
                    long j5 = videoEffectApplier2.inPoint;
                    videoEditPresenter5.playRange(j5, withSync2.getPlayDuration() + j5);
                }
            }
        }
    }
}
