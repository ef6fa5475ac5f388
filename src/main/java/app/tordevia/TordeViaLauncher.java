/*
 * Runs when the opening zoom animation ends and launches the portrait full-screen activity. The
 * record, cover, provider and the provider's offset are handed over through static pending fields,
 * while only the auto-play flag travels as an Intent extra. A TordeViaFinishCallback is stored as
 * the static finish listener for when that page closes. A ResetFlagRunnable posted for 500 ms
 * later clears the owner's fullScreen flag.
 */
package app.tordevia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.view.WindowInsetsControllerCompat;

import com.eltator.vanilla.activity.video.tordevia.base.BaseTordeViaActivity;
import com.eltator.vanilla.activity.video.tordevia.base.BaseRecoTordeViaActivity;
import com.eltator.vanilla.activity.video.tordevia.reco.RecoPortraitTordeViaActivity;
import com.eltator.vanilla.activity.video.op.Record;

import app.editor.animation.BitmapZoomAnimator;
import g.p.k.i.c1.tordevia.callback.FinishCallback;
import app.template.replace.MaskRecordProvider;
import app.util.store.AppContext;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class TordeViaLauncher implements BitmapZoomAnimator.OnEndCallback {

    public final Activity activity;
    public final MaskRecordProvider tordeViaProvider;
    public final Record record;
    public final Bitmap cover;
    /**
     * Boxed and nullable; onFinished treats null as false.
     */
    public final Boolean autoPlay;
    public final WindowInsetsControllerCompat insetsController;
    public final TordeViaOpener owner;
    public final Function0<Unit> onFinish;

    public TordeViaLauncher(Activity activity, MaskRecordProvider tordeViaProvider, Record record, Bitmap cover,
                             Boolean autoPlay, WindowInsetsControllerCompat insetsController, TordeViaOpener owner,
                             Function0<Unit> onFinish) {
        this.activity = activity;
        this.tordeViaProvider = tordeViaProvider;
        this.record = record;
        this.cover = cover;
        this.autoPlay = autoPlay;
        this.insetsController = insetsController;
        this.owner = owner;
        this.onFinish = onFinish;
    }

    @Override
    public final void onFinished() {
        Activity activity = this.activity;
        MaskRecordProvider tordeViaProvide = this.tordeViaProvider;
        Record record = this.record;
        Bitmap bmCover = this.cover;
        boolean autoPlay = this.autoPlay != null ? this.autoPlay : false;
        WindowInsetsControllerCompat insetsController = this.insetsController;
        TordeViaOpener owner = this.owner;
        Function0<Unit> onFinish = this.onFinish;

        // These checks throw if activity, provider, cover or owner is null, before any static
        // state is changed.
        Intrinsics.checkNotNullParameter(activity, "$activity");
        Intrinsics.checkNotNullParameter(tordeViaProvide, "$tordeViaProvide");
        Intrinsics.checkNotNullParameter(bmCover, "$bmpCover");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        FinishCallback listener = RecoPortraitTordeViaActivity.sFinishListener;
        // The callback captures the same cover bitmap, so the reverse animation plays over the
        // image the page opened from. It is registered as the listener only after the activity has
        // been started.
        TordeViaFinishCallback callback = new TordeViaFinishCallback(insetsController, owner, bmCover, onFinish);
        // The static pending fields are assigned before startActivityForResult, so they already
        // hold this launch's values when the activity starts. A later launch overwrites them.
        BaseRecoTordeViaActivity.pendingRecord = record;
        BaseTordeViaActivity.pendingCover = bmCover;
        BaseRecoTordeViaActivity.pendingPresenter = tordeViaProvide;
        BaseRecoTordeViaActivity.pendingPosition = tordeViaProvide.getOffset();
        Intent intent = new Intent(activity, RecoPortraitTordeViaActivity.class);
        intent.putExtra("AUTO_PLAY", autoPlay);
        intent.putExtra("AUTO_PLAY", autoPlay);
        // The result comes back to this activity's onActivityResult under this request code.
        activity.startActivityForResult(intent, 0x12d);
        // Zero enter and exit animations turn off the system window transition, leaving the zoom
        // animation as the only visible one.
        activity.overridePendingTransition(0, 0);
        // 全屏页关闭时的回调

        RecoPortraitTordeViaActivity.sFinishListener = callback;
        AppContext.Companion.mainHandler.postDelayed((Runnable)(new ResetFlagRunnable(owner)), 500L);
    }
}
