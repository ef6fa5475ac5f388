/*
 * A Glide target that receives the File downloaded by the upgrade check's image preload; it takes
 * the UpgradeManager at construction, and onResourceReady gets the downloaded file.
 */
package app.upgrade.ui;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;
import com.eltator.vanilla.upgrade.UpgradeManager;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class UpgradeImageTarget extends SimpleTarget<File> {
    public UpgradeImageTarget(UpgradeManager upgradeManager) {
    }

    @Override
    public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
    }
}
