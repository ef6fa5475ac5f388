/*
 * Groups the playback pieces of the editor screen. ControlsCallback mirrors player events onto the
 * play icon and the seek view. PlaybackLimitListener pauses the live window on progress and shows
 * a throttled limit toast, with DelayedFlag and ResetFlagTask supplying the 15 second throttle.
 * The holder's fields tie these to the session, the video view and the mask presenter, and
 * isOutOfRange combines two session checks.
 */
package app.editor.selector;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.library.video.core.VideoTextureView;
import com.eltator.library.video.widget.seek.VideoSeekView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import app.core.VideoUtils;
import app.util.store.AppContext;
import app.video.edit.action.VideoEditPresenter;
import app.video.effect.PlayCallback;
import app.video.effect.TimeRangeAdapter;

public class PlayerHolder {

    public static class ControlsCallback extends TimeRangeAdapter {

        public ImageView playIcon;
        public VideoSeekView seekView;

        public ControlsCallback(ImageView playIcon, VideoSeekView seekView) {
            this.playIcon = playIcon;
            this.seekView = seekView;
        }

        /**
         * Play start swaps in the pause icon, marks the drawer as playing and locks timeline
         * scrolling; onPlayEnd reverses these steps.
         */
        @Override
        public void onStart() {
            playIcon.setImageResource(R.drawable.video_edit_selector_pause_button);
            if (seekView != null) {
                seekView.getDrawer().setPlaying(true);
            }
            seekView.getPresenter().onPlayStart();
            seekView.getPresenter().setScrollable(false);
        }

        @Override
        public void onPlayEnd() {
            if (seekView != null) {
                seekView.getDrawer().setPlaying(false);
            }
            playIcon.setImageResource(R.drawable.video_edit_selector_play_button);
            seekView.getPresenter().setScrollable(true);
        }

        @Override
        public void onProgress(long progress, long total) {
            // After the base class handles progress, the seek view moves to the same position so
            // it follows playback.
            super.onProgress(progress, total);
            if (seekView != null) {
                seekView.seekTo(progress);
            }
        }

        @Override
        public void onRangeChanged(long start, long end) {
            // A range change moves the seek view to the range start, not the end.
            super.onRangeChanged(start, end);
            if (seekView != null) {
                seekView.seekTo(start);
            }
        }

        @Override
        public void onRangeChanged(String start, String end) {
            seekView.getPresenter().updateTime(start, end);
        }

        @Override
        public void onTrackChanged(String time) {
            // The track-change label always starts at 00:00 and ends at the given time.
            seekView.getPresenter().updateTime("00:00", time);
        }

        @Override
        public void onTrackRangeChanged(String start, String end) {
            seekView.getPresenter().updateTime(start, end);
        }
    }

    public abstract static class PlaybackLimitListener implements PlayCallback {

        /**
         * 是否启用显示播放时间超限toast。
         */
        public boolean enabled = false;
        /**
         * Throttle state: once the flag is armed, the toast is suppressed until the reset task
         * runs.
         */
        public DelayedFlag toastFlag = new DelayedFlag();
        public BaseNvsLiveWindow liveWindow;
        public Context context;

        public PlaybackLimitListener(Context context, BaseNvsLiveWindow liveWindow) {
            this.context = context;
            this.liveWindow = liveWindow;
        }

        @Override
        public void onProgress(long progress, long total) {
            // Example: with enabled and shouldShowLimitToast both true, the first progress event
            // shows the toast and arms the flag. Events in the next 15000 ms skip the toast; then
            // ResetFlagTask disarms the flag, and a later event may show it again.
            if (enabled && !toastFlag.armed && shouldShowLimitToast()) {
                VideoUtils.showToastRes(context, R.string.video_edit_template_limit);
                toastFlag.armed = true;
                AppContext.instance.handler.postDelayed(toastFlag.resetTask, 15000L);
            }
            // Apart from the toast, the live window is paused on every progress event while
            // isPlaying reports true.
            if (isPlaying()) {
                liveWindow.pause();
            }
        }

        public abstract boolean shouldShowLimitToast();

        public abstract boolean isPlaying();
    }

    public static class DelayedFlag {

        public boolean armed = false;

        /**
         * The task is created once per flag, so repeated postDelayed calls reuse the same
         * runnable.
         */
        public Runnable resetTask = new ResetFlagTask(this);
    }

    public PlaybackLimitListener progressListener;
    public ImageView playButton;
    public VideoTextureView videoView;
    public Activity activity;
    public VideoSeekView seekView;
    public VideoEditPresenter session;
    public ControlsCallback controlsCallback;
    public MaskPresenter maskPresenter;

    /**
     * True while the recognition is unfinished and has no result for the next five frames from the current
     * position (the test refreshMaskAndResume resumes on); never in a project without recognition.
     */
    public static boolean isOutOfRange(PlayerHolder holder) {
        // Both conditions must hold, so a prepared session is never out of range, whatever its
        // position.
        return !holder.session.isPrepared()
                && !holder.session.isReadyAt(holder.session.getPlaybackPosition());
    }
}
