/*
 * Per-frame listener for a 0-to-1 animator that applies a new DrawerMode once, on the first frame
 * at or past 0.5, writes a progress value into DrawerState and redraws the seek view. Progress
 * climbs from 0 towards 0.5, then has 1 subtracted, so it jumps to -0.5 and climbs back to 0; 0.75
 * gives -0.25. Each frame also realigns the view, either by scrolling to the paired track or by
 * asking the timeline to update its layout.
 */
package app.editor.timeline.track;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.util.Pair;

import com.eltator.library.video.bean.track.Track;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.library.video.widget.seek.module.thumbnail.normal.DrawerMode;

public class TrackScrollAnimUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final DrawerMode mode; //Drawer模式
    public final DrawerState state; //状态
    public final Pair trackAndBounds; //轨道和边界对
    public final Rect bounds; //边界
    public final int centerOffset; //中心偏移
    public boolean done; //完成标志

    public TrackScrollAnimUpdater(DrawerState state, DrawerMode mode,
                                  Pair trackAndBounds, Rect bounds, int centerOffset) {
        this.state = state;
        this.mode = mode;
        this.trackAndBounds = trackAndBounds;
        this.bounds = bounds;
        this.centerOffset = centerOffset;
        this.done = false;
    }

    //动画更新
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        //获取动画值进度
        float value = (float) animation.getAnimatedValue();

        //切换  done为false 进度大于0.5f
        if (!done && value >= 0.5f) {
            //标记完成
            done = true;

            //应用新模式
            state.callback.applyMode(mode);
        }

        //更新超过一半时，从值中减去1.0f
        value = value < 0.5f ? value : value - 1.0f;

        //应用进度
        state.progress = value;

        //重绘
        state.seekView.invalidateForAnim();

        //有轨道时滚动到轨道中心，否则刷新布局
        if (trackAndBounds == null ||
                trackAndBounds.first == null ||
                trackAndBounds.second == null) {
            state.timeline.updateLayout();
        } else {
            // bounds is passed to computeTrackBounds for the track on every frame; its center then
            // sets scrollY to centerY minus centerOffset, while scrollX stays as it was.
            state.timeline.computeTrackBounds((Track) trackAndBounds.first, bounds);

            VideoSeekView seekView = state.seekView;
            seekView.scrollTo(
                    seekView.getScrollX(),
                    bounds.centerY() - centerOffset);
        }
    }
}
