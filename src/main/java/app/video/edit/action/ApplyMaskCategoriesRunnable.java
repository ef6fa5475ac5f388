/*
 * Runnable that deletes mask categories, one for each (recognize track, category) pair, then posts
 * a task to the main thread that clears the mask presenter's tasks.
 */
package app.video.edit.action;

import android.util.Pair;

import app.video.util.VideoUtils;
import recognize.mask.RecognizeTrack;
import app.thread.MainThreadExecutor;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import java.util.List;

public final class ApplyMaskCategoriesRunnable implements Runnable {
    public final VideoEditPresenter.CategoryOpWriter host;
    public final List pairs;

    public ApplyMaskCategoriesRunnable(VideoEditPresenter.CategoryOpWriter host, List list) {
        this.host = host;
        this.pairs = list;
    }

    @Override
    public final void run() {
        VideoEditPresenter.CategoryOpWriter writer = this.host;
        List list = this.pairs;
        // Each pair's first must be a RecognizeTrack and its second the category name, or the
        // casts fail.
        for (Pair pair : (List<Pair>) list) {
            MaskPresenter maskPresenter = writer.presenter.maskPresenter;
            RecognizeTrack item = (RecognizeTrack) pair.first;
            String category = (String) pair.second;
            maskPresenter.deleteCategory(VideoUtils.buildRecognizeMediaInfo(item), category);
        }
        // This is posted only after every deletion, so the clear runs once, on the main handler.
        MainThreadExecutor.instance.handler.post(new MaskRefreshRunnable(writer));
    }
}
