/*
 * Builds a TransitionInnerViewHolder over a bare FrameLayout and feeds its updateDownloadState
 * three items: a fresh one, one downloading and the "none" entry. After each it reads the
 * visibility of the download icon and the progress container. VideoUtils.appContext and Fresco are
 * both set up before the holder is constructed.
 */
package com.eltator.vanilla.activity.video.menu.layer.transition;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.VideoUtils;

/**
 * The transitions menu: a transition not yet downloaded shows the download mark, one downloading
 * shows its progress, and the "none" entry shows no download state at all.
 */
@RunWith(RobolectricTestRunner.class)
public class TransitionInnerViewHolderTest {

    @Test
    public void downloadStateOfMenuItems() {
        Application app = RuntimeEnvironment.getApplication();
        // Set first, before the holder is constructed on the next lines.
        VideoUtils.appContext = app;
        Fresco.initialize(app);
        TransitionInnerViewHolder holder = new TransitionInnerViewHolder(new FrameLayout(app), null);

        // A freshly constructed item, with its default download state, shows the download icon and
        // hides the progress container.
        holder.updateDownloadState(new TransitionMenuItem());
        assertEquals(View.VISIBLE, holder.downloadIcon.getVisibility());
        assertEquals(View.GONE, holder.downloadProgressContainer.getVisibility());

        TransitionMenuItem downloading = new TransitionMenuItem();
        // State 1 with progress 42.9 shows the progress container and hides the icon; the bar
        // reads 42, so the fraction is dropped rather than rounded up to 43.
        downloading.setDownloadState(1);
        downloading.setDownloadProgress(42.9f);
        holder.updateDownloadState(downloading);
        assertEquals(View.GONE, holder.downloadIcon.getVisibility());
        assertEquals(View.VISIBLE, holder.downloadProgressContainer.getVisibility());
        assertEquals(42, holder.downloadProgress.getProgress());

        // The entry from empty() is named by the no_effect string, and both download views are
        // gone for it.
        TransitionMenuItem none = TransitionMenuItem.empty();
        holder.updateDownloadState(none);
        assertEquals(app.getString(com.eltator.vanilla.R.string.no_effect), none.getName());
        assertEquals(View.GONE, holder.downloadIcon.getVisibility());
        assertEquals(View.GONE, holder.downloadProgressContainer.getVisibility());
    }
}
