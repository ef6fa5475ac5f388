/*
 * Main-thread half of the makeup load: MakeupLoadTask posts it to the main handler, and run()
 * passes the wrapped definitions to the callback's onSuccess. The loader reference is only
 * null-checked and never used.
 */
package app.beauty.makeup.load;

import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.BeautyMakeupInfoWrap;

import beauty.effect.VideoEffectLoader;
import kotlin.jvm.internal.Intrinsics;

public final class MakeupSuccessNotifier implements Runnable {
    public final MakeupLoader loader;
    public final VideoEffectLoader.LoadCallback callback;
    public final BeautyMakeupInfoWrap makeupModel;

    @Override
    public final void run() {
        final MakeupLoader loader = this.loader;
        final VideoEffectLoader.LoadCallback callback = this.callback;
        final BeautyMakeupInfoWrap beautyMakeupInfoWrap = this.makeupModel;
        Intrinsics.checkNotNullParameter(loader, "this$0");
        Intrinsics.checkNotNullParameter(callback, "$callback");
        Intrinsics.checkNotNullParameter(beautyMakeupInfoWrap, "$makeupModel");
        // Delivers the same wrap object that was built on the IO thread.
        callback.onSuccess(beautyMakeupInfoWrap);
    }

    public MakeupSuccessNotifier(final MakeupLoader loader, final VideoEffectLoader.LoadCallback callback, final BeautyMakeupInfoWrap makeupModel) {
        this.loader = loader;
        this.callback = callback;
        this.makeupModel = makeupModel;
    }
}
