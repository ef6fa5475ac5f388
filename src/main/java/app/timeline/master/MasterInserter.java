/*
 * Places a new clip directly after a stored context master in a clip list. It appends instead when
 * the list is empty or the context master is last.
 */
package app.timeline.master;

import com.eltator.library.video.bean.clip.Master;

import java.util.List;

public final class MasterInserter implements MasterTimeline.ClipInserter {

    public final Master master;

    public MasterInserter(Master master) {
        this.master = master;
    }

    @Override
    public final void insert(List<Master> list, Master clip) {
        Master insertContext = this.master;
        if (list.size() == 0 || list.indexOf(insertContext) >= list.size() - 1) {
            list.add(clip);
        } else {
            // If the context master is absent from a nonempty list, indexOf returns -1, so the
            // clip goes to index 0.
            int i = list.indexOf(insertContext);
            list.add(i + 1, clip);
        }
    }
}
