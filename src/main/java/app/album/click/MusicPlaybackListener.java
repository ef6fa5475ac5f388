/*
 * Playback callback for one music row. It sets the row's music state and refreshes that row when
 * playback starts and when it completes.
 */
package app.album.click;

import com.eltator.vanilla.activity.album.adapter.MusicAdapter;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;

import album.selection.PlaybackCallback;

public class MusicPlaybackListener implements PlaybackCallback {

    public final MusicAdapter adapter;
    public final BaseMaterial material;
    public final int position;

    public MusicPlaybackListener(MusicAdapter adapter, BaseMaterial material, int position) {
        this.adapter = adapter;
        this.material = material;
        this.position = position;
    }

    @Override
    public void onStart() {
        // The state values used in these files are 1 while playing, 0 after completion or when
        // another row takes over, and 2 when the playing row is tapped to stop.
        material.setMusicState(1);
        // The position here is the absolute adapter position that MusicPreviewClick captured when
        // playback started.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onComplete() {
        material.setMusicState(0);
        adapter.notifyItemChanged(position);
    }
}
