/*
 * On each layer sync, recomputes whether any clip is audible and stores the answer with
 * TimelineEditor.setHasVolume.
 */
package app.video.editor.tracking;

import app.sync.IndexedSync;
import app.sync.SyncListener;
import app.video.editor.timeline.TimelineEditor;
import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;

import java.util.List;

public final class VolumeCheckListener implements IndexedSync {
    public void syncLayerAt(final TimelineEditor presenterManager, final int layer) {
        // Starts as false, so an empty list, or one holding only Ending clips or zero volumes,
        // reports no volume. The first non-Ending clip with a positive volume sets it true and
        // ends the scan.
        boolean allVolume = false;
        final List<Master> clips = presenterManager.getClips(Master.class, false);
        for (final Master clip : clips) {
            if (!(clip instanceof Ending) && clip.getVolume() > 0) {
                allVolume = true;
                break;
            }
        }
        presenterManager.setHasVolume(allVolume);
    }

    @Override
    public void syncPresenter(final TimelineEditor presenterManager) {
        SyncListener.SyncListenerDefaults.applyCommitDefault(this, presenterManager);
    }
}
