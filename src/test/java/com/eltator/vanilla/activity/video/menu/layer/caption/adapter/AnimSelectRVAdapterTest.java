/*
 * Binds one caption animation resource into an AnimSelectRVAdapter, marks its download as under
 * way through the adapter's downloadProgress map and checks that the progress bar shows. It then
 * sends a final progress update and the end of the download as two payload changes that are laid
 * out together. After that single pass, both the bar and its container must be gone.
 */
package com.eltator.vanilla.activity.video.menu.layer.caption.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eltator.vanilla.net.model.caption.CaptionBubbleResource;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.VideoUtils;

/**
 * Caption animations: a row's download reports its last progress and then its end before the
 * list lays out again; the row's progress bar goes away.
 */
@RunWith(RobolectricTestRunner.class)
public class AnimSelectRVAdapterTest {

    @Test
    public void progressThenFinishInOneLayoutHidesTheBar() {
        Application app = RuntimeEnvironment.getApplication();
        // The static context is filled in before any adapter code runs.
        VideoUtils.appContext = app;
        Fresco.initialize(app);
        CaptionBubbleResource anim = new CaptionBubbleResource();
        anim.setCaption("fade-in");
        anim.setStickerName("Fade in");
        anim.setFontPackageUrl("http://127.0.0.1/files/fade-in.zip");
        anim.setThumbnailUrl("http://127.0.0.1/files/fade-in.png");
        List<CaptionBubbleResource> resources = new ArrayList<>();
        resources.add(anim);
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        AnimSelectRVAdapter adapter = new AnimSelectRVAdapter(screen, null, resources, null, 7, null);
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        // The one resource is looked up at adapter position 1, so the test relies on position 0
        // holding another row. The row's filePath is the key into downloadProgress.
        AnimSelectRVAdapter.AnimViewHolder row = (AnimSelectRVAdapter.AnimViewHolder) list.findViewHolderForAdapterPosition(1);
        // the download under way, as a tap starts it
        adapter.downloadProgress.put(row.filePath, 0);
        adapter.notifyItemChanged(1);
        shadowOf(Looper.getMainLooper()).idle();
        // Holders are fetched again after each layout, because a rebind may give back a different
        // holder from the one read earlier.
        row = (AnimSelectRVAdapter.AnimViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.VISIBLE, row.progressBar.getVisibility());

        // its listener: the last progress, then the end (its entry dropped), with no layout between
        adapter.downloadProgress.put(row.filePath, 100);
        // The changes with payloads 1 and 2 are queued without idling, so both arrive in the same
        // bind pass. Because the entry is removed before that pass, the pass finds no download for
        // the row.
        adapter.notifyItemChanged(1, 1);
        adapter.downloadProgress.remove(row.filePath);
        adapter.notifyItemChanged(1, 2);
        shadowOf(Looper.getMainLooper()).idle();

        row = (AnimSelectRVAdapter.AnimViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(View.GONE, row.progressBar.getVisibility());
        // The container is checked as well, so hiding only the bar would not pass.
        assertEquals(View.GONE, row.progressContainer.getVisibility());
    }
}
