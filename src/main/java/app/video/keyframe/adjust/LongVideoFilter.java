/*
 * Clip filter that accepts only videos that are not endings and whose play duration reaches a
 * fixed threshold.
 */
package app.video.keyframe.adjust;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Video;

import app.video.editor.timeline.ClipFilter;

// 只有较长视频的过滤器
public final class LongVideoFilter implements ClipFilter {
    /**
     * Shared instance; the filter holds no state.
     */
    public static final LongVideoFilter INSTANCE = new LongVideoFilter();

    @Override
    public final boolean accept(Clip clip) {
        // Example: a Video with play duration 199999 is rejected and one with 200000 accepted; an
        // Ending is rejected whatever its length.
        return clip instanceof Video && !(clip instanceof Ending) && clip.getPlayDuration() >= 200000L;
    }
}
