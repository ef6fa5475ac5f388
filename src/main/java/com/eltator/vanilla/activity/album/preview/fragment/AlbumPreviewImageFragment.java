/*
 * Shows one album item as a still or animated image with Fresco and reports the load as a playback
 * through a PlaybackDispatcher. onCreateView inflates the layout and stores rootView, which
 * onViewCreated then searches, so that order is required. onViewCreated reads the item from the
 * "ITEM" argument, signals playback started, picks a URI and attaches a controller whose listener
 * signals playback stopped once the final image is set. The PlaybackNotifier methods delegate to
 * the same dispatcher, and the lifecycle overrides forward events to the Sensors Data
 * FragmentTrackHelper.
 */
package com.eltator.vanilla.activity.album.preview.fragment;

import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;
import com.eltator.R;
import com.eltator.vanilla.activity.album.bean.album.IAlbumItem;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumEffect;
import com.eltator.vanilla.activity.album.scanner.bean.AlbumSticker;

import app.player.control.PlaybackCallback;
import app.player.control.PlaybackDispatcher;
import app.player.control.PlaybackNotifier;

public final class AlbumPreviewImageFragment extends Fragment implements PlaybackNotifier {
    public SimpleDraweeView imageView;
    public ViewGroup rootView;
    public IAlbumItem item;
    /**
     * Shared by the image load and the PlaybackNotifier methods, so the callback set through
     * setCallback sees both the start below and the stop from the image listener.
     */
    public final PlaybackDispatcher presenter = new PlaybackDispatcher();

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Signalled before the image load begins; the matching stop comes from onFinalImageSet.
        presenter.onPlaybackStarted();

        // rootView is the view stored by onCreateView, which runs before this method.
        ViewGroup viewGroup = rootView;
        imageView = viewGroup.findViewById(R.id.image);

        Bundle extras = getArguments();
        // With no arguments or no "ITEM" entry the item is null, so no image is loaded and the
        // stop signal is never sent.
        item = (IAlbumItem) (extras == null ? null : extras.getSerializable("ITEM"));

        IAlbumItem itemImage = item;
        if (itemImage != null) {
            // stickers and effects show their cover, other items a remote thumbnail or the local file
            String fileUrl;
            if (itemImage instanceof AlbumSticker || itemImage instanceof AlbumEffect) {
                fileUrl = itemImage.getCover();
            } else if (!TextUtils.isEmpty(itemImage.getThumbPath())
                    && (itemImage.getThumbPath().startsWith("http")
                    || itemImage.getThumbPath().startsWith("https"))) {
                fileUrl = itemImage.getThumbPath();
            } else {
                fileUrl = "file:///" + itemImage.getPath();
            }
            // If the layout has no view with that id, nothing is loaded and playback never stops.
            if (imageView != null) {
                // Auto-play lets animated images start on their own once loaded.
                imageView.setController(Fresco.newDraweeControllerBuilder().setUri(fileUrl).setAutoPlayAnimations(true).setControllerListener(new BaseControllerListener() {
                    @Override
                    public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {
                        // The listener is declared without a type argument, so the info arrives as
                        // Object and is cast back to ImageInfo for the parent method.
                        super.onFinalImageSet(id, (ImageInfo) imageInfo, animatable);
                        // Fresco calls onFinalImageSet only on success; a failed load reaches
                        // onFailure, which is not overridden, so no stop is signalled then.
                        AlbumPreviewImageFragment.this.presenter.onPlaybackStopped();
                    }
                }).build());
            }
        }
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    public void onPlaybackStarted() {
        presenter.onPlaybackStarted();
    }

    @Override
    public void onPlaybackStopped() {
        presenter.onPlaybackStopped();
    }

    @Override
    public void setCallback(PlaybackCallback callback) {
        presenter.setCallback(callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means no parent layout params are applied to the layout's
        // root; the result is kept in rootView for onViewCreated.
        return this.rootView = (ViewGroup) inflater.inflate(R.layout.album_fragment_preview_image, (ViewGroup) null);
    }

    /**
     * This and the lifecycle overrides below call the parent first, then report the event to
     * FragmentTrackHelper for analytics.
     */
    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
