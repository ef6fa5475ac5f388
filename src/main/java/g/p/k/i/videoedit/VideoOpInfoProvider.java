/*
 * Adapts a TimelineEditor to VideoInfoProvider by delegating every query to the wrapped editor.
 * Caption and sticker lookups first reject null arguments. They then check that the editor
 * returned a non-null size array, throwing NullPointerException rather than passing null on.
 */
package g.p.k.i.videoedit;

import app.video.bridge.VideoInfoProvider;
import app.video.effect.TimelineEditor;
import com.eltator.library.video.bean.clip.Caption;
import com.eltator.library.video.bean.clip.Sticker;

import kotlin.jvm.internal.Intrinsics;

public final class VideoOpInfoProvider implements VideoInfoProvider {

    public final TimelineEditor videoOp;

    public VideoOpInfoProvider(TimelineEditor videoOp) {
        Intrinsics.checkNotNullParameter(videoOp, "videoOp");
        this.videoOp = videoOp;
    }

    @Override
    public float[] getCaptionSize(Caption caption) {
        Intrinsics.checkNotNullParameter(caption, "caption");
        float[] captionSize = videoOp.getCaptionSize(caption);
        Intrinsics.checkNotNullExpressionValue(captionSize, "videoOp.getCaptionSize(caption)");
        return captionSize;
    }

    /**
     * The position comes straight from the editor, unconverted.
     */
    @Override
    public long getCurrentPosition() {
        return videoOp.getCurrentPosition();
    }

    /**
     * The origin and current width and height come from separate editor methods and pass through
     * unchanged; this adapter does not relate them.
     */
    @Override
    public int getOriginVideoHeight() {
        return videoOp.getOriginVideoHeight();
    }

    @Override
    public int getOriginVideoWidth() {
        return videoOp.getOriginVideoWidth();
    }

    @Override
    public float[] getStickerSize(Sticker sticker) {
        Intrinsics.checkNotNullParameter(sticker, "sticker");
        float[] stickerSize = videoOp.getStickerSize(sticker);
        Intrinsics.checkNotNullExpressionValue(stickerSize, "videoOp.getStickerSize(sticker)");
        return stickerSize;
    }

    @Override
    public int getVideoHeight() {
        return videoOp.getVideoHeight();
    }

    @Override
    public int getVideoWidth() {
        return videoOp.getVideoWidth();
    }

}
