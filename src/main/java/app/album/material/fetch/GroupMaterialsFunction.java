/*
 * Maps a list of material groups to an observable list of category wrappers. It searches each
 * group's category through the view model and lets a MaterialPageConsumer fill a wrapper and
 * append it to the shared list.
 */
package app.album.material.fetch;

import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialsViewModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public final class GroupMaterialsFunction implements io.reactivex.functions.Function {
    public final RemoteMaterialsViewModel viewModel;

    /**
     * 将所有分组下的所有值装配为所需要的数据集
     */
    @Override
    public final Object apply(Object o) {
        // 加载失败的分类只打印异常，不会加入结果
        List<MaterialGroup> groups = (List<MaterialGroup>) o;
        ArrayList<MaterialCategoryWrapper> nodes = new ArrayList();
        for(MaterialGroup group : groups){
            MaterialCategoryWrapper wrapper = new MaterialCategoryWrapper();
            // Every group is searched with the same arguments, 1 and 100. A group whose search
            // yields no records, or fails, adds nothing to `nodes`.
            viewModel.searchMaterials(group.getCategoryId(), 1, 100).subscribe(new MaterialPageConsumer(viewModel, wrapper, group, nodes), Throwable::printStackTrace);
        }
        // The emitted list is the instance the consumers append to, so it contains the wrappers
        // their callbacks have added.
        return Observable.just(nodes);
    }

    public GroupMaterialsFunction(RemoteMaterialsViewModel viewModel){
        this.viewModel = viewModel;
    }
}
