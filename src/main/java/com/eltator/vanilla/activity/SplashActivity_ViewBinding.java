/*
 * Binds SplashActivity's four views by id, failing with an error that names the field when a view
 * is missing or of the wrong type, and wires the switchSilence view as a mute toggle.
 */
package com.eltator.vanilla.activity;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.eltator.vanilla.R;
import com.eltator.vanilla.upgrade.video.IJKVideoTextureView;

public class SplashActivity_ViewBinding implements Unbinder {
    public View switchSilenceView;

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        target.mRoot = Utils.castView(Utils.findRequiredView(source, R.id.root, "field 'mRoot'"), R.id.root, "field 'mRoot'", ViewGroup.class);
        target.mVideoView = Utils.castView(Utils.findRequiredView(source, R.id.videoView, "field 'mVideoView'"), R.id.videoView, "field 'mVideoView'", IJKVideoTextureView.class);
        target.mSplashStartBtn = Utils.castView(Utils.findRequiredView(source, R.id.splashStartBtn, "field 'mSplashStartBtn'"), R.id.splashStartBtn, "field 'mSplashStartBtn'", SimpleDraweeView.class);
        target.mSplashSkipBtn = Utils.castView(Utils.findRequiredView(source, R.id.splashSkipBtn, "field 'mSplashSkipBtn'"), R.id.splashSkipBtn, "field 'mSplashSkipBtn'", SimpleDraweeView.class);

        switchSilenceView = Utils.findRequiredView(source, R.id.switchSilence, "method 'switchSilence'");
        // DebouncingOnClickListener drops rapid repeated clicks.
        switchSilenceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The view's selected state marks muted: a click while selected restores volume 1,
                // otherwise sets 0, and the state then flips, so two clicks from unmuted go to 0
                // and back to 1.
                if (target.mVideoView != null) {
                    boolean isSelected = clickedView.isSelected();
                    float volume = isSelected ? 1f : 0f;

                    target.mVideoView.setVolume(volume, volume);
                    clickedView.setSelected(!isSelected);
                }
            }
        });
    }

    @Override
    public void unbind() {
    }
}
