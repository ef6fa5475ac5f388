/*
 * Binds the library fragment's views by id. The category pager, its indicator, the hot label and
 * the StateLayout are stored on the fragment, while the list container is only checked. Every
 * lookup is required, so the fragment layout must hold all five ids with matching view types, or
 * binding throws an IllegalStateException naming the field.
 */
package com.eltator.vanilla.activity.music.library;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.widget.RvPagerView;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MusicLibraryFragment_ViewBinding implements Unbinder {
    @UiThread
    public MusicLibraryFragment_ViewBinding(MusicLibraryFragment target, View source) {
        target.rvPagerCategory = Utils.castView(Utils.findRequiredView(source, 2131297228, "field 'rvPagerCategory'"), 2131297228,
                "field 'rvPagerCategory'", RvPagerView.class);

        target.indicatorCategory = Utils.castView(Utils.findRequiredView(source, 2131296791, "field 'indicatorCategory'"), 2131296791,
                "field 'indicatorCategory'", MagicIndicator.class);

        target.tvHotLabel = Utils.castView(Utils.findRequiredView(source, 2131297573, "field 'tvHotLabel'"), 2131297573,
                "field 'tvHotLabel'", TextView.class);

        // The list fragment is placed into this container by id, so the container must exist even
        // though no field keeps it.
        FrameLayout containerMusicLibrary = Utils.castView(Utils.findRequiredView(source, 2131296512, "field 'containerMusicLibrary'"), 2131296512,
                "field 'containerMusicLibrary'", FrameLayout.class);

        target.mSlMusicLibrary = Utils.castView(Utils.findRequiredView(source, 2131297348, "field 'mSlMusicLibrary'"), 2131297348,
                "field 'mSlMusicLibrary'", StateLayout.class);
    }

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}
