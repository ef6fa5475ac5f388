/*
 * Fills a variant page's adapter when its category list arrives, with either every category or
 * only the one matching the page's material group. It then replays the selections held by the
 * selection view model onto the adapter, refreshing only the cells it reports as synced.
 */
package app.album.fragment.listener;

import androidx.lifecycle.Observer;

import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.Selection;
import com.eltator.vanilla.activity.album.fragment.VariantDimensionPageFragment;

import java.util.ArrayList;
import java.util.List;

import app.tordevia.SelectStrategyPayload;

public class VariantPageObserver implements Observer {

    public final VariantDimensionPageFragment fragment;

    public VariantPageObserver(VariantDimensionPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object o) {
        List<MaterialCategoryWrapper> categories = (List<MaterialCategoryWrapper>) o;
        if (fragment.materialGroup.getResourceType().intValue() == -1) {
            // 展示全部分类
            fragment.favorAdapter.categories.clear();
            fragment.favorAdapter.categories.addAll(categories);
            fragment.favorAdapter.notifyDataSetChanged();
        } else {
            // 取出当前组的 materialGroup 数据
            for (MaterialCategoryWrapper category : categories) {
                if (fragment.materialGroup.equals(category.getMaterialGroup())) {
                    fragment.favorAdapter.categories.clear();
                    fragment.favorAdapter.categories.add(category);
                    fragment.favorAdapter.notifyDataSetChanged();
                }
            }
        }

        // 恢复选中状态
        ArrayList<Selection> selections = (ArrayList<Selection>) fragment.materialSelectionViewModel.getSelections(true);
        if (!selections.isEmpty()) {
            for (Selection selection : selections) {
                // The clone is normalized instead of the original, so the stored selection keeps
                // its own vertical position.
                Selection cloned = selection.clone();
                fragment.normalizeVerticalPosition(cloned);
                // Page ids are compared ignoring case, and selections for other pages are skipped.
                if (cloned.getPageId().equalsIgnoreCase(fragment.getPageId())) {
                    // 同步选择，如果同步成功了
                    boolean needSync = fragment.favorAdapter.syncSelection(cloned);
                    if (needSync) {
                        // 刷新列表
                        fragment.favorAdapter.notifyMaterialChanged(cloned.getVerticalPosition(), cloned.getHorizontalPosition(), new SelectStrategyPayload(fragment.materialSelectionViewModel.mode));
                    }
                }
            }
        }
    }
}
