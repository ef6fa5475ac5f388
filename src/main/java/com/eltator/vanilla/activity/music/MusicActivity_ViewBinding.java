/*
 * Binds the views of MusicActivity's layout. Each required view is looked up and cast, failing
 * with the quoted field description when it is missing or of the wrong type. The four clickable
 * views get debounced click listeners: close calls onBackPressed directly, while the library,
 * import and favorites tabs pass the clicked view to onViewClicked. The clickable views are also
 * kept in public fields of this binding.
 */
package com.eltator.vanilla.activity.music;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.favorite.FavoriteMusicTabView;

public class MusicActivity_ViewBinding implements Unbinder {

    @UiThread
    public MusicActivity_ViewBinding(MusicActivity target, View source) {
        View view;
        view = Utils.findRequiredView(source, R.id.fl_close, "field 'flClose' and method 'onViewClicked'");
        // The cast checks that fl_close is a FrameLayout before its listener is attached.
        FrameLayout flClose = Utils.castView(view,
                R.id.fl_close, "field 'flClose'", FrameLayout.class);
        this.closeView = view;
        // The debouncing listener drops repeat clicks that arrive before the previous one has been
        // let through again, so a double tap gives one onBackPressed call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBackPressed();
            }
        });

        // container_music is only checked for presence and type; MusicActivity adds its page
        // fragments into this id.
        FrameLayout containerMusic = Utils.castView(Utils.findRequiredView(source, R.id.container_music, "field 'containerMusic'"),
                R.id.container_music, "field 'containerMusic'", FrameLayout.class);

        view = Utils.findRequiredView(source, R.id.tv_music_library, "field 'mTvMusicLibrary' and method 'onViewClicked'");
        target.mTvMusicLibrary = Utils.castView(view,
                R.id.tv_music_library, "field 'mTvMusicLibrary'", TextView.class);
        this.libraryTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Passes the clicked view so onViewClicked can switch on its id.
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.tv_music_import, "field 'mTvMusicImport' and method 'onViewClicked'");
        target.mTvMusicImport = Utils.castView(view,
                R.id.tv_music_import, "field 'mTvMusicImport'", TextView.class);
        this.importTabView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.favoriteTabView, "field 'favoriteTabView' and method 'onViewClicked'");
        // Must be a FavoriteMusicTabView, because selectTab calls its onSelected and onDeselected.
        target.favoriteTabView = Utils.castView(view,
                R.id.favoriteTabView, "field 'favoriteTabView'", FavoriteMusicTabView.class);
        this.favoriteTabContainerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Holds the close view looked up in the constructor, alongside the three tab views below.
     */
    public View closeView;

    public View libraryTabView;

    public View importTabView;

    public View favoriteTabContainerView;

    @Override
    public void unbind() {
        // Bound views are not cleared.
    }
}
