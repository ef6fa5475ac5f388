package app.net.rx;

import h.a.l_2;
import h.a.o_2;
import h.a.p_2;

public final class IoSchedulerTransformer implements p_2 {
    /**
     * The class holds no state, so one shared instance serves every caller.
     */
    public static final IoSchedulerTransformer INSTANCE = new IoSchedulerTransformer();

    @Override
    public final o_2 a(l_2 upstream) {
        return upstream.p(h.a.c0.a_2.c).l(h.a.v.a.a_2.a(), false, 100);
    }
}
