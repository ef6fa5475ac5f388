/*
 * Runs on the IO executor to read makeup definitions from assets and hand them to the callback on
 * the main thread. Each entry under st/makeup contributes one SingleMakeUpInfo from its info.json,
 * and st/composeMakeup/info.json gives the ComposeMakeupInfo. Both are packed into a
 * BeautyMakeupInfoWrap and delivered by posting a MakeupSuccessNotifier.
 */
package app.beauty.makeup.load;

import com.google.gson.Gson;
import com.eltator.vanilla.activity.video.menu.layer.background.BackgroundInstructionKt;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.BeautyMakeupInfoWrap;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.ComposeMakeupInfo;
import com.eltator.vanilla.activity.video.menu.layer.beauty.makeup.bean.SingleMakeUpInfo;

import app.core.VideoUtils;
import app.util.store.AppContext;
import beauty.effect.VideoEffectLoader;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.ArrayList;

public final class MakeupLoadTask implements Runnable {
    public final MakeupLoader loader;
    public final VideoEffectLoader.LoadCallback callback;

    @Override
    public final void run() {
        try {
            final MakeupLoader loader = this.loader;
            final VideoEffectLoader.LoadCallback callback = this.callback;
            Intrinsics.checkNotNullParameter(loader, "this$0");
            Intrinsics.checkNotNullParameter(callback, "$callback");
            final ArrayList list = new ArrayList();
            // list() returns entry names; a null result or an empty directory leaves the single
            // list empty.
            final String[] makeupDirs = VideoUtils.sAppContext.getAssets().list("st/makeup");
            final ArrayList<SingleMakeUpInfo> singleInfos = new ArrayList<SingleMakeUpInfo>();
            if (makeupDirs != null) {
                for (final String s : makeupDirs) {
                    // Example: entry "lip" reads st/makeup/lip/info.json. A null parse result
                    // fails the check and aborts the whole load.
                    final SingleMakeUpInfo singleInfo = new Gson().fromJson(BackgroundInstructionKt.readAssetJson(VideoUtils.sAppContext, new StringBuilder("st/makeup").append((Object)File.separator).append((Object)s).append((Object)File.separator).append("info.json").toString()), SingleMakeUpInfo.class);
                    Intrinsics.checkNotNullExpressionValue((Object)singleInfo, "singleMakeUpInfo");
                    singleInfos.add(singleInfo);
                }
            }
            final Object composeValue = new Gson().fromJson(BackgroundInstructionKt.readAssetJson(VideoUtils.sAppContext, "st/composeMakeup/info.json"), ComposeMakeupInfo.class);
            Intrinsics.checkNotNullExpressionValue(composeValue, "Gson().fromJson(composeJson, ComposeMakeupInfo::class.java)");
            final ComposeMakeupInfo composeMakeupInfo = (ComposeMakeupInfo) composeValue;
            // The combined list holds the compose info first, then the single infos in asset
            // listing order.
            list.add(composeMakeupInfo);
            list.addAll(singleInfos);
            final BeautyMakeupInfoWrap beautyMakeupInfoWrap = new BeautyMakeupInfoWrap(singleInfos, composeMakeupInfo, list);
            // Posting to the main handler makes onSuccess run on the main thread instead of the IO
            // thread.
            AppContext.executors.mainHandler.post(new MakeupSuccessNotifier(loader, callback, beautyMakeupInfoWrap));
        } catch (Throwable throwable) {
            // Any failure, checked or not, propagates unchanged out of run() on the IO thread, and
            // the callback is never invoked.
            throw sneakyThrow(throwable);
        }
    }

    public MakeupLoadTask(final MakeupLoader loader, final VideoEffectLoader.LoadCallback callback) {
        this.loader = loader;
        this.callback = callback;
    }

    /**
     * Rethrows the given throwable unchanged, checked exceptions included.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes the cast unchecked, so the original throwable itself is thrown.
        throw (T) thrown;
    }
}
