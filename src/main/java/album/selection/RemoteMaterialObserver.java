/*
 * Applies remote lock-state updates to the presenter's loaded categories and redraws only the
 * categories that changed. Each lock info is mapped through presenter.categoryIndexes to a
 * category position. Matching materials get the new local lock flag, and each touched position is
 * then passed to the fragment.
 */
package album.selection;

import androidx.lifecycle.Observer;

import app.material.lock.MaterialLockInfo;

import com.eltator.vanilla.activity.album.presenter.RemoteMaterialListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 远程素材锁定状态更新回调
 */
public class RemoteMaterialObserver implements Observer<Object> {

    public final RemoteMaterialListPresenter presenter;

    public RemoteMaterialObserver(RemoteMaterialListPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onChanged(Object o) {
        // This unchecked cast assumes the observed value is a list of lock infos; any other
        // non-null type throws ClassCastException.
        List<MaterialLockInfo> lockInfoList = (List<MaterialLockInfo>) o;
        var indexes = presenter.categoryIndexes;
        boolean updatedFlag;
        var updatedIndexes = new ArrayList<Integer>();

        for (var lockInfo : lockInfoList) {
            final String categoryId = lockInfo.categoryId;

            if (!indexes.containsKey(categoryId)) {
                continue;
            }
            Integer position = indexes.get(categoryId);
            // Skips a stale index that points past the current category list.
            if (position == null || position >= presenter.categories.size()) {
                continue;
            }
            // 更新 categories 里面的对应素材锁定状态
            var category = presenter.categories.get(position);
            updatedFlag = false;
            // Every material whose resource id matches is updated, not only the first.
            for (var material : category.getMaterials()) {
                if (material.getResourceId().equals(lockInfo.titleId)) {
                    updatedFlag = true;
                    material.setLocalLocked(lockInfo.locked);
                }
            }
            if (updatedFlag) {
                // A position is added once per matching lock info. Two infos hitting category 2
                // give [2, 2], so that category is redrawn twice.
                updatedIndexes.add(position);
            }
        }

        if (!updatedIndexes.isEmpty()) {
            for (Integer index : updatedIndexes) {
                presenter.fragment.showCategoryAt(presenter.categories, index);
            }
        }
    }
}
