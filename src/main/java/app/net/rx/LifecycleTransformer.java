package app.net.rx;

import androidx.lifecycle.LifecycleOwner;

import com.eltator.net.utils.RxLive;

import h.a.l_2;
import h.a.o_2;
import h.a.p_2;

public final class LifecycleTransformer implements p_2 {
    public final LifecycleOwner lifecycleOwner;

    public LifecycleTransformer(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @Override
    public final o_2 a(l_2 upstream) {
        LifecycleOwner lifecycleOwner = this.lifecycleOwner;
        // This is the same chain as IoSchedulerTransformer, then composed with RxLive.create2 for
        // the owner given at construction.
        return upstream.p(h.a.c0.a_2.c).l(h.a.v.a.a_2.a(), false, 100).b(RxLive.create2(lifecycleOwner));
    }
}
