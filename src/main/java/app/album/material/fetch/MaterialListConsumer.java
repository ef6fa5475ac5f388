/*
 * Receives one page of materials, updates the view's state and adds the page to the view model's
 * category list, advancing the page counter while pages keep returning items.
 */
package app.album.material.fetch;

import app.log.DebugLog;

import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

import java.util.ArrayList;
import java.util.List;

public final class MaterialListConsumer implements io.reactivex.functions.Consumer {
    public final RemoteMaterialsViewModel viewModel;

    @Override
    public final void accept(Object o) {
        RemoteMaterialsViewModel vm = viewModel;
        List list = (List) o;
        DebugLog.log("onNext");
        int total = list.size();
        if (vm.page == 1) {
            vm.view.onLoadFinished();
            // An empty first page shows the "EMPTY" state and returns before the list is touched
            // or the page counter moves.
            if (total <= 0) {
                vm.view.onLoadFailed("EMPTY");
                return;
            }
        }
        vm.view.onLoadFailed("CONTENT");
        vm.view.onLoadStarted();

        // The existing list is changed in place and set back, so later pages append to it; a
        // missing value starts a new list.
        List current = vm.categories.getValue();
        if (current == null) {
            current = new ArrayList<>();
        }
        // 第一页时替换已有数据
        if (vm.page == 1) {
            current.clear();
        }
        current.addAll(list);

        vm.categories.setValue(current);
        // Paging continues while a page returns items; an empty page stops it.
        if (total <= 0) {
            vm.view.onLoadingChanged(false);
        } else {
            vm.view.onLoadingChanged(true);
            // Example: page 1 with 5 items clears the list, adds 5 and moves to page 2; a later
            // page with 0 items adds nothing, turns loading off and leaves page at its value.
            vm.page++;
        }
    }

    public MaterialListConsumer(RemoteMaterialsViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
