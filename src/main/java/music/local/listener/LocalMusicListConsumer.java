/*
 * Shows a loaded list of local tracks in the fragment. It sets the state layout to EMPTY for an
 * empty list and to CONTENT otherwise, then replaces the adapter's list and redraws it all.
 */
package music.local.listener;

import com.eltator.vanilla.activity.music.extract.link.MusicLinkExtractListAdapter;
import com.eltator.vanilla.activity.music.extract.local.MusicLocalFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public class LocalMusicListConsumer implements Consumer {
    public final MusicLocalFragment fragment;

    public LocalMusicListConsumer(MusicLocalFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) throws Exception {
        List musicInfos = (List) o;
        fragment.mStateLayout.setState(musicInfos.size() == 0 ? "EMPTY" : "CONTENT");
        MusicLinkExtractListAdapter adapter = fragment.adapter;
        // Clearing before addAll replaces the old rows instead of appending to them.
        adapter.musicInfos.clear();
        adapter.musicInfos.addAll(musicInfos);
        adapter.notifyDataSetChanged();
    }
}
