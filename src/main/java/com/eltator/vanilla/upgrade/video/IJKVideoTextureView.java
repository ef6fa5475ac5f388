/*
 * Plays a video through an IjkMediaPlayer onto a TextureView that this layout creates and manages
 * itself, and shows or hides the control bars on touch. The first setVideoPath call only adds the
 * TextureView. When its SurfaceTexture becomes available, load builds, configures and
 * asynchronously prepares the player on that surface. Later setVideoPath calls or new surfaces
 * reuse the existing player until release clears it. A Handler runnable fades both bars out 3
 * seconds after the last touch. It keeps re-arming itself while a finger is still down.
 */
package com.eltator.vanilla.upgrade.video;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.VideoUtils;
import g.p.k.upgrade.player.PlayerEventListener;

import com.eltator.vanilla.R;

import java.io.FileDescriptor;
import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IJKVideoTextureView extends RelativeLayout implements TextureView.SurfaceTextureListener {

    /**
     * Stays null until the first setVideoPath call, which is how createTextureViewAndIsFirstTime
     * tells the first call from later ones.
     */
    @Nullable
    private TextureView mTextureView;
    @Nullable
    private Surface mSurface;
    @Nullable
    private IMediaPlayer mMediaPlayer;
    /**
     * Only one of mFileDescriptor and mPath is set at a time; each setVideoPath overload clears
     * the other, and load checks mPath first.
     */
    private FileDescriptor mFileDescriptor;
    /**
     * True from a touch down until up or cancel; while true the hide runnable re-posts itself
     * instead of hiding the bars.
     */
    private boolean mIsdown;
    private Handler mHandler;
    private Runnable mRunner;
    @Nullable
    private LinearLayout mTopControlLayout;
    @Nullable
    private LinearLayout mBottomControlLayout;
    @Nullable
    private PlayerEventListener mListener;
    private String mPath;
    /**
     * Last known video size and rotation, all 0 until set; the public relayout overloads each
     * update one part and reuse the other.
     */
    private int mVideoWidth, mVideoHeight;
    private int mVideoRotation;

    public IJKVideoTextureView(@NonNull Context context) {
        super(context);
        init();
    }

    public IJKVideoTextureView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IJKVideoTextureView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        // Bound to the looper of the constructing thread, so the runnable runs there and may touch
        // the bar views.
        mHandler = new Handler(Looper.myLooper());
        // Only posted from dispatchTouchEvent after both bars have been looked up, which is why it
        // dereferences them without checks.
        mRunner = () -> {
            if(mIsdown) {
                mHandler.postDelayed(mRunner, 3000);
            } else {
                mBottomControlLayout.setVisibility(View.INVISIBLE);
                mTopControlLayout.setVisibility(View.INVISIBLE);
                Animation animation = new AlphaAnimation(1.0f, 0.0f);
                animation.setDuration(500);
                mBottomControlLayout.startAnimation(animation);
                mTopControlLayout.startAnimation(animation);
            }
        };
    }

    // returns false when the view was just created; loading then waits for the surface
    private boolean createTextureViewAndIsFirstTime() {

        if(null == mTextureView) {
            mTextureView = new TextureView(getContext());
            mTextureView.setSurfaceTextureListener(this);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mTextureView.setLayoutParams(params);
            // Index 0 puts the video beneath any child views declared in the layout, such as the
            // control bars.
            addView(mTextureView, 0);

            return false;
        }

        return true;
    }

    /**
     * Releases any previous player, then builds a new IjkMediaPlayer, sets its options and wires
     * the listener; it does not set a source or a surface.
     */
    private void createPlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.setDisplay(null);
            mMediaPlayer.release();
        }

            IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
            IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_ERROR);
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
            // seek精准
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
            // Lets the decoder apply the stream's rotation metadata itself.
            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            mMediaPlayer = ijkMediaPlayer;

            // One listener object receives all eight player callbacks; with no listener set, the
            // player runs without callbacks.
            if (null != mListener) {
                mMediaPlayer.setOnPreparedListener(mListener);
                mMediaPlayer.setOnInfoListener(mListener);
                mMediaPlayer.setOnSeekCompleteListener(mListener);
                mMediaPlayer.setOnBufferingUpdateListener(mListener);
                mMediaPlayer.setOnErrorListener(mListener);
                mMediaPlayer.setOnCompletionListener(mListener);
                mMediaPlayer.setOnVideoSizeChangedListener(mListener);
                mMediaPlayer.setOnTimedTextListener(mListener);
            }
        }

    /**
     * A player is created and prepared only when none exists. Later calls, such as after a new
     * surface, only attach the current surface. To change the source, call release() first, which
     * clears mMediaPlayer. On an IOException the player is released and not prepared.
     */
    private void load() {
        if(null == mMediaPlayer) {
            createPlayer();

            try {
                if (null != mPath) {
                    mMediaPlayer.setDataSource(mPath);
                } else {
                    if (null != mFileDescriptor) {
                        mMediaPlayer.setDataSource(mFileDescriptor);
                    } else {
                        // Only IOException is caught below, so this exception propagates to the
                        // caller.
                        throw new IllegalArgumentException("You have not specified the playback source！");
                    }
                }
            }catch (IOException e) {
                e.printStackTrace();
                // release nulls mMediaPlayer, so the next load starts over with a fresh player.
                release();
                return;
            }

            mMediaPlayer.setSurface(mSurface);
            mMediaPlayer.prepareAsync();
        } else {
            mMediaPlayer.setSurface(mSurface);
        }
    }

    /**
     * Fits the video inside the screen width by the parent height, keeping its aspect ratio, then
     * rotates it. Example: a 1920x1080 video with a 1080 screen width and a 1920 parent height
     * scales by min(1080/1920, 1920/1080) = 0.5625, giving 1080x607 params. At 90 degrees the
     * second fit into 1920x1080 gives width 1920, so xScale = 1920/1080 ≈ 1.78, and the rotated
     * view fills 1920 by about 1080.
     */
    private void relayoutTextureView(int videoWidth, int videoHeight, int videoRotationDegrees) {
        if(null != mTextureView && videoWidth > 0 && videoHeight > 0) { // ensure the video size is known
            // compute how the textureView should be transformed
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float destinationWidth = VideoUtils.getScreenWidth(getContext());
            // Read at call time, so a parent that has not been laid out yet reports 0 and the fit
            // collapses to zero size.
            float destinationHeight = ((ViewGroup)mTextureView.getParent()).getHeight();

            // first, fit size to maximum-size available
            RectF rectF1 = new RectF(0, 0, videoWidth, videoHeight);
            RectF rectF2 = new RectF(0, 0, destinationWidth, destinationHeight);

            Matrix matrix = new Matrix();
            matrix.setRectToRect(rectF1, rectF2, Matrix.ScaleToFit.CENTER);

            RectF targetRectF = new RectF();
            matrix.mapRect(targetRectF, rectF1);

            params.width = (int) targetRectF.width();
            params.height = (int) targetRectF.height();

            // second, if video is encoding rotated, fit again via scaling
            float xScale = 1;

            // A quarter turn swaps the axes, so the video is fitted again into the swapped
            // destination. The uniform scale then enlarges the first fit to match.
            if(videoRotationDegrees == 90 || videoRotationDegrees == 270) {
                rectF1.set(0, 0, videoWidth, videoHeight);
                rectF2.set(0, 0, destinationHeight, destinationWidth);

                matrix.setRectToRect(rectF1, rectF2, Matrix.ScaleToFit.CENTER);
                matrix.mapRect(rectF1);

                xScale = rectF1.width() / targetRectF.width();
            }

            // third, center the video in its parent
            params.addRule(CENTER_IN_PARENT);

            mTextureView.setLayoutParams(params);
            // Rotation and scale act around the view's center, so the centered view stays
            // centered.
            mTextureView.setRotation(videoRotationDegrees);
            mTextureView.setScaleX(xScale);
            mTextureView.setScaleY(xScale);
        }
    }

    /**
     * Keeps the last video size and only replaces the rotation; nothing is laid out until both
     * size parts are positive.
     */
    public void relayoutTextureView(int orientation) {
        mVideoRotation = orientation;
        relayoutTextureView(mVideoWidth, mVideoHeight, mVideoRotation);
    }

    /**
     * Keeps the last rotation; typically fed from a video-size callback.
     */
    public void relayoutTextureView(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        relayoutTextureView(mVideoWidth, mVideoHeight, mVideoRotation);
    }

    /**
     * Intercepts every gesture before the children see it, to toggle the control bars. It always
     * returns true, so this view claims the gesture whatever the children do.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The bars are looked up lazily because they are children inflated after construction; a
        // failed lookup is retried on the next event.
        if(null == mBottomControlLayout)
            mBottomControlLayout = findViewById(R.id.video_control_bar);

        if(null == mTopControlLayout)
            mTopControlLayout = findViewById(R.id.video_top_control_bar);

        if(null == mBottomControlLayout) return super.dispatchTouchEvent(event);

        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            // Hidden bars: fade them in over 500 ms and restart the 3 second hide timer.
            if(mBottomControlLayout.getVisibility() == View.INVISIBLE) {
                mBottomControlLayout.setVisibility(View.VISIBLE);
                mTopControlLayout.setVisibility(View.VISIBLE);
                Animation animation = new AlphaAnimation(0.0f, 1.0f);
                animation.setDuration(500);
                mBottomControlLayout.startAnimation(animation);
                mTopControlLayout.startAnimation(animation);
                mIsdown = true;
                mHandler.removeCallbacks(mRunner);
                mHandler.postDelayed(mRunner, 3000);
            } else {
                // A tap between the top bar's height and the bottom bar's top counts as a tap on
                // the video and hides the bars at once. Running the runnable directly with mIsdown
                // false takes its hide branch.
                if (event.getY() < mBottomControlLayout.getTop() && event.getY() > mTopControlLayout.getHeight()) {
                    mIsdown = false;
                    mHandler.removeCallbacks(mRunner);
                    mRunner.run();
                } else {
                    // A tap on either bar keeps them visible and restarts the timer.
                    mIsdown = true;
                    mHandler.removeCallbacks(mRunner);
                    mHandler.postDelayed(mRunner, 3000);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Clearing the flag lets the next timer run hide the bars instead of re-posting.
            mIsdown = false;
        }

        super.dispatchTouchEvent(event);
        return true;
    }

    /**
     * Stored for players built later; a player that already exists only gets its prepared callback
     * replaced.
     */
    public void setListener(PlayerEventListener listener) {
        mListener = listener;
        if(null != mMediaPlayer)
            mMediaPlayer.setOnPreparedListener(listener);
    }

    /**
     * A new Surface is created for each available texture. load then either builds and prepares
     * the player on it or just attaches it to the existing player.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        mSurface = new Surface(surfaceTexture);
        load();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

    }

    /**
     * Returning true lets the TextureView release the SurfaceTexture itself once the Surface
     * wrapper is released here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mSurface.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    /**
     * Returns before loading on the first call, since the surface is not available yet;
     * onSurfaceTextureAvailable loads later.
     */
    public void setVideoPath(FileDescriptor fileDescriptor) {
        mFileDescriptor = fileDescriptor;
        mPath = null;
        if(createTextureViewAndIsFirstTime())
            load();
    }

    public void setVideoPath(String path) {
        mPath = path;
        mFileDescriptor = null;
        if(createTextureViewAndIsFirstTime())
            load();
    }

    /**
     * Each player accessor returns false or 0, or does nothing, while no player exists, such as
     * before the surface is available or after release.
     */
    public boolean isPlaying() {
        if(null != mMediaPlayer)
            return mMediaPlayer.isPlaying();
        return false;
    }

    public long getCurrentPosition() {
        if(null != mMediaPlayer) return mMediaPlayer.getCurrentPosition();
        return 0;
    }

    public long getDuration() {
        if(null != mMediaPlayer) return mMediaPlayer.getDuration();
        return 0;
    }

    public void start() {
        if(null != mMediaPlayer) mMediaPlayer.start();
    }

    public void pause() {
        if(null != mMediaPlayer) mMediaPlayer.pause();
    }

    public void seekTo(long time) {
        if(null != mMediaPlayer) mMediaPlayer.seekTo(time);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        if(null != mMediaPlayer) mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    public void stop() {
        if(null != mMediaPlayer) mMediaPlayer.stop();
    }

    /**
     * Resets, then releases, and drops the reference. This is the only way to make load build a
     * new player for a changed source.
     */
    public void release() {
        if(null != mMediaPlayer) {
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    @Nullable
    public TextureView getTextureView() {
        return mTextureView;
    }

    /**
     * Drops a pending hide so the runnable does not run after the view leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mRunner);
    }
}
