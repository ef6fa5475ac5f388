/*
 * Receives one page of collected resources for a single group and, when that page holds records,
 * fills the given wrapper and appends it to the shared results list passed in by
 * FavorCategoryMapper.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.viewmodel.FavorHostViewModel;

import app.album.touch.MaterialUtils;

import io.reactivex.functions.Consumer;

import java.util.List;

public final class FavorGroupLoadConsumer implements Consumer {
    public final FavorHostViewModel viewModel;

    public final MaterialCategoryWrapper category;

    public final MaterialGroup group;

    public final List results;

    public FavorGroupLoadConsumer(FavorHostViewModel favorHostViewModel,
                                  MaterialCategoryWrapper materialCategoryWrapper,
                                  MaterialGroup materialGroup,
                                  List list) {
        this.viewModel = favorHostViewModel;
        this.category = materialCategoryWrapper;
        this.group = materialGroup;
        this.results = list;
    }

    @Override
    public final void accept(Object obj) {
        PageModel model = (PageModel) obj;
        PageModel.Result result = model.getResult();
        // A null result or a total of zero leaves both the wrapper and the list untouched, so
        // groups without records never appear.
        if (result != null && result.getTotal() > 0) {
            this.category.setMaterialGroup(this.group);
            // The description comes from an application string resource. Download states and paths
            // are then updated on the same records that were set on the wrapper, and only after
            // that is the wrapper appended.
            this.group.setDescription(this.viewModel.getApplication().getString(2131820603));
            this.category.setMaterials(result.getRecords());
            MaterialUtils.updateDownloadStates(this.group, result.getRecords());
            MaterialUtils.updateMaterialPaths(this.group, result.getRecords());
            this.results.add(this.category);
        }
    }
}
