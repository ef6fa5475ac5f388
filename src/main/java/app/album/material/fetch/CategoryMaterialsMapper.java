/*
 * Turns a list of material groups into an observable list of category wrappers. For each group it
 * requests resources for the view model's material under that group's resource type. Each response
 * goes to a RemoteMaterialsConsumer together with a fresh wrapper and the shared result list.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import app.network.service.MaterialApi;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class CategoryMaterialsMapper implements io.reactivex.functions.Function {
    public final RemoteMaterialCollectionViewModel viewModel;
    public final MaterialApi repository;

    /**
     * 遍历所有分组，按各分组的资源类型请求材料，每次请求10个
     */
    @Override
    public final Object apply(Object o) {
        // 加载失败的分类只打印异常，不会加入结果
        RemoteMaterialCollectionViewModel vm = viewModel;
        List<MaterialGroup> notes = (List<MaterialGroup>) o;
        ArrayList<MaterialCategoryWrapper> materials = new ArrayList<>();
        for(MaterialGroup item : notes){
            MaterialCategoryWrapper wrapper = new MaterialCategoryWrapper();
            Integer type = item.getResourceType();
            // The consumer gets the group, its resource type, its own wrapper and the list it may
            // append to, so it alone decides whether the group ends up in the result.
            repository.getPackageResources(vm.material.getResourceId(), 1, 10, type).subscribe(new RemoteMaterialsConsumer(vm, type, wrapper, item, materials),
                    Throwable::printStackTrace);
        }
        // The emitted list is the same instance the consumers append to, so it holds whatever
        // their callbacks have added; an empty group list yields an empty list.
        return Observable.just(materials);
    }

    public CategoryMaterialsMapper(RemoteMaterialCollectionViewModel viewModel, MaterialApi repository){
        this.viewModel = viewModel;
        this.repository = repository;
    }
}
