/*
 * Resizes the canvas of every video to a 4K-class size derived from a source width and height. It
 * keeps the source aspect ratio and aligns the size, then checks it against the encoder's
 * supported size ranges. If neither side exceeds 3840, the player, timeline and touch view are
 * updated in turn. invoke returns whether an encoder range holds the size; it returns FALSE with
 * nothing changed when a side is too large.
 */
package app.video.edit.action;

import app.video.VideoDecodeSize;
import app.core.VideoUtils;

import com.eltator.library.video.widget.seek.module.base.ChangeSizeType;
import com.eltator.vanilla.codec.CodecConfig;

import kotlin.jvm.functions.Function0;

public final class CanvasResizer implements Function0 {
    public final int sourceWidth;
    public final int sourceHeight;
    public final VideoEditPresenter presenter;

    public CanvasResizer(VideoEditPresenter videoEditPresenter, int sourceWidth, int sourceHeight) {
        this.presenter = videoEditPresenter;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        int srcWidth = this.sourceWidth;
        int srcHeight = this.sourceHeight;
        // Scale to 4K: the short side becomes 2160; if the long side then exceeds 3840,
        // keep the pixel count at 3840 * 2160 and the source aspect ratio.
        int width = 2160;
        // Integer division truncates, so results can fall a pixel short. Example: 1920x1080 gives
        // width 1920*2160/1080 = 3840, which is not above 3840, so height is 2160. 2400x1000 gives
        // 5184, which is too wide; height becomes 8294400/5184 = 1600 and width 1600*2400/1000 =
        // 3840. The division needs a nonzero sourceHeight.
        int height;
        if (srcWidth >= srcHeight) {
            width = srcWidth * 2160 / srcHeight;
            if (width > 3840) {
                height = 8294400 / width;
                width = height * srcWidth / srcHeight;
            } else {
                height = 2160;
            }
        } else {
            // Portrait keeps width 2160 from its initializer unless the long side overflows.
            // Example: 1080x1920 gives height 1920*2160/1080 = 3840, so the result is 2160x3840.
            height = srcHeight * 2160 / srcWidth;
            if (height > 3840) {
                width = 8294400 / height;
                height = width * srcHeight / srcWidth;
            }
        }
        int[] aligned = VideoUtils.alignSize(new int[]{width, height});
        int alignedWidth = aligned[0];
        int alignedHeight = aligned[1];
        // When alignment lands exactly 4 above the limit, it is pulled back to 3840 so the check
        // below still passes.
        if (alignedWidth - 3840 == 4) {
            alignedWidth = 3840;
        }
        if (alignedHeight - 3840 == 4) {
            alignedHeight = 3840;
        }
        if (alignedWidth <= 3840 && alignedHeight <= 3840) {
            CodecConfig config = CodecConfig.getInstance();
            // whether any supported encoder size range contains the new size
            boolean supported = false;
            // An empty size list leaves supported false, but the resize below is still applied.
            if (!config.getVideoEncodeSizeList().isEmpty()) {
                for (VideoDecodeSize range : config.getVideoEncodeSizeList()) {
                    if (alignedWidth >= range.minWidth && alignedWidth <= range.maxWidth
                            && alignedHeight >= range.minHeight && alignedHeight <= range.maxHeight) {
                        supported = true;
                        break;
                    }
                }
            }
            float ratio = alignedWidth * 1.0f / alignedHeight;
            // The player is resized first, because the touch view matrix below reads the player's
            // new video width and height.
            videoEditPresenter.playbackController.changeSize(videoEditPresenter.seekPresenter.getAllVideos(), alignedWidth, alignedHeight);
            videoEditPresenter.seekPresenter.resize(ratio, alignedWidth, alignedHeight, srcWidth, srcHeight,
                    videoEditPresenter.playbackController.getOriginVideoWidth(),
                    videoEditPresenter.playbackController.getOriginVideoHeight(),
                    ChangeSizeType.CHANGE_4K);
            videoEditPresenter.getTouchView().setVideoMatrix(videoEditPresenter.playbackController.getVideoWidth(),
                    videoEditPresenter.playbackController.getVideoHeight());
            videoEditPresenter.getTouchView().invalidate();
            videoEditPresenter.playbackController.changeClipMatrix(videoEditPresenter.seekPresenter.getVisibleClips());
            // The change is applied whatever the encoder check says; only the returned flag
            // carries the result.
            return Boolean.valueOf(supported);
        }
        return Boolean.FALSE;
    }
}
