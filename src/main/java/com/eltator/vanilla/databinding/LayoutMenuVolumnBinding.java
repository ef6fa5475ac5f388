/*
 * Holds the views of a volume menu layout: a LinearLayout root and one BaseSeekBar that is
 * reachable under two field names. The constructor receives both views already built, and getRoot
 * returns the LinearLayout.
 */
package com.eltator.vanilla.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.eltator.vanilla.widget.seekbar.BaseSeekBar;

public final class LayoutMenuVolumnBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final BaseSeekBar slider;

    @NonNull
    public final BaseSeekBar volumeSeekBar;

    public LayoutMenuVolumnBinding(@NonNull LinearLayout rootView, @NonNull BaseSeekBar volumeSeekBar) {
        this.root = rootView;
        // slider and volumeSeekBar are set from the same argument, so they always name one seek
        // bar; progress or listeners set through either field act on that single widget.
        this.slider = volumeSeekBar;
        this.volumeSeekBar = volumeSeekBar;
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }

}
