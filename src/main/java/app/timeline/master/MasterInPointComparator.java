/*
 * Orders Master clips by ascending in point. Clips with equal in points compare as zero, so a
 * stable sort keeps their existing order.
 */
package app.timeline.master;

import com.eltator.library.video.bean.clip.Master;

import java.util.Comparator;

public final class MasterInPointComparator implements Comparator<Master> {

    public static final MasterInPointComparator INSTANCE = new MasterInPointComparator();

    @Override
    public final int compare(Master m1, Master m2) {
        return Long.compare(m1.getInPoint(), m2.getInPoint());
    }
}
