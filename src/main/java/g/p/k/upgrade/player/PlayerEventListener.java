package g.p.k.upgrade.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * All player callbacks in one type, so a single object can be handed to IJKVideoTextureView, which
 * registers it as each of the eight IMediaPlayer listeners.
 */
public abstract class PlayerEventListener implements IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnInfoListener, IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnCompletionListener, IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnTimedTextListener {
}
