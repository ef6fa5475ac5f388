/*
 * Drives a full-screen video player screen. onCreate inflates the layout, binds views and reads
 * extras, then builds playback only if a cover bitmap was handed over through the static
 * pendingCover; otherwise it closes at once. initPlayback links the timeline, pushes a callback
 * layer and wires the seek bar, play and close buttons and the time labels. Before the first draw
 * it aligns the controller with the bottom of the visible video and shows the cover over that
 * area. finish captures the current frame into lastFrame, shows it as the cover and pops the
 * callback layer, pairing with the push. Subclasses override readIntentExtras and attachAndLink to
 * feed other sources.
 */
package com.eltator.vanilla.activity.video.tordevia.base;

import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.video.tordevia.FullScreenTextureView;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.widget.seekbar.BaseSeekBar;
import com.eltator.vanilla.widget.seekbar.SeekSource;

import app.core.VideoUtils;
import app.core.common.util.thread.MainThread;
import app.video.effect.Listener;
import app.video.effect.TimeRangeAdapter;
import g.p.k.i.c1.tordevia.click.CloseClickListener;
import g.p.k.i.c1.tordevia.click.CoverShowTask;
import g.p.k.i.c1.tordevia.click.PlayToggleClickListener;
import app.ui.misc.seekbar.SeekListener;

public class BaseTordeViaActivity extends BaseActivity {

    /**
     * Static hand-off, consumed and nulled in readIntentExtras, so each cover is used by one
     * launch only.
     */
    public static Bitmap pendingCover;

    /**
     * Overwritten on every finish with the frame at the current position.
     */
    public static Bitmap lastFrame;

    @BindView(R.id.btn_zoom)
    public View vZoom;
    @BindView(R.id.texture_view)
    public FullScreenTextureView textureView;
    @BindView(R.id.v_full_zoom)
    public View vFullZoom;
    @BindView(R.id.iv_video_play)
    public ImageView ivFullPlay;
    @BindView(R.id.btn_play)
    public View vPlay;
    @BindView(R.id.tv_video_time)
    public TextView tvFullTime;
    @BindView(R.id.tv_full_duration)
    public TextView tvFullDuration;
    @BindView(R.id.seek_bar)
    public BaseSeekBar seekFull;

    @BindView(R.id.v_controller_full_video)
    public View vController;

    @BindView(R.id.iv_full_screen_temp)
    public ImageView ivCover;

    public Bitmap coverBitmap;
    /**
     * While false, the pre-draw pass shows coverBitmap over the video area.
     */
    public boolean coverShown = false;

