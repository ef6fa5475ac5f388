/*
 * Publishes the collection info from a server response to the collection view model, substituting
 * a default entry when the response carries no result.
 */
package app.album.material.fetch;

import com.eltator.library.base.net.response.BaseObjModel;
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import app.core.VideoUtils;

import io.reactivex.functions.Consumer;

public final class RemoteCollectionDefaultConsumer implements Consumer {

    public final RemoteMaterialCollectionViewModel viewModel;

    public RemoteCollectionDefaultConsumer(
        RemoteMaterialCollectionViewModel remoteMaterialCollectionViewModel) {
        this.viewModel = remoteMaterialCollectionViewModel;
    }

    @Override
    public final void accept(Object obj) {
        BaseObjModel model = (BaseObjModel) obj;
        if (model.getResult() == null) {
            // no info from the server: fall back to a default title with a count of 0
            this.viewModel.collectionInfo.setValue(
                new MaterialCollectionInfo(VideoUtils.context.getString(2131820827), String.valueOf(0)));
        } else {
            // A non-null result must be a MaterialCollectionInfo, otherwise the cast throws
            // ClassCastException; unlike RemoteCollectionInfoConsumer, this consumer never
            // publishes null.
            this.viewModel.collectionInfo.setValue((MaterialCollectionInfo) model.getResult());
        }
    }
}
