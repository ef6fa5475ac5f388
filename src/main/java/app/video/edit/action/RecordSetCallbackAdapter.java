/*
 * Wraps a mask DoneCallback as a PasterCallback, so that PasterTrackRecordCallback can read it and
 * fire it after inline captioning.
 */
package app.video.edit.action;

import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

public final class RecordSetCallbackAdapter implements PasterTrackRecordCallback.PasterCallback {
    public final MaskPresenter.DoneCallback callback;

    public RecordSetCallbackAdapter(MaskPresenter.DoneCallback doneCallback) {
        this.callback = doneCallback;
    }
}
