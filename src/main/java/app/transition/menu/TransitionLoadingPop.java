/*
 * Loading popup that hands every dismiss, with its type, to one listener fixed at construction.
 */
package app.transition.menu;

import android.app.Activity;

import com.eltator.vanilla.activity.video.menu.layer.transition.EmptyDismissListener;
import com.eltator.vanilla.base.pop.LoadingPop;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class TransitionLoadingPop extends LoadingPop {

    public final Function1<DismissType, Unit> onDismissListener;

    /**
     * With no listener given, dismisses go to EmptyDismissListener.INSTANCE.
     */
    public TransitionLoadingPop(Activity activity) {
        super(activity);
        EmptyDismissListener defaultListener;
        defaultListener = EmptyDismissListener.INSTANCE;
        onDismissListener = defaultListener;
    }

    public TransitionLoadingPop(Activity activity, Function1<? super DismissType, Unit> onDismissListener) {
        super(activity);
        // The cast only narrows the wildcard: a function taking any supertype of DismissType can
        // take a DismissType.
        this.onDismissListener = (Function1<DismissType, Unit>) onDismissListener;
    }

    @Override
    public void onDismiss(DismissType dismissType) {
        this.onDismissListener.invoke(dismissType);
    }
}
