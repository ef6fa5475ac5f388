/*
 * Adds stickers through a VideoEditPresenter, all at one insert position taken from the playhead
 * when this applier is built. applySticker seeks back to that position and loads the sticker icon
 * as a GIF with Glide to derive a duration from its frame count. It then posts an ApplyStickerTask
 * with that duration, or with IAttachItem.DEFAULT_DURATION if loading fails.
 * assignPlaybackInterval sets the presenter's edges from the insert position to the latest out
 * point among the clips named in mAddStickerIds. previewStickers plays one sticker's in-to-out
 * range.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.applier;

import androidx.annotation.Keep;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.eltator.library.video.bean.attachitem.IAttachItem;
import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Sticker;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterMenuItem;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import app.stat.event.EventReports;
import app.video.edit.action.VideoEditPresenter;
import app.video.util.VideoUtilsKt;
import sticker.apply.ApplyStickerTask;
import app.core.VideoUtils;
import app.util.store.MainHandlerHolder;
import app.video.effect.TimelineEditor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import kotlin.text.StringsKt;

@Keep
public final class StickerApplier {
    private final VideoEditPresenter instruction;
    private long mStickerInsertPosition;
    private List<String> mAddStickerIds;
    /**
     * Localized sticker label read once from resources, used as the track name in pro-option
     * reports.
     */
    private final String TRACK_NAME;

    public StickerApplier(VideoEditPresenter videoEditPresenter) {
        this.instruction = videoEditPresenter;
        // Captured once; every later applySticker and assignPlaybackInterval uses this value
        // unless setMStickerInsertPosition changes it.
        this.mStickerInsertPosition = videoEditPresenter.getPlaybackController().getCurrentPosition();
        this.mAddStickerIds = new ArrayList();
        String string = VideoUtils.sAppContext.getString(R.string.sticker);
        this.TRACK_NAME = string;
    }

    public final void applySticker(final PasterMenuItem pasterMenuItem, final String category, final File file) {
        TimelineEditor playbackController = this.instruction.getPlaybackController();
        playbackController.seekTo(this.mStickerInsertPosition);
        RequestManager requestManager = Glide.with(VideoUtils.sAppContext);
        RequestBuilder<GifDrawable> requestBuilder = requestManager.asGif();
        requestBuilder = requestBuilder.load(pasterMenuItem.getIconUrl());
        RequestListener<GifDrawable> listener = new RequestListener<GifDrawable>() {
            public final void applyWithDuration(long duration) {
                // Whichever thread delivers the Glide callback, ApplyStickerTask runs on the main
                // handler's thread with this applier, the item, the file and the duration.
                MainHandlerHolder.Holder.INSTANCE.handler.post(new ApplyStickerTask(StickerApplier.this, pasterMenuItem, file, duration));
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                GifDrawable gifDrawable = resource;
                boolean zip = StickerApplier.this.isZip(pasterMenuItem);
                // Non-zip: frames × 33333. Zip: frames × 33333 × 2. For example, 30 frames gives 999,990,
                // or 1,999,980 for a zip.
                int multiplier = 33333;
                long duration = (long) gifDrawable.getFrameCount();
                if (zip) {
                    multiplier = 2;
                    duration = duration * ((long) 33333);
                }
                applyWithDuration(duration * ((long) multiplier));
                // Returning true tells Glide the result is handled, so it is not passed on to the
                // target. The future returned by submit() is not kept in any case.
                return true;
            }

            @Override
            public boolean onLoadFailed(GlideException glideException, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                // A failed load still applies the sticker, only with the default duration.
                applyWithDuration(IAttachItem.DEFAULT_DURATION);
                return true;
            }
        };
        // The only listener of the request is the one above.
        requestBuilder.listener(listener).submit();
        if (pasterMenuItem.getProfessionalConfig() == 1) {
            EventReports.Events events = EventReports.events;
            String trackName = this.TRACK_NAME;
            // Only items with professional config 1 are reported. The report has an empty third
            // argument, and a null id is sent as an empty string.
            EventReports.Events.reportProOption(trackName, category, "", pasterMenuItem.getId() == null ? "" : pasterMenuItem.getId());
        }
    }

    public final boolean isZip(PasterMenuItem pasterMenuItem) {
        String downloadPath = pasterMenuItem.getDownloadPath();
        // Case-sensitive substring test, so ".zip" anywhere in the path counts, as in "a.zip.gif",
        // while "A.ZIP" does not.
        return StringsKt.contains(downloadPath, ".zip", false);
    }

    public final void previewStickers(Sticker sticker) {
        // Audible volume is switched off and current playback is paused before only the range from
        // the sticker's in point to its out point is played.
        switchVolume(false);
        this.instruction.pausePlayback();
        VideoEditPresenter videoEditPresenter = this.instruction;
        videoEditPresenter.playRange(sticker.getInPoint(), sticker.getOutPoint());
    }

    private final void switchVolume(boolean z) {
        VideoUtilsKt.changeAudibleVolume(this.instruction, z);
    }

    public final void assignPlaybackInterval() {
        List<String> list = this.mAddStickerIds;
        // With a null or empty id list, the edges are left as they are.
        if (list != null && list.size() > 0) {
            long j = 0;
            for (String str : this.mAddStickerIds) {
                Clip findClip = this.instruction.findClip(str);
                // Ids with no matching clip are skipped. If none match, j stays 0 and the edges
                // become (insert position, 0).
                if (findClip != null) {
                    j = Math.max(j, findClip.getOutPoint());
                }
            }
            // Example: out points of 4,000,000 and 6,500,000 give edges from
            // mStickerInsertPosition to 6,500,000.
            this.instruction.assignEdges(this.mStickerInsertPosition, j);
        }
    }

    public final VideoEditPresenter getInstruction() {
        return this.instruction;
    }

    public final List<String> getMAddStickerIds() {
        // Returns the live list, which starts empty; nothing in this class adds to it.
        return this.mAddStickerIds;
    }

    public final long getMStickerInsertPosition() {
        return this.mStickerInsertPosition;
    }

    public final void setMAddStickerIds(List<String> mAddStickerIds) {
        this.mAddStickerIds = mAddStickerIds;
    }

    public final void setMStickerInsertPosition(long mStickerInsertPosition) {
        this.mStickerInsertPosition = mStickerInsertPosition;
    }
}
