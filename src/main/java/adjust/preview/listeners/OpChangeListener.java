/*
 * Keeps the preview's prev and next controls in step with the op history each time it changes;
 * save requests are ignored.
 */
package adjust.preview.listeners;

import com.eltator.vanilla.activity.video.menu.layer.tracking.adjust.preview.AbsTrackingPreviewFragment;
import com.eltator.vanilla.activity.video.op.IOpListener;
import com.eltator.vanilla.activity.video.op.Record;

import java.util.List;

public final class OpChangeListener implements IOpListener {
    public final AbsTrackingPreviewFragment fragment;

    @Override
    public void onOpNeedSave() {
    }

    public OpChangeListener(AbsTrackingPreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onOpChanged(List<Record> undoList, List<Record> redoList, boolean isNeedSave) {
        // Prev is enabled only with more than two undo records: three records enable it, two do
        // not.
        this.fragment.setPrevEnabled(undoList.size() > 2);
        // Next is enabled as soon as one redo record exists.
        this.fragment.setNextEnabled(redoList.size() > 0);
    }
}
