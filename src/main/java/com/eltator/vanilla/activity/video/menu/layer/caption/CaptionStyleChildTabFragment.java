/*
 * Base for caption style child tabs: it holds the caption and callback given at construction, and
 * subclasses supply initViews and loadData.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.eltator.library.video.bean.clip.Caption;

import caption.style.layer.LayerMarker;

public abstract class CaptionStyleChildTabFragment extends Fragment {
    public LayerMarker callback;
    public Caption caption;

    public CaptionStyleChildTabFragment(@NonNull Caption caption, @NonNull LayerMarker callback) {
        this.caption = caption;
        this.callback = callback;
    }

    public abstract void initViews();

    public abstract void loadData();

}
