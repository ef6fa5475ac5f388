/*
 * Hosts three music pages in one container: library (tab 0), import (tab 1) and favorites (tab 2).
 * It switches between them by showing and hiding fragments that are created on first selection and
 * reused afterwards. The KEY_JUMP_TO intent extra picks the starting tab, is passed on to the
 * import page and chooses the channel reported on back. Tab index and the favorites switcher are
 * shared with FavoriteMusicActivityPresenter, whose observer is registered in onCreate and removed
 * in onDestroy. LayerTags levels are filled while the activity is open and cleared on destroy, and
 * an OK result from request 1 or 102 is passed straight back to the caller.
 */
package com.eltator.vanilla.activity.music;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.music.extract.MusicImportFragment;
import com.eltator.vanilla.activity.music.favorite.FavoriteMusicTabView;
import com.eltator.vanilla.activity.music.favorite.presenter.FavoriteMusicActivityPresenter;
import com.eltator.vanilla.activity.music.library.MusicLibraryFragment;
import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.pageswitcher.FavoriteSwitchFragment;
import com.eltator.vanilla.base.activity.BaseActivity;
import com.eltator.vanilla.statistics.module.AudioChannel;

import app.util.StringHelpers;
import caption.style.layer.LayerTags;
import app.video.util.VideoUtilsKt;

/**
 * 音乐相关的界面
 */
public class MusicActivity extends BaseActivity {

    /**
     * Value of jumpTo when the intent has no KEY_JUMP_TO; it opens the library tab, and any other
     * value opens the import tab.
     */
    public static final int DEFAULT_JUMP_TO = 0;

    /**
     * 导入 Fragment
     */
    public MusicImportFragment importFragment;
    /**
     * 音乐库 Fragment
     */
    public MusicLibraryFragment libraryFragment;

    public FavoriteSwitchFragment favoriteSwitchFragment;

    @BindView(R.id.tv_music_library)
    public TextView mTvMusicLibrary;

    @BindView(R.id.tv_music_import)
    public TextView mTvMusicImport;

    @BindView(R.id.favoriteTabView)
    public FavoriteMusicTabView favoriteTabView;

    /**
     * Holds the current tab index, the favorites page switcher and the favorites LiveData and
     * observer pair used below.
     */
    public FavoriteMusicActivityPresenter presenter = new FavoriteMusicActivityPresenter(this);
    /**
     * Both colours are resolved in onCreate before the first selectTab call, which reads them.
     */
    public int selectedTextColor;
    public int unselectedTextColor;
    /**
     * Copied from the launching intent; it decides the first tab, the import page's start argument
     * and the back-report channel.
     */
    public int jumpTo;

