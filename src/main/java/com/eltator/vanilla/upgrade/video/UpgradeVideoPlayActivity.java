/*
 * Full-screen player for the upgrade video whose URL arrives in the "url" intent extra. onCreate
 * binds the views and hands the URL to the texture view, which starts loading once its surface is
 * ready. A 500 ms poller runs only between onResume and onPause and mirrors the position into the
 * time text and seek bar. onDestroy saves the seek bar progress per URL, then stops and releases
 * the player.
 */
package com.eltator.vanilla.upgrade.video;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.VideoUtils;
import g.p.k.upgrade.player.UpgradeVideoPlayListener;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.upgrade.UpgradeManager;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public class UpgradeVideoPlayActivity extends BaseActivity implements View.OnClickListener {
    @NonNull
    public String videoUrl;
    @NonNull
    public IJKVideoTextureView videoView;
    @NonNull
    public ProgressBar loadingProgress;
    @NonNull
    public TextView currentTimeText;
    @NonNull
    public TextView totalTimeText;
    @NonNull
    public BaseSeekBar progressSeekBar;
    @NonNull
    public FrameLayout playButton;
    @NonNull
    public ImageView playIcon;
    @NonNull
    public ImageView playIconTinted;
    @NonNull
    public FrameLayout finishButton;

    /**
     * While true the poller leaves the seek bar alone, so a drag in progress is not overwritten.
     */
    public boolean isSeeking;
    /**
     * When set, the next play tap rebuilds the player instead of resuming.
     */
    public boolean needsReplay;

    @NonNull
    public Long savedPosition;
    @NonNull
    public boolean isFlagged;
    @NonNull
    public Handler handler = new Handler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        videoUrl = getIntent().getStringExtra("url");
        setContentView(2131492926);

        videoView = findViewById(R.id.upgrade_video_view);
        videoView.setListener(new UpgradeVideoPlayListener(this));
        videoView.setVideoPath(videoUrl);

        finishButton = findViewById(R.id.upgrade_video_finish_button);
        finishButton.setOnClickListener(this);

        playButton = findViewById(R.id.upgrade_video_play_button);
        playIconTinted = findViewById(R.id.upgrade_video_play_icon_tinted);
        playIcon = findViewById(R.id.upgrade_video_play_icon);
        playIconTinted.setColorFilter(Color.argb(150, 255, 255, 255));
        playButton.setOnClickListener(this);

        totalTimeText = findViewById(R.id.upgrade_video_total_time_text);
        totalTimeText.setText(VideoUtils.formatTime(0));

        currentTimeText = findViewById(R.id.upgrade_video_current_time_text);
        currentTimeText.setText(VideoUtils.formatTime(0));

        progressSeekBar = findViewById(R.id.upgrade_video_progress_seekbar);
        progressSeekBar.setEnabled(false);

        loadingProgress = findViewById(R.id.upgrade_video_loading_progress);
        loadingProgress.setVisibility(View.VISIBLE);

        // Position saved for this URL by an earlier visit, or null if none was stored.
        savedPosition = UpgradeManager.getInstance().videoPositions.get(videoUrl);
    }

    /**
     * Re-posts itself every 500 ms until onPause removes it. The time text gets the position times
     * 1000, while the seek bar gets the raw value.
     */
    public Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            long position = videoView.getCurrentPosition();
            currentTimeText.setText(VideoUtils.formatTime(position * 1000));
            if (!isSeeking) {
                progressSeekBar.setDisplayValue(position, false);
            }
            handler.postDelayed(progressUpdater, 500);
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Called right after finish so the given animations replace the default exit transition.
        overridePendingTransition(2130772027, 2130772026);
    }

    public final void setPlayIcon(int resId) {
        playIcon.setImageResource(resId);
        playIconTinted.setImageResource(resId);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view == finishButton) {
            finish();
        } else if (view == playButton) {
            // release clears the player, so setVideoPath, with the texture view already present,
            // runs load and builds and prepares a new one.
            if (needsReplay) {
                loadingProgress.setVisibility(View.VISIBLE);
                setPlayIcon(2131231264);
                videoView.release();
                videoView.setVideoPath(videoUrl);
                videoView.start();
                needsReplay = false;
            } else if (videoView.isPlaying()) {
                videoView.pause();
                setPlayIcon(2131231271);
            } else {
                videoView.start();
                setPlayIcon(2131231264);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Read before the player is released; a zero progress is not stored, keeping any earlier
        // saved value.
        long progress = (long) progressSeekBar.getProgress();
        if (progress > 0) UpgradeManager.getInstance().saveProgress(videoUrl, progress);

        videoView.stop();
        videoView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Sets the same icon id that onClick uses when it pauses playback.
        setPlayIcon(2131231271);
        videoView.pause();
        handler.removeCallbacks(progressUpdater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs once at once, then keeps itself going every 500 ms.
        progressUpdater.run();
    }

}
