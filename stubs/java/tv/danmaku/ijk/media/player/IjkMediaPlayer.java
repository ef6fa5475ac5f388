// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), whose artifacts no registry serves any more:
// a plain player that hands on to the platform's android.media.MediaPlayer and reports prepared,
// info, positions, seeks, errors and completion through the IMediaPlayer listeners. Like ijkplayer
// by default, it starts playing as soon as it is prepared. The platform player turns rotated video
// upright itself, so MEDIA_INFO_VIDEO_ROTATION_CHANGED is never reported.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final MediaPlayer player = new MediaPlayer();
    /** Positions, durations and controls reach the platform player only once it is prepared. */
    private boolean prepared;
    /** Cleared by a pause before preparing ends, so the player then waits for start. */
    private boolean playWhenPrepared = true;

    private OnPreparedListener onPrepared;
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnSeekCompleteListener onSeekComplete;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;

    public IjkMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenPrepared) {
                mp.start();
            }
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
        });
        player.setOnCompletionListener(mp -> {
            if (onCompletion != null) {
                onCompletion.onCompletion(this);
            }
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdate != null) {
                onBufferingUpdate.onBufferingUpdate(this, percent);
            }
        });
        player.setOnSeekCompleteListener(mp -> {
            if (onSeekComplete != null) {
                onSeekComplete.onSeekComplete(this);
            }
        });
        // The platform reports no sample aspect ratio: pixels count as square.
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            if (onVideoSizeChanged != null) {
                onVideoSizeChanged.onVideoSizeChanged(this, width, height, 1, 1);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            prepared = false;
            return onError != null && onError.onError(this, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> onInfo != null && onInfo.onInfo(this, what, extra));
    }

    /** ijkplayer's native log level; the platform player keeps no such setting. */
    public static void native_setLogLevel(int level) {
    }

    /**
     * Options tune ijkplayer's own demuxer and decoder. The platform player has no such settings, so
     * they are accepted and have no effect.
     */
    public void setOption(int category, String name, String value) {
    }

    public void setOption(int category, String name, long value) {
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        player.setDataSource(fd);
    }

    /** Without a data source the player cannot prepare; that is reported as an error. */
    @Override
    public void prepareAsync() {
        try {
            player.prepareAsync();
        } catch (IllegalStateException e) {
            if (onError != null) {
                onError.onError(this, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    @Override
    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
        }
    }

    @Override
    public void pause() {
        playWhenPrepared = false;
        if (prepared) {
            player.pause();
        }
    }

    /** A stopped player must be prepared again. */
    @Override
    public void stop() {
        if (prepared) {
            player.stop();
            prepared = false;
        }
    }

    @Override
    public void reset() {
        player.reset();
        prepared = false;
        playWhenPrepared = true;
    }

    @Override
    public void release() {
        player.release();
        prepared = false;
    }

    @Override
    public void seekTo(long msec) {
        if (prepared) {
            player.seekTo((int) msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** 0 until prepared. */
    @Override
    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    /** 0 until prepared. */
    @Override
    public long getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekComplete = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }

    /**
     * The platform player reports subtitle cues only for a selected text track, and none is selected
     * here, so this listener is never called.
     */
    @Override
    public void setOnTimedTextListener(OnTimedTextListener listener) {
    }
}
