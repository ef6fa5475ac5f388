/*
 * A Runnable that captures a RalmeVelAdapter, a list and a position when it is created, so work on
 * them can run later. run first asserts that the captured adapter and list are non-null.
 */
package app.ralmevel.animation;

import com.eltator.vanilla.activity.ralmevel.adapter.RalmeVelAdapter;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RalmeVelTaskRunnable implements Runnable {
    public final RalmeVelAdapter adapter;
    public final List tempList;
    public final int position;

    @Override
    public final void run() {
        RalmeVelAdapter adapter = this.adapter;
        List tempList = this.tempList;
        Object payloadTime = RalmeVelAdapter.PAYLOAD_TIME;
        // checkNotNullParameter throws NullPointerException naming the captured value that is
        // null. The adapter is checked before the list.
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(tempList, "$tempList");
        throw null;
    }

    public RalmeVelTaskRunnable(RalmeVelAdapter ralmeVelAdapter, List list, int position) {
        this.adapter = ralmeVelAdapter;
        this.tempList = list;
        this.position = position;
    }
}
