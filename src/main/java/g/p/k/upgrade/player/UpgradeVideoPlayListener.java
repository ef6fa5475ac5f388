/*
 * Drives the upgrade video page from player events by writing straight into the activity's fields
 * and views. onPrepared starts playback, configures the seek bar and attaches a seek listener.
 * onError saves progress and sets needsReplay, which the seek listener then reads to block
 * seeking. onInfo toggles the loading spinner and resumes savedPosition once, and onCompletion
 * clears the saved progress and closes the page.
 */
package g.p.k.upgrade.player;

import android.view.View;

import com.eltator.vanilla.R;
import com.eltator.vanilla.upgrade.UpgradeManager;
import com.eltator.vanilla.upgrade.video.UpgradeVideoPlayActivity;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.core.VideoUtils;
import app.ui.misc.seekbar.SeekListener;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class UpgradeVideoPlayListener extends PlayerEventListener {

    public final UpgradeVideoPlayActivity activity;

    public UpgradeVideoPlayListener(UpgradeVideoPlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        activity.playIcon.setImageResource(R.drawable.ic_waterfall_pause);
        activity.playIconTinted.setImageResource(R.drawable.ic_waterfall_pause);
        iMediaPlayer.start();

        // 更新总时长
        long totalTime = iMediaPlayer.getDuration();
        // Both time labels multiply their raw value by 1000 before formatting. The seek bar range
        // set next is the raw duration, so its progress shares the player's units and goes
        // straight to seekTo.
        activity.totalTimeText.setText(VideoUtils.formatTime(totalTime * 1000));
        // 更新进度条时长
        activity.progressSeekBar.setMaxAndMin(totalTime, 0);
        activity.progressSeekBar.setEnabled(true);
        // 监听seekBar变化
        activity.progressSeekBar.addOnSeekValueChangedListener(new SeekListener() {

            @Override
            public void onSeekChanged(float progress, float lastProgress, SeekSource seekSource) {
                if (seekSource == SeekSource.UP_OR_CANCAL) {
                    // 触摸UP或CANCAL事件回传，结束拖动
                    if (!activity.needsReplay) {
                        // 未出错时，seek到视频指定位置
                        activity.videoView.seekTo((long) progress);
                    } else {
                        // After an error the player is not moved; only the bar's displayed value
                        // is reset to 0.
                        activity.progressSeekBar.setDisplayValue(0f, false);
                    }
                    activity.isSeeking = false;
                } else {
                    // 拖动中，标记正在拖动
                    activity.isSeeking = true;
                    // The time label follows the drag only for MOVE events; other sources that are
                    // not a release just set isSeeking.
                    if (seekSource == SeekSource.MOVE) {
                        activity.currentTimeText.setText(VideoUtils.formatTime((long) activity.progressSeekBar.getProgress() * 1000));
                    }
                }
            }
        });

    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // 播放完成，清除保存的进度
        UpgradeManager.getInstance().saveProgress(activity.videoUrl, null);
        activity.progressSeekBar.setDisplayValue(0f, false);
        activity.finish();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        VideoUtils.showToastRes(activity, R.string.video_play_error_tips);
        // 有进度，保存进度
        if (activity.progressSeekBar.getProgress() > 0)
            UpgradeManager.getInstance().saveProgress(activity.videoUrl, (long) activity.progressSeekBar.getProgress());
        activity.loadingProgress.setVisibility(View.GONE);
        activity.playIcon.setImageResource(R.drawable.ic_waterfall_play);
        activity.playIconTinted.setImageResource(R.drawable.ic_waterfall_play);
        // needsReplay makes later seek releases reset the bar instead of seeking.
        activity.needsReplay = true;
        // Returning true reports the error to the player as handled.
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int arg) {
        switch (what) {
            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
            case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                activity.loadingProgress.setVisibility(View.GONE);
                // 有待续播进度，接续上次进度
                if (activity.savedPosition != null && activity.savedPosition != 0) {
                    // savedPosition is nulled right after the seek, so the resume happens only
                    // once, whether rendering start or buffering end arrives first.
                    activity.videoView.seekTo(activity.savedPosition);
                    activity.savedPosition = null;
                }
                break;
            case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                activity.loadingProgress.setVisibility(View.VISIBLE);
                break;
        }
        // Every info code returns true, including codes the switch does not handle.
        return true;
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        if (!activity.isFlagged) {
            // width & height are the video's width & height
            activity.isFlagged = true;
            // 只在首次拿到尺寸时，根据视频实际宽高调整 TextureView
            activity.videoView.relayoutTextureView(width, height);
        }
    }

}
