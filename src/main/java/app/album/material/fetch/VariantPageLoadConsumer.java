/*
 * Appends a further page of materials to an existing category for the variant dimension page and
 * tells the materials view whether more pages may follow.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.viewmodel.VariantDimensionPageViewModel;

import album.selection.MaterialCallback;
import app.album.touch.MaterialUtils;

import io.reactivex.functions.Consumer;

public final class VariantPageLoadConsumer implements Consumer {

    public final VariantDimensionPageViewModel viewModel;

    public final MaterialCallback materialsView;

    public final MaterialCategoryWrapper category;

    public VariantPageLoadConsumer(
        VariantDimensionPageViewModel variantDimensionPageViewModel,
        MaterialCallback materialCallback,
        MaterialCategoryWrapper materialCategoryWrapper
    ) {
        this.viewModel = variantDimensionPageViewModel;
        this.materialsView = materialCallback;
        this.category = materialCategoryWrapper;
    }

    @Override
    public final void accept(Object obj) {
        PageModel model = (PageModel) obj;
        PageModel.Result result = model.getResult();
        // An empty page turns loading off and leaves the category and categoryLiveData unchanged.
        // getResult must not be null here, since getRecords is called on it unchecked.
        if (result.getRecords().size() == 0) {
            this.materialsView.onLoadingChanged(false);
            this.materialsView.onLoadStarted();
        } else {
            // getMaterials must return a mutable list, because records are appended to it rather
            // than replacing it. Example: a page of 100 records keeps loading on, while a page of
            // 37 turns it off.
            this.category.getMaterials().addAll(result.getRecords());
            // a full page of 100 records means more may follow
            this.materialsView.onLoadingChanged(result.getRecords().size() >= 100);
            this.materialsView.onLoadStarted();
            // Download states and paths are updated only for the newly appended records, and then
            // the same wrapper object is republished.
            MaterialUtils.updateDownloadStates(this.category.getMaterialGroup(), result.getRecords());
            MaterialUtils.updateMaterialPaths(this.category.getMaterialGroup(), result.getRecords());
            this.viewModel.categoryLiveData.setValue(this.category);
        }
    }
}
