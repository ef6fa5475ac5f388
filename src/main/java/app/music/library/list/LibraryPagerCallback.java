/*
 * Holds the library fragment as the pager's page-scroll listener. Only the fragment reference is
 * kept here.
 */
package app.music.library.list;

import com.eltator.vanilla.activity.music.library.MusicLibraryFragment;
import com.eltator.vanilla.widget.RvPagerView;

public class LibraryPagerCallback implements RvPagerView.PageScrollListener {
    public final MusicLibraryFragment fragment;

    public LibraryPagerCallback(MusicLibraryFragment fragment) {
        this.fragment = fragment;
    }
}
