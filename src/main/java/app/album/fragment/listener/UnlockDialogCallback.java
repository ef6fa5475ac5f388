/*
 * Callback given to the unlock-success dialog: when invoked, it hides the lock icon and restores
 * its alpha, shows the unlock icon, and clears the Fresco image pipeline's memory caches.
 */
package app.album.fragment.listener;

import androidx.core.view.ViewKt;

import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;

import kotlin.jvm.functions.Function0;

public class UnlockDialogCallback implements Function0 {
    public final RemoteMaterialCollectionFragment fragment;

    public UnlockDialogCallback(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object invoke() {
        ViewKt.setVisible(fragment.binding.enterUnlockBinding.lockIcon, false);
        // Undoes the fade that the success animation applies to this icon, so it is opaque the
        // next time it is made visible.
        fragment.binding.enterUnlockBinding.lockIcon.setAlpha(1.0f);
        ViewKt.setVisible(fragment.binding.enterUnlockBinding.unlockIcon, true);
        // 清除内存中的图片
        ImagePipelineFactory.getInstance().getImagePipeline().clearMemoryCaches();
        return null;
    }
}
