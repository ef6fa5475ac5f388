// Stand-in for ijkplayer (tv.danmaku.ijk.media.player), whose artifacts no registry serves any more.
package tv.danmaku.ijk.media.player;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

/** A media player; times are in milliseconds. */
public interface IMediaPlayer {
    /** The first video frame was drawn. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;
    /** Playback stalls to fill its buffer. */
    int MEDIA_INFO_BUFFERING_START = 701;
    /** Playback resumes after buffering. */
    int MEDIA_INFO_BUFFERING_END = 702;
    /** The video must be turned by the extra's degrees to show upright. */
    int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    void setDisplay(SurfaceHolder holder);

    void setSurface(Surface surface);

    void setDataSource(String path) throws IOException;

    void setDataSource(FileDescriptor fd) throws IOException;

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(long msec);

    boolean isPlaying();

    long getCurrentPosition();

    long getDuration();

    void setVolume(float leftVolume, float rightVolume);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnTimedTextListener(OnTimedTextListener listener);

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(IMediaPlayer mp);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnTimedTextListener {
        /**
         * The cue passed here is the stub's IjkTimedText, which carries no text or bounds, unlike
         * ijkplayer's, whose getText and getBounds give the cue's characters and its box.
         */
        void onTimedText(IMediaPlayer mp, IjkTimedText text);
    }
}
