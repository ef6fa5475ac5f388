/*
 * Persists a given draft list exactly as passed in: it wraps the list in a new DraftInfos and
 * writes it through the draft saver's info store. It filters out no demo drafts and reports
 * nothing back after the write.
 */
package app.draft;

import com.eltator.library.video.draft.bean.Draft;
import com.eltator.vanilla.activity.draft.bean.DraftInfos;

import java.util.List;

/**
 * 本地保存的
 */
public final class SaveDraftsRunnable implements Runnable {
    public final DraftManager manager;
    public final List<Draft> drafts;

    /**
     * @param manager 管理器
     * @param drafts  所有草稿
     */
    public SaveDraftsRunnable(DraftManager manager, List<Draft> drafts) {
        this.manager = manager;
        this.drafts = drafts;
    }

    @Override
    public final void run() {
        DraftManager mgr = manager;
        List<Draft> draftList = drafts;
        DraftInfos infos = new DraftInfos();
        infos.setDrafts(draftList);
        mgr.draftSaver.getInfoStore().writeDraftInfos(infos);
    }
}
