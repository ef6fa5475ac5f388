/*
 * Starts a MediaPlayer as soon as it reports prepared. The shared INSTANCE holds no state, so any
 * player can use it.
 */
package app.music.playback;

import android.media.MediaPlayer;

/**
 * 音乐开始播放监听器
 */
public final class MusicPlayStarter implements MediaPlayer.OnPreparedListener {
    
    public static final MusicPlayStarter INSTANCE = new MusicPlayStarter();
    
    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
    }
    
}
