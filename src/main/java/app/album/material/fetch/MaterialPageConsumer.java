/*
 * Fills one category wrapper from a page response. When the response has a result with a positive
 * total, it attaches the group and records to the wrapper, reports them to the view model, and
 * refreshes their download states and paths. Only then does it add the wrapper to the output list
 * shared with the other groups' consumers.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

import app.album.touch.MaterialUtils;

import java.util.List;

public final class MaterialPageConsumer implements io.reactivex.functions.Consumer {
    public final RemoteMaterialsViewModel viewModel;
    public final MaterialCategoryWrapper wrapper;
    public final MaterialGroup group;
    public final List resultList;

    @Override
    public final void accept(Object o) {
        RemoteMaterialsViewModel vm = viewModel;
        MaterialCategoryWrapper target = wrapper;
        MaterialGroup currentGroup = group;
        List out = resultList;
        PageModel response = (PageModel) o;
        PageModel.Result result = response.getResult();
        // A null result or a total of zero leaves the wrapper unused and the output list
        // unchanged.
        if (result != null) {
            if (result.getTotal() > 0) {
                target.setMaterialGroup(currentGroup);
                target.setMaterials(result.getRecords());
                vm.onMaterialsLoaded(currentGroup, result.getRecords());
                vm.updateDownloadStates(currentGroup, result.getRecords());
                MaterialUtils.updateMaterialPaths(currentGroup, result.getRecords());
                // The wrapper is added last, after the view model, download-state and path updates
                // have run for these records.
                out.add(target);
            }
        }
    }

    public MaterialPageConsumer(RemoteMaterialsViewModel viewModel, MaterialCategoryWrapper wrapper, MaterialGroup group, List list) {
        this.viewModel = viewModel;
        this.wrapper = wrapper;
        this.group = group;
        this.resultList = list;
    }
}
