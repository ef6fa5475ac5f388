/*
 * Supplies the current and uncropped video dimensions, the playback position and the maximum
 * duration; refresh defaults to doing nothing.
 */
package app.video.ops;

public interface VideoMetrics {

    int getVideoWidth();

    int getVideoHeight();

    /**
     * @return 原视频的宽（未经裁切）
     */
    int getOriginVideoWidth();

    /**
     * @return 原视频的高（未经裁切）
     */
    int getOriginVideoHeight();


    long getCurrentPosition();

    long getMaxDuration();


    /**
     * 更新视频各种尺寸
     */
    default void refresh() {

    }
}
