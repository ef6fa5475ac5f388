/*
 * Publishes the response's result to collectionInfo with no default substitution.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import io.reactivex.functions.Consumer;

public final class RemoteCollectionInfoConsumer implements Consumer {

    public final RemoteMaterialCollectionViewModel viewModel;

    public RemoteCollectionInfoConsumer(
        RemoteMaterialCollectionViewModel remoteMaterialCollectionViewModel) {
        this.viewModel = remoteMaterialCollectionViewModel;
    }

    @Override
    public final void accept(Object obj) {
        BaseObjModel model = (BaseObjModel) obj;
        // A null result is cast and published as null, while a result of any other type makes the
        // cast throw ClassCastException.
        this.viewModel.collectionInfo.setValue((MaterialCollectionInfo) model.getResult());
    }
}
