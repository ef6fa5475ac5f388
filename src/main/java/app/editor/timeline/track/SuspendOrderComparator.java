/*
 * Orders touchers so a MainToucher comes first, then suspended touchers before ones that are not,
 * and treats all other pairs as equal.
 */
package app.editor.timeline.track;

import app.video.render.track.Toucher;

import com.eltator.library.video.widget.seek.module.thumbnail.normal.video.main.MainToucher;

import java.util.Comparator;

public final class SuspendOrderComparator implements Comparator<Toucher> {
    public static final SuspendOrderComparator INSTANCE = new SuspendOrderComparator();

    public final int compare(Toucher toucher, Toucher toucher2) {
        int doubleTapTimeout = SeekTouchHandler.doubleTapTimeout;
        if (toucher instanceof MainToucher) {
            return -1;
        }
        if (toucher2 instanceof MainToucher) {
            return 1;
        }
        if (toucher.isSuspend() && !toucher2.isSuspend()) {
            return -1;
        }
        // Reached when both or neither are suspended; only a non-suspended first and suspended
        // second fall through to 1.
        if (toucher.isSuspend() || !toucher2.isSuspend()) {
            return 0;
        }
        return 1;
    }
}
