/*
 * Prepares a preview by reading the fragment's video size for local paths, then posting
 * PreviewLayoutListenerTask to the main handler so listener setup comes after the size update.
 */
package app.album.preview.listener;

import com.eltator.vanilla.activity.album.preview.fragment.AlbumIJKPreviewVideoFragment;
import com.eltator.vanilla.databinding.FragmentAlbumIjkPreviewBinding;

import app.core.AppExecutors;
import app.video.timeline.build.TimelineBuilder;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class PreviewSourceResolver implements Runnable {

    final public AlbumIJKPreviewVideoFragment fragment;
    final public FragmentAlbumIjkPreviewBinding binding;

    @Override
    public final void run() {
        AlbumIJKPreviewVideoFragment fragment = this.fragment;
        FragmentAlbumIjkPreviewBinding binding = this.binding;
        int defaultIndex = AlbumIJKPreviewVideoFragment.defaultIndex;

        String videoPath = fragment.videoPath;
        // Throws NullPointerException if the fragment has no path yet.
        Intrinsics.checkNotNull(videoPath);

        // Only local files get their video size read here
        if (!StringsKt.startsWith(videoPath, "http", false)) {
            fragment.setVideoSize(TimelineBuilder.getVideoSizeOnMain(videoPath));
        }

        AppExecutors.Holder.INSTANCE.mainHandler.post(new PreviewLayoutListenerTask(fragment, binding));
    }

    public PreviewSourceResolver(AlbumIJKPreviewVideoFragment fragment, FragmentAlbumIjkPreviewBinding binding) {
        this.fragment = fragment;
        this.binding = binding;
    }
}