    public String path;
    public boolean autoPlay;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.claim_activity_full_watch);
        findViewById(2131297214).setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        ButterKnife.bind(this, getWindow().getDecorView());

        readIntentExtras();

        // Without a cover it closes through super.finish, skipping this class's finish, which
        // reads frames from a texture view that was never linked.
        if (coverBitmap == null) {
            super.finish();
            return;
        }

        initPlayback();
    }

    @Override
    public void finish() {
        // The frame is grabbed before the callback layer is popped, with 2 passed to getImage as
        // is.
        lastFrame = textureView.getImage(textureView.getCurrentPosition(), 2);
        showCover(lastFrame);
        textureView.popCallbackLayer();
        super.finish();
    }

    public final void showCover(Bitmap bitmap) {
        RectF videoRect = textureView.getVideoRect();
        ivCover.setImageBitmap(bitmap);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) ivCover.getLayoutParams();
        // The casts truncate toward zero, placing the cover on the video rect rather than on the
        // whole view.
        lp.leftMargin = (int) videoRect.left;
        lp.topMargin = (int) videoRect.top;
        lp.width = (int) videoRect.width();
        lp.height = (int) videoRect.height();
        ivCover.setLayoutParams(lp);
        ivCover.setVisibility(View.VISIBLE);
    }

    public void readIntentExtras() {
        path = getIntent().getStringExtra("PATH");
        autoPlay = getIntent().getBooleanExtra("AUTO_PLAY", false);
        coverBitmap = pendingCover;
        pendingCover = null;
    }

    public void initPlayback() {
        attachAndLink();

        // Pushed before this screen's callbacks are added; finish pops it.
        textureView.pushCallbackLayer();
        textureView.addPlayCallback(playCallback);
        textureView.addPrepareCallback(prepareCallback);
        seekFull.addOnSeekValueChangedListener(new SeekListener() {

            public boolean wasPlaying = false;

            @Override
            public void onSeekChanged(float maxPro, float currentPro, SeekSource source) {
                if (source == SeekSource.DOWN) {
                    wasPlaying = textureView.isPlaying();
                    // Playback stops while dragging; wasPlaying records whether to restart it on
                    // release.
                    textureView.stop();
                } else if (source == SeekSource.MOVE || source == SeekSource.UP_OR_CANCAL) {
                    long duration = textureView.getDuration();
                    // maxPro is used as a 0 to 1 fraction, matching the range set below. For
                    // example, 0.25 of 60000 ms seeks to 15000 ms.
                    textureView.seekTo((long) (maxPro * duration));
                    tvFullTime.setText(VideoUtils.formatTime((long) (maxPro * duration)));
                    tvFullDuration.setText(VideoUtils.formatTime(duration));
                    if (source == SeekSource.UP_OR_CANCAL && wasPlaying) {
                        ivFullPlay.setImageResource(R.drawable.ic_full_screen_pause);
                        textureView.play();
                    }
                }
            }
        });
        vZoom.setOnClickListener(new CloseClickListener(this));
        vPlay.setOnClickListener(new PlayToggleClickListener(this));
        long currentPosition = textureView.getCurrentPosition();
        tvFullDuration.setText(VideoUtils.formatTime(textureView.getDuration()));
        tvFullTime.setText(VideoUtils.formatTime(currentPosition));
        seekFull.setMaxAndMin(1.0f, 0.0f);
        // Starting fraction. For example, position 15000 of 60000 gives 0.25; a zero duration
        // makes the float division give NaN or infinity.
        seekFull.setDisplayValue(1.0f * currentPosition / textureView.getDuration(), false);

        textureView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so the alignment runs once.
                textureView.getViewTreeObserver().removeOnPreDrawListener(this);
                RectF videoRect = textureView.getVideoRect();
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) vController.getLayoutParams();
                // The margin equals the view height minus the video bottom, so the controller sits
                // on the video's lower edge. With the 1263.75 bottom in a 1920 view, the margin is
                // 656.
                lp.bottomMargin = (int) ((textureView.getMeasuredHeight() - videoRect.bottom));
                vController.setLayoutParams(lp);
                if (!coverShown) showCover(coverBitmap);
                // Returning false cancels this draw pass; the changed layout params cause a new
                // one.
                return false;
            }
        });
    }

    public void attachAndLink() {
        textureView.attach();
        textureView.link(path);
    }


    /**
     * Hears the player's prepare report; CoverShowTask reaches the activity through it.
     */
    public static final class PlayerListener implements Listener {
        public final BaseTordeViaActivity activity;

        public PlayerListener(BaseTordeViaActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onChanged() {
            // Each prepare report posts CoverShowTask on the main handler after 100 ms, handing it
            // this listener so it can reach the activity.
            MainThread.MainHandlerHolder.INSTANCE.handler.postDelayed(new CoverShowTask(this), 100);
        }
    }

    public Listener prepareCallback = new PlayerListener(this);

    public TimeRangeAdapter playCallback = new TimeRangeAdapter() {
        @Override
        public void onPlayEnd() {
            ivFullPlay.setImageResource(R.drawable.ic_full_screen_play);
        }

        @Override
        public void onProgress(long startTime, long endTime) {
            super.onProgress(startTime, endTime);
            // The seek position is the fraction startTime / endTime; for example, 30000 of 60000
            // gives 0.5.
            seekFull.setDisplayValue(startTime * 1.0f / endTime, false);
        }

        @Override
        public void onTrackChanged(String totalTimeText) {
            tvFullTime.setText("00:00");
            tvFullDuration.setText(totalTimeText);
        }

        @Override
        public void onRangeChanged(String currentTime, String totalTime) {
            tvFullTime.setText(currentTime);
            tvFullDuration.setText(totalTime);
        }

        @Override
        public void onTrackRangeChanged(String currentTime, String totalTime) {
            tvFullTime.setText(currentTime);
            tvFullDuration.setText(totalTime);
        }

        @Override
        public void onRangeChanged(long startTime, long endTime) {
            super.onRangeChanged(startTime, endTime);
            // Any range change pins the seek bar to its end.
            seekFull.setDisplayValue(1.0f, false);
        }
    };

}
