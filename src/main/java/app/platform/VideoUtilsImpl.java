/*
 * Implements the video helper interface by delegating each call to the timeline builder, the app
 * utilities or the streaming SDK context. It keeps no state, so the calls don't depend on each
 * other or on their order.
 */
package app.platform;

import com.meicam.sdk.NvsStreamingContext;
import com.eltator.library.video.bean.utils.IVideoUtils;

import app.core.AppUtils;
import app.video.timeline.build.TimelineBuilder;

/**
 * 视频处理默认的方法
 */
public final class VideoUtilsImpl implements IVideoUtils {
    @Override
    public long getDuration(String path) {
        return TimelineBuilder.getVideoDurationOnMain(path);
    }

    @Override
    public int[] getVideoSize(String path) {
        return TimelineBuilder.getVideoSizeOnMain(path);
    }

    @Override
    public String getVideoError(String path) {
        // The SDK call writes its error text into this builder, and that text is the result; the
        // call's own return value is not used.
        StringBuilder outErrorInfo = new StringBuilder();
        NvsStreamingContext.getInstance().getAVFileInfoWithError(path, 0, outErrorInfo);
        return outErrorInfo.toString();
    }

    @Override
    public boolean overFHD(int width, int height) {
        return AppUtils.isLargerThan1080p(width, height);
    }

    @Override
    public boolean appropriateUHD(int width, int height) {
        return AppUtils.isRatioValid(width, height);
    }

    @Override
    public float degree(float x1, float y1, float x2, float y2) {
        return AppUtils.calcAngle(x1, y1, x2, y2);
    }

    @Override
    public float distance(float x1, float y1, float x2, float y2) {
        return AppUtils.distance(x1, y1, x2, y2);
    }
}
