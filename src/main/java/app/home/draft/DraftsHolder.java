/*
 * Keeps a draft list with its animation host until the drafts can be shown; the list is held, not
 * copied.
 */
package app.home.draft;

import com.eltator.library.video.draft.bean.Draft;

import java.util.List;

public final class DraftsHolder {
    public final AnimHost animHost;
    public final List<Draft> drafts;

    public DraftsHolder(AnimHost animHost, List<? extends Draft> list) {
        this.animHost = animHost;
        this.drafts = (List<Draft>) list;
    }
}
