/*
 * Tears down a mask popup when its PopupWindow is dismissed. It resets window alpha, clears the
 * render animation image, and detaches the segmentation, playback and model-load listeners. It
 * then stops forced segmentation and destroys the seek bar and texture view. Only after that does
 * it forward the dismissal to the popup's own onDismissListener, if one is set, so outside
 * listeners run after the popup's resources are released.
 */
package app.video.mask.listeners;

import android.widget.PopupWindow;

import com.facebook.drawee.view.DraweeView;
import com.eltator.library.recognize.seg.SegManager;
import com.eltator.library.video.core.BaseNvsLiveWindow;
import com.eltator.vanilla.activity.video.mask.MaskPopKt;
import com.eltator.vanilla.activity.video.mask.MaskSeekBar;
import com.eltator.vanilla.activity.video.mask.MaskTextureViewKt;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.engine.load.FeatureModelLoadManager;
import recognize.engine.load.ModelStateListener;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class MaskDismissListener implements PopupWindow.OnDismissListener {
    public final MaskPopKt owner;

    public MaskDismissListener(MaskPopKt owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        MaskPopKt this$0 = owner;
    	Intrinsics.checkNotNullParameter(this$0, "this$0");
        
        // Sets the window alpha back to 1.0, which is fully opaque.
        this$0.setWindowAlpha(1.0f);
        DraweeView draweeView = this$0.ivRenderAnim;
        if (draweeView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("ivRenderAnim");
            draweeView = null;
        }
        
        // Detaching the controller releases the animation shown in ivRenderAnim.
        draweeView.setController(null);
        // Each removal uses the listener instance stored on the popup, so it must be the same
        // object that is held there.
        this$0.mMaskPresenter.removeSegCallback(this$0.recoListener);
        BaseNvsLiveWindow baseNvsLiveWindow = this$0.mTextureView;
        if (baseNvsLiveWindow == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
            baseNvsLiveWindow = null;
        }
        
        baseNvsLiveWindow.removePlayCallback(this$0.playListener);
        MaskPresenter presenter = this$0.mMaskPresenter;
        ModelStateListener modelLoadListener = this$0.modelLoadListener;
        // The presenter and its segManager are null-checked only so that a missing one throws. The
        // listener is then removed directly from the FeatureModelLoadManager singleton's
        // stateListeners.
        Objects.requireNonNull(presenter);
        Intrinsics.checkNotNullParameter(modelLoadListener, "mModelLoadListener");
        SegManager segManager = presenter.segManager;
        Objects.requireNonNull(segManager);
        Intrinsics.checkNotNullParameter(modelLoadListener, "mModelLoadListener");
        FeatureModelLoadManager loadManager = FeatureModelLoadManager.getInstance();
        Objects.requireNonNull(loadManager);
        loadManager.stateListeners.remove(modelLoadListener);
        // Forced segmentation is stopped once the model listener has been detached.
        this$0.mMaskPresenter.segManager.stopForceSeg();
        MaskSeekBar maskSeekBar = this$0.mMaskSeekBar;
        if (maskSeekBar == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMaskSeekBar");
            maskSeekBar = null;
        }
        
        // The seek bar and texture view are destroyed only after their callbacks were removed
        // above.
        maskSeekBar.destroy();
        MaskTextureViewKt maskTextureViewKt = this$0.mTextureView;
        if (maskTextureViewKt == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mTextureView");
            maskTextureViewKt = null;
        }
        
        maskTextureViewKt.destroy();
        // This is an optional external listener; when it is null, no one else is notified.
        PopupWindow.OnDismissListener onDismissListener = this$0.onDismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
