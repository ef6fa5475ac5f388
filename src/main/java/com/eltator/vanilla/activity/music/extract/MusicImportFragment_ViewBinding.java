/*
 * Looks up and casts the views of MusicImportFragment's layout into the fragment's fields, failing
 * with the quoted description when a required view is missing or of another type. The target is
 * kept so unbind can later reach and null those fields, and only the first unbind call has any
 * effect.
 */
package com.eltator.vanilla.activity.music.extract;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltator.vanilla.R;

public class MusicImportFragment_ViewBinding implements Unbinder {
    private MusicImportFragment target;

    @UiThread
    public MusicImportFragment_ViewBinding(MusicImportFragment target, View source) {
        this.target = target;
        // The container is only checked for presence and type; the fragment adds its child pages
        // to fl_container_music_extract.
        FrameLayout containerMusicExtract = Utils.castView(Utils.findRequiredView(source, R.id.fl_container_music_extract, "field 'mFlContainerMusicExtract'"),
                R.id.fl_container_music_extract, "field 'mFlContainerMusicExtract'", FrameLayout.class);
        target.mBtnMusicLinkExtract = Utils.castView(Utils.findRequiredView(source, R.id.btn_music_extract_link, "field 'mBtnMusicLinkExtract'"),
                R.id.btn_music_extract_link, "field 'mBtnMusicLinkExtract'", RadioButton.class);
        target.mBtnMusicVideoExtract = Utils.castView(Utils.findRequiredView(source, R.id.btn_music_extract_video, "field 'mBtnMusicVideoExtract'"),
                R.id.btn_music_extract_video, "field 'mBtnMusicVideoExtract'", RadioButton.class);
        target.mBtnMusicLocal = Utils.castView(Utils.findRequiredView(source, R.id.btn_music_local, "field 'mBtnMusicLocal'"),
                R.id.btn_music_local, "field 'mBtnMusicLocal'", RadioButton.class);
        target.mRgTab = Utils.castView(Utils.findRequiredView(source, R.id.rg_tab, "field 'mRgTab'"),
                R.id.rg_tab, "field 'mRgTab'", RadioGroup.class);
    }

    @Override
    public void unbind() {
        // Clears the bound views so the fragment no longer holds them.
        MusicImportFragment target = this.target;
        // A later call returns at once, because the first call nulled target.
        if (target == null) return;
        this.target = null;
        target.mBtnMusicLinkExtract = null;
        target.mBtnMusicVideoExtract = null;
        target.mBtnMusicLocal = null;
        target.mRgTab = null;
    }
}
