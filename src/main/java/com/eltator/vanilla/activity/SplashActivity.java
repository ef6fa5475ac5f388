/*
 * Plays a bundled intro video on the first launch only, then hands off to MainActivity; on later
 * launches onCreate forwards straight away. The video is copied from assets into a files directory
 * so the player can open it by path. Once the player is prepared, progressTask polls the position
 * every 500 ms to fade a skip button in and out and to reveal the start button. Both buttons lead
 * to skipToMain, which stops polling, deletes the copy, releases the player, logs the elapsed time
 * and opens MainActivity. onPause and onResume share pendingPosition to stop and restart playback
 * and polling.
 */
package com.eltator.vanilla.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.R;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.upgrade.video.IJKVideoTextureView;
import com.eltator.vanilla.widget.SquareFrameLayout;

import app.util.StringHelpers;
import app.util.store.PreferenceStore;
import app.core.common.util.ui.touch.PressFeedbackListener;
import app.track.impl.TrackerHub;
import g.p.k.upgrade.player.PlayerEventListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

public class SplashActivity extends BaseActivity {
    @BindView(R.id.root) public ViewGroup mRoot;
    @BindView(R.id.videoView) public IJKVideoTextureView mVideoView;
    @BindView(R.id.splashStartBtn) public SimpleDraweeView mSplashStartBtn;
    @BindView(R.id.splashSkipBtn) public SimpleDraweeView mSplashSkipBtn;
    /**
     * Minus one means nothing to resume; onPause stores the playback position here, and onResume
     * restarts playback only when it is above zero, then resets it.
     */
    public long pendingPosition = -1;
    /**
     * Wall-clock time taken when the player was set up in onCreate; skipToMain subtracts it to
     * report how long the user stayed.
     */
    public long startTime;
    /**
     * Polls playback through postDelayed on the video view, so it runs on the UI thread and can
     * touch views directly; it is first posted from onPrepared and again from onResume.
     */
    public final Runnable progressTask = new Runnable() {
        public final WeakReference<Activity> activityRef = new WeakReference<>(SplashActivity.this);

        @Override
        public void run() {
            Activity activity = activityRef.get();

            // 弱引用
            if (activity == null || activity.isDestroyed()) {
                return;
            }

            if (mVideoView == null) {
                return;
            }

            // From 43 s on, the start button fades in; the visibility check keeps the fade from
            // restarting on later ticks.
            if (mVideoView.getCurrentPosition() >= 43000) {
                if (mSplashStartBtn.getVisibility() != View.VISIBLE) {
                    showStartButton(SplashActivity.this);
                }

                mVideoView.removeCallbacks(this);
            }

            // The skip button belongs to the window from 9 s to 38 s: at, say, 20 s while hidden
            // it fades in, and at 38.5 s while visible it fades out.
            if (mVideoView.getCurrentPosition() >= 9000) {
                if (mVideoView.getCurrentPosition() <= 38000 && mSplashSkipBtn.getVisibility() != View.VISIBLE) {
                    String uri = StringHelpers.newBuilderString("res://").append(getPackageName()).append("/").append(R.drawable.splash_skip_btn).toString();

                    mRoot.requestLayout();
                    mSplashSkipBtn.setImageURI(uri);
                    mSplashSkipBtn.setAlpha(0f);
                    mSplashSkipBtn.setVisibility(View.VISIBLE);
                    mSplashSkipBtn.animate().alpha(1f).setDuration(300).start();
                } else if (mVideoView.getCurrentPosition() >= 38000 && mSplashSkipBtn.getVisibility() == View.VISIBLE) {
                    mRoot.requestLayout();
                    mSplashSkipBtn.setAlpha(1f);
                    // Visibility switches to INVISIBLE only when the 300 ms fade ends, so the tick
                    // 500 ms later sees it hidden and neither branch fires again.
                    mSplashSkipBtn.animate().alpha(0f).setDuration(300).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            mSplashSkipBtn.setVisibility(View.INVISIBLE);
                        }
                    }).start();
                }
            }

            mVideoView.postDelayed(this, 500);
        }
    };

    /**
     * Loads an animated drawable into the start button with autoplay on, then fades it in from
     * transparent over 300 ms; it is called from the polling task and from onError, so a failed
     * playback still leaves a way forward.
     */
    public static void showStartButton(SplashActivity splashActivity) {
        String uri = "res://" + splashActivity.getPackageName() + "/" + R.drawable.splash_video_img_2;
        splashActivity.mRoot.requestLayout();
        splashActivity.mSplashStartBtn.setController(Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setAutoPlayAnimations(true)
                .build());
        splashActivity.mSplashStartBtn.setAlpha(0f);
        splashActivity.mSplashStartBtn.setVisibility(View.VISIBLE);
        splashActivity.mSplashStartBtn.animate().alpha(1f).setDuration(300).start();
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The flag is cleared before the video starts, so every later launch, even after an
        // interrupted splash, goes straight to MainActivity.
        if (PreferenceStore.getInstance(this).getBooleanWithDefault("FIRST_RUN", true)) {
            PreferenceStore.getInstance(this).putBoolean("FIRST_RUN", false);
        } else {
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_splash);

        ButterKnife.bind(this);

        // Both buttons end the splash the same way, through skipToMain.
        mSplashStartBtn.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View view) {
                skipToMain();
            }
        });

        mSplashSkipBtn.setOnTouchListener(new PressFeedbackListener() {
            @Override
            public void performPress(View view) {
                skipToMain();
            }
        });

        // The player takes a file path, so the asset is copied out when the file is missing; a
        // failed copy is only printed, and a playback error on that file then shows the start
        // button through onError.
        File videoDir = FileUtils.getFilesDir(FileUtils.FILE.ENDING);
        if (!videoDir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            videoDir.mkdirs();
        }

        File videoFile = new File(videoDir, "splash_tv.mp4");
        if (!videoFile.exists()) {
            // copy the bundled splash video out of the assets
            try (Source source = Okio.source(getAssets().open("splash_tv.mp4"));
                 BufferedSource bufferedSource = Okio.buffer(source);
                 Sink sink = Okio.sink(videoFile);
                 BufferedSink bufferedSink = Okio.buffer(sink)) {
                bufferedSink.writeAll(bufferedSource);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        mVideoView.setVideoPath(videoFile.getAbsolutePath());
        mVideoView.setListener(new PlayerEventListener() {
            @Override
            public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
                return false;
            }

            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
                showStartButton(SplashActivity.this);
                return false;
            }

            @Override
            public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {

            }

            @Override
            public void onSeekComplete(IMediaPlayer iMediaPlayer) {

            }

            @Override
            public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {

            }

            @Override
            public void onPrepared(IMediaPlayer player) {
                mVideoView.post(progressTask);
            }

            @Override
            public void onCompletion(IMediaPlayer player) {

            }

            @Override
            public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {

            }
        });
        mVideoView.setBackgroundResource(R.color.login_bg);

        startTime = System.currentTimeMillis();

        int height1 = getResources().getDisplayMetrics().heightPixels;

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        int height2 = size.y;

        // heightPixels can be smaller than the real display height when system bars such as the
        // navigation bar take part of the screen, so a difference is taken as a sign of one.
        boolean hasNav = height1 != height2;
        if (hasNav) {
            int statusHeight = getStatusBarHeight(this);

            Resources resources = getResources();

            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            // navHeight is -1 when the platform dimen cannot be found.
            int navHeight = (resourceId > 0) ? resources.getDimensionPixelSize(resourceId) : -1;

            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((SquareFrameLayout) findViewById(R.id.startWrapper)).getLayoutParams();
            // The start button wrapper's bottom margin grows by the gap between the two bar
            // heights, e.g. a 24 px status bar and a 48 px navigation bar add 24 px.
            layoutParams.bottomMargin += Math.abs(statusHeight - navHeight);
        }
    }

    /**
     * Reads the platform status_bar_height dimen in pixels, returning 0 when the resource id is
     * not found.
     */
    public static int getStatusBarHeight(Context context) {
        int result = 0;

        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }

        return result;
    }

    /**
     * Polling is stopped before release so no tick can query a released player.
     */
    public void skipToMain() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }

        mVideoView.removeCallbacks(progressTask);

        // The copied video is deleted on the way out; onCreate copies it again from assets
        // whenever the file is missing.
        File videoDir = FileUtils.getFilesDir(FileUtils.FILE.ENDING);
        File videoFile = new File(videoDir, "splash_tv.mp4");
        if (videoFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            videoFile.delete();
        }

        mVideoView.release();

        // Reported as seconds with one decimal, e.g. 12,345 ms becomes 12.3, under the channel
        // skip.
        long takeTime = System.currentTimeMillis() - startTime;

        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("takeTime", String.format("%.1f", takeTime / 1000f));
        eventMap.put("channel", "skip");

        TrackerHub.INSTANCE.trackValues("Auto_OpenAds_Done", eventMap);

        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

        finishAfterTransition();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The stored position only acts as a flag here: playback resumes where the paused
            // player stands and is not seeked to pendingPosition. The first resume finds -1 and
            // does nothing.
            if (pendingPosition <= 0 || mVideoView == null) {
                return;
            }

            mVideoView.post(progressTask);
            mVideoView.start();
            pendingPosition = -1;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        if (mVideoView != null) {
            // If reading the position or pausing throws IllegalStateException, pendingPosition
            // keeps its previous value and onResume acts on that.
            mVideoView.removeCallbacks(progressTask);
            try {
                long pos = mVideoView.getCurrentPosition();
                mVideoView.pause();
                pendingPosition = pos;
            } catch (IllegalStateException exception) {
                exception.printStackTrace();
            }
        }

        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mVideoView != null) {
            // Drops any queued tick so the task does not run after the activity is gone.
            mVideoView.removeCallbacks(progressTask);
        }

        super.onDestroy();
    }
}
