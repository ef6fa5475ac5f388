/*
 * Callback for changes to the prev/next record stacks and for save requests.
 */
package com.eltator.vanilla.activity.video.op;

import java.util.List;

public interface IOpListener {

    void onOpChanged(List<Record> prevRecordStack, List<Record> nextRecordStack, boolean isRollback);

    void onOpNeedSave();

}
