/*
 * Turns master replace drag events into editor actions run through the sync controller: a prepare
 * action when a drag begins, and a move action carrying the new time range on each drag update.
 */
package app.editor.selector;

import com.eltator.library.video.bean.clip.Master;
import com.eltator.vanilla.activity.video.menu.layer.background.MoveReplaceMasterAction;
import com.eltator.vanilla.activity.video.menu.layer.background.MoveReplaceMasterPrepareAction;

import app.video.edit.action.VideoEditPresenter;
import app.seek.clip.touch.MasterReplaceListener;

public class MasterReplaceDragListener implements MasterReplaceListener {

    public final VideoEditContext presenter;

    public MasterReplaceDragListener(VideoEditContext presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onMasterReplacePrepareDrag(Master replace) {
        VideoEditPresenter instruction = presenter.instruction;
        instruction.syncController.runSynced(new MoveReplaceMasterPrepareAction(instruction, replace));
    }

    @Override
    public void onMasterReplaceDrag(Master replace, long startUs, long endUs) {
        VideoEditPresenter instruction = presenter.instruction;
        // The time range is handed to the action as given; this listener neither checks nor clamps
        // it.
        instruction.syncController.runSynced(new MoveReplaceMasterAction(instruction, replace, startUs, endUs));
    }
}
