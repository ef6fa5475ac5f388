/*
 * Makes the fragment's hot label visible. PageResultMapper posts this task to the main executor
 * for tab type 1 after checking that libraryCallback is not null.
 */
package app.music.library.list;

import android.view.View;

import com.eltator.vanilla.activity.music.library.MusicLibraryFragment;
import com.eltator.vanilla.activity.music.library.MusicListFragment;

public final class HotLabelShowTask implements Runnable {
    public final MusicListFragment fragment;

    public HotLabelShowTask(MusicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.libraryCallback.this$0.tvHotLabel.setVisibility(View.VISIBLE);
    }
}
