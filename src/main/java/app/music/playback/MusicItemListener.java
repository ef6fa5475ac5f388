/*
 * Callbacks for a music list row. Each receives the item and its index, and the play request
 * returns a boolean.
 */
package app.music.playback;

import com.eltator.vanilla.net.model.music.MusicInfo;

public interface MusicItemListener {
    /** 请求播放一首音乐 */
    boolean onPlayRequested(MusicInfo info, int index);
    /** 请求暂停一首音乐 */
    void onPauseRequested(MusicInfo info, int index);
    void onItemSelected(MusicInfo info, int index);
    void onItemUse(MusicInfo info, int index);
}
