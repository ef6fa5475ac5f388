/*
 * Holds the library fragment as the category click listener. CategoryOpenClickListener casts its
 * listener to this type and opens the detail screen from this fragment's activity.
 */
package app.music.library.list;

import com.eltator.vanilla.activity.music.library.MusicLibraryFragment;
import com.eltator.vanilla.activity.music.library.adapter.MusicCategoryRvPagerAdapter;

/**
 * 分类点击监听
 */
public class CategoryTabListener implements MusicCategoryRvPagerAdapter.OnCategoryClickListener {
    public final MusicLibraryFragment fragment;

    public CategoryTabListener(MusicLibraryFragment fragment) {
        this.fragment = fragment;
    }
}
