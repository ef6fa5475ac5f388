/*
 * Turns all master clip volumes on or off. Each master except endings gets its default volume or 0
 * in the timeline, then the player gets the resulting volume. The operation manager receives the
 * list of changed masters, and the choice is reported as on or off. invoke returns null.
 */
package app.video.edit.action;

import app.track.impl.TrackerHub;

import com.eltator.library.video.bean.clip.Ending;
import com.eltator.library.video.bean.clip.Master;

import java.util.HashMap;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class VolumeChanger implements Function0 {
    public final boolean enabled;
    public final VideoEditPresenter presenter;

    public VolumeChanger(VideoEditPresenter videoEditPresenter, boolean enabled) {
        this.presenter = videoEditPresenter;
        this.enabled = enabled;
    }

    @Override
    public Object invoke() {
        VideoEditPresenter videoEditPresenter = this.presenter;
        boolean enabled = this.enabled;
        // This list is changed below, and the operation manager later receives it, so endings must
        // be removed from it first.
        List<Master> masters = videoEditPresenter.seekPresenter.getClips(Master.class, false);
        for (int i = 0; i < masters.size(); i++) {
            Master master = masters.get(i);
            if (master instanceof Ending) {
                // Decrementing i after the removal keeps the next element from being skipped.
                // Example: with [Ending, A], A moves to index 0, and i goes back to -1 then 0.
                masters.remove(i);
                i--;
            } else {
                videoEditPresenter.seekPresenter.changeVolumn(master, enabled ? master.getDefaultVolume() : 0.0f);
                // The volume is read back from the master after the timeline change, so the player
                // follows what the timeline actually set.
                videoEditPresenter.playbackController.changeVolumn(master, master.getVolume());
            }
        }
        videoEditPresenter.opManager.changeVolumn(masters, enabled);
        HashMap hashMap = new HashMap();
        hashMap.put("channel", enabled ? "on" : "off");
        TrackerHub.instance.trackValues("Edit_Volume_Click", hashMap);
        return null;
    }
}
