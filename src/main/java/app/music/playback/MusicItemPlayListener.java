/*
 * Extends MusicItemListener with an onItemPlay callback that takes the item and its index.
 */
package app.music.playback;

import com.eltator.vanilla.net.model.music.MusicInfo;

public interface MusicItemPlayListener extends MusicItemListener {
    void onItemPlay(MusicInfo info, int index);
}
