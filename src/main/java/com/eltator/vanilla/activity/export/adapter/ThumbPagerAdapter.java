/*
 * Pages two fragments: ChooseVideoThumbFragment, fed with frames of the video, at position 0, and
 * ThumbGalleryFragment at position 1. Set the thumbnail field before the frame page is
 * instantiated. instantiateItem derives evenly spaced timestamps from the thumbnail's duration and
 * gives the fragment a VideoThumbAdapter over them. Because getItemPosition reports the frame page
 * as gone, a data-set change makes the pager build it again with the current thumbnail.
 */
package com.eltator.vanilla.activity.export.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.library.video.bean.Thumbnail;
import com.eltator.vanilla.activity.export.fragment.ChooseVideoThumbFragment;
import com.eltator.vanilla.activity.export.fragment.ThumbGalleryFragment;
import com.eltator.vanilla.activity.video.widget.tabview.ViewPageStateAdapter;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class ThumbPagerAdapter extends ViewPageStateAdapter {
    /**
     * Null until a caller sets it. While it is null, the frame fragment is returned with no
     * timestamps and no adapter.
     */
    public Thumbnail thumbnail;

    public ThumbPagerAdapter(FragmentManager fm, int behavior, int mask) {
        // When the 2 bit of mask is set, behavior 1 is passed to the base class instead of the
        // given behavior.
        super(fm, (mask & 2) != 0 ? 1 : behavior);
        Intrinsics.checkNotNullParameter(fm, "fm");
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public Fragment getItem(int position) {
        return position == 1 ? new ThumbGalleryFragment() : new ChooseVideoThumbFragment();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return position == 0 ? "视频截图" : "相册选择";
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Intrinsics.checkNotNullParameter(container, "container");
        // The base class may return a fragment the FragmentManager already holds, so this setup
        // runs on every instantiation, not only the first.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (fragment instanceof ChooseVideoThumbFragment) {
            Thumbnail thumbnail2 = thumbnail;
            if (thumbnail2 != null) {
                ChooseVideoThumbFragment thumbFragment = (ChooseVideoThumbFragment) fragment;
                thumbFragment.mThumbnail = thumbnail2;
                long duration = thumbnail2.getDuration();
                // One frame per second for videos up to 10 s, otherwise 20 frames
                int count;
                if (duration <= 10000000L) {
                    count = Math.max(1, (int) (duration / 1000000));
                } else {
                    count = 20;
                }
                // Integer division sets the step. Duration 7,500,000 gives count 7 and step
                // 1,071,428. Duration 30,000,000 gives count 20 and step 1,500,000. Duration 0
                // gives count 1 and step 0. The max(1, ...) above keeps the divisor from being
                // zero.
                thumbFragment.mThumbDuration = duration / count;
                ArrayList<Long> stamps = new ArrayList<>(count);
                for (int index = 0; index < count; index++) {
                    // Timestamps start at 0 and rise by one step each, so the last one is count
                    // minus one steps in. With count 7 and step 1,071,428 that is 6,428,568, short
                    // of the full duration.
                    stamps.add(Long.valueOf(index * thumbFragment.mThumbDuration));
                }
                VideoThumbAdapter adapter = new VideoThumbAdapter(stamps, thumbnail2);
                thumbFragment.mAdaperter = adapter;
                RecyclerView recyclerView = thumbFragment.rvThumbs;
                // If the fragment's list view does not exist yet, the adapter is only stored on
                // the fragment. findSelectThumb(0) runs only when the adapter is actually
                // attached.
                if (recyclerView != null) {
                    recyclerView.setAdapter(adapter);
                    thumbFragment.findSelectThumb(0);
                }
            }
        }
        return fragment;
    }

    @Override
    public int getItemPosition(Object object) {
        Intrinsics.checkNotNullParameter(object, "object");
        if (object instanceof ChooseVideoThumbFragment) {
            // -2 is PagerAdapter's POSITION_NONE. On a data-set change the pager drops this page
            // and calls instantiateItem again, which recomputes the timestamps from the thumbnail.
            return -2;
        }
        return super.getItemPosition(object);
    }
}
