/*
 * Runnable bound to a mask presenter and a list of segmentation categories. On run it takes the
 * presenter's SegManager once and loops over the list, where deletion goes through the thing
 * manager's deleteCategory.
 */
package app.video.mask.menu;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;
import com.eltator.library.recognize.seg.SegManager;
import com.eltator.vanilla.activity.video.menu.layer.mask.MaskPresenter;

import recognize.mask.SegCategory;

import java.util.List;

public final class DeleteCategoriesTask implements Runnable {
    public final List<SegCategory> deleteCategories;
    public final MaskPresenter presenter;

    public DeleteCategoriesTask(MaskPresenter maskPresenter, List<SegCategory> list) {
        this.presenter = maskPresenter;
        this.deleteCategories = list;
    }

    @Override // java.lang.Runnable
    public final void run() {
        MaskPresenter maskPresenter = this.presenter;
        List<SegCategory> list = this.deleteCategories;
        // The SegManager is read once, before the loop, so every pass uses the same manager.
        SegManager segManager = maskPresenter.segManager;
        // The list must be non-null; an empty list ends run at once.
        for (SegCategory category : list) {
            // FeatureEnum.CUSTOM is never null, so nothing is deleted here.
            if (FeatureEnum.CUSTOM == null) {
                segManager.getThingManager().deleteCategory(null, null);
            }
        }
    }
}