    /**
     * Any index other than 1 or 2 selects the library. Each branch adds its fragment on first use
     * or shows it again, then hides whichever of the other two exist. Example: selectTab(2) with
     * only the library created adds the favorites page and hides the library.
     */
    public final void selectTab(int tabIndex) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Both text tabs are reset to the unselected colour first. Only the library and import
        // branches recolour their own tab, so on tab 2 both stay unselected.
        mTvMusicLibrary.setTextColor(unselectedTextColor);
        mTvMusicImport.setTextColor(unselectedTextColor);
        // Recorded before the fragments change, so onViewClicked can tell whether favorites is
        // already open.
        presenter.tabIndex = tabIndex;
        MusicActivity host = presenter.activity;
        if (tabIndex == 2) {
            host.favoriteTabView.onSelected(2, 3);
        } else {
            host.favoriteTabView.onDeselected(2, 3);
        }
        if (tabIndex != 1 && tabIndex != 2) {
            if (libraryFragment == null) {
                libraryFragment = new MusicLibraryFragment();
                libraryFragment.setArguments(new Bundle());
                ft.add(R.id.container_music, libraryFragment);
            } else {
                ft.show(libraryFragment);
            }
            if (null != importFragment) {
                ft.hide(importFragment);
            }
            if (null != favoriteSwitchFragment) {
                ft.hide(favoriteSwitchFragment);
            }
            mTvMusicLibrary.setTextColor(selectedTextColor);
            // SECOND_LEVEL gets the page title for library and favorites; the import branch leaves
            // the previous value.
            LayerTags.SECOND_LEVEL = getResources().getString(R.string.a_music_library_title);
        } else if (tabIndex == 2) {
            if (null == favoriteSwitchFragment) {
                favoriteSwitchFragment = new FavoriteSwitchFragment();
                ft.add(R.id.container_music, favoriteSwitchFragment);
            } else {
                ft.show(favoriteSwitchFragment);
            }
            if (null != importFragment) ft.hide(importFragment);
            if (null != libraryFragment) ft.hide(libraryFragment);
            // Runs on every selection of tab 2, including reuse, and only after
            // favoriteSwitchFragment is known to be non-null.
            favoriteSwitchFragment.setPresenter(presenter.switcher);
            LayerTags.SECOND_LEVEL = getResources().getString(R.string.music_clip_collectionTitle);
        } else {
            if (importFragment == null) {
                importFragment = new MusicImportFragment();
                Bundle bundle = new Bundle();
                // The activity's jumpTo becomes the import page's KEY_JUMP_TO argument, which it
                // reads in onCreate; it is written only when that fragment is first created.
                bundle.putInt("KEY_JUMP_TO", jumpTo);
                importFragment.setArguments(bundle);
                ft.add(R.id.container_music, importFragment);
            } else {
                ft.show(importFragment);
            }
            if (libraryFragment != null) {
                ft.hide(libraryFragment);
            }
            if (null != favoriteSwitchFragment) {
                ft.hide(favoriteSwitchFragment);
            }
            mTvMusicImport.setTextColor(selectedTextColor);
        }
        // Applies the transaction before returning and does not throw when state is already saved,
        // so the fields and the visible page agree right after the call.
        ft.commitNowAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Only jumpTo values 0 and 101 report a back event; other values go back without a report.
        switch (jumpTo) {
            case DEFAULT_JUMP_TO:
                VideoUtilsKt.reportAudioImportBack(AudioChannel.pool);
                break;
            case 101:
                VideoUtilsKt.reportAudioImportBack(AudioChannel.link);
                break;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music_menu);
        ButterKnife.bind(this, this.getWindow().getDecorView());
        // When recreated from saved state, the activity finishes instead of rebuilding, so none of
        // the setup below runs.
        if (null == savedInstanceState) {
            selectedTextColor = getResources().getColor(R.color.color_continue);
            unselectedTextColor = getResources().getColor(R.color.color_textColorSecondary);
            jumpTo = getIntent().getIntExtra("KEY_JUMP_TO", DEFAULT_JUMP_TO);
            // jumpTo 0 opens the library; any other value, for example 102, opens the import tab.
            selectTab(jumpTo == DEFAULT_JUMP_TO ? 0 : 1);

            // observeForever is not tied to a lifecycle, so the removeObserver call in onDestroy
            // is what stops the callbacks.
            presenter.favoriteLiveData.observeForever(presenter.favoriteObserver);

            LayerTags.FIRST_LEVEL = getResources().getString(R.string.a_material_packet_music);
            LayerTags.THIRD_LEVEL = StringHelpers.randomUuid("randomUUID().toString()");
        } else {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.favoriteLiveData.removeObserver(presenter.favoriteObserver);
        presenter.switcher.release();
        // The static LayerTags levels are reset to empty when the activity is destroyed.
        LayerTags.FIRST_LEVEL = "";
        LayerTags.SECOND_LEVEL = "";
        LayerTags.THIRD_LEVEL = "";
    }

    /**
     * fl_close has no case in the switch; the binding class sends its click to onBackPressed
     * instead.
     */
    @OnClick({R.id.fl_close, R.id.tv_music_library, R.id.tv_music_import, R.id.favoriteTabView})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_music_library:
                selectTab(0);
                break;
            case R.id.tv_music_import:
                selectTab(1);
                break;
            case R.id.favoriteTabView:
                // A second tap on favorites while that tab is open asks the switcher to restore
                // its page instead of reselecting the tab.
                if (presenter.tabIndex != 2) {
                    selectTab(2);
                } else {
                    presenter.switcher.restorePage();
                }
            default:
                break;
        }

    }

    @Override
    public void finish() {
        super.finish();
        // Applied whenever finish() is called on this activity; the super.finish call in onCreate
        // bypasses this override.
        overridePendingTransition(R.anim.activity_close, R.anim.activity_close_alpha);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with non-null data is forwarded; anything else is ignored.
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
                case 102:
                    // Request 102 tags the data with RESULT_MUSIC_TYPE "102", then falls into the
                    // same path as request 1: the data becomes this activity's result and the
                    // activity closes.
                    data.putExtra("RESULT_MUSIC_TYPE", "102");
                    // falls through
                case 1:
                    setResult(Activity.RESULT_OK, data);
                    finish();
                default:
                    break;
            }
        }
    }

}
