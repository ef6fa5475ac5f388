/*
 * Connects a remote material collection screen to its view model and to the shared download
 * manager. The constructor registers the fragment as a download callback on
 * DownloadManager.INSTANCE and binds the collection and callback into the view model. refresh and
 * onClose reload data through the view model: the loaded flag picks between loadCollection and
 * loadMaterials. startDownload marks a material as downloading before handing it to the manager.
 * The observers pass values emitted to them straight to the fragment's show methods.
 */
package com.eltator.vanilla.activity.album.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo;
import com.eltator.vanilla.activity.album.view.LockedViewManager;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialCollectionViewModel;

import g.p.k.i.n0.download.DownloadCallback;
import g.p.k.i.n0.download.DownloadManager;
import g.p.k.i.n0.download.MaterialFilter;
import album.selection.MaterialActionListener;
import album.selection.MaterialCallback;
import album.selection.StatisticsReporter;

import java.util.List;

public class RemoteMaterialCollectionPresenter implements MaterialActionListener {
    public IRemoteMaterialCollectionFragment fragment;
    public RemoteMaterialCollectionViewModel viewModel;
    public StatisticsReporter collectionView;
    public LockedViewManager lockedViewManager;

    public boolean loaded = false;
    public boolean fromCreateFavorList;

    /**
     * Registering the fragment here is what lets download progress reach it, since the fragment
     * interface extends DownloadCallback.
     */
    public RemoteMaterialCollectionPresenter(IRemoteMaterialCollectionFragment fragment, RemoteMaterialCollectionViewModel viewModel, BaseMaterial collection, MaterialCallback callback) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        DownloadManager.INSTANCE.addCallback(fragment);
        viewModel.bind(collection, callback);
    }
    @Override
    public void refresh() {
        // start again from the first page
        viewModel.page = 1;
        // With loaded true a refresh reloads the collection from page 1; with it false it reloads
        // the material list from page 1.
        if (loaded) {
            viewModel.loadCollection(fragment);
        } else {
            viewModel.loadMaterials(fragment);
        }
    }

    @Override
    public void onClose() {
        // The same choice as refresh, but viewModel.page is left as it is, so the reload uses
        // whatever page the view model currently holds.
        if (loaded) {
            viewModel.loadCollection(fragment);
        } else {
            viewModel.loadMaterials(fragment);
        }
    }

    @Override
    public void startDownload(MaterialFilter downloadFilter, BaseMaterial material, int position, int itemType, DownloadTrigger downloadTrigger) {
        // skip materials that are already downloading or downloaded
        if (material.getDownloadState() != IDownloadItem.STATE.DOWNLOADING && material.getDownloadState() != IDownloadItem.STATE.DOWNLOADED) {
            // Setting the state before starting means a second call for the same material object,
            // such as a double tap, fails the check above and starts no duplicate download.
            material.setDownloadState(IDownloadItem.STATE.DOWNLOADING);
            DownloadManager.INSTANCE.startDownload(downloadFilter, material, position, itemType, downloadTrigger);
        }
    }

    /**
     * Forwards each emitted category list to the fragment as is; a null emission reaches
     * showCategories as null.
     */
    public Observer<List<MaterialCategoryWrapper>> categoriesObserver = new Observer<List<MaterialCategoryWrapper>>() {
        @Override
        public void onChanged(List<MaterialCategoryWrapper> categories) {
            fragment.showCategories(categories);
        }
    };
    /**
     * Forwards each emitted collection info to the fragment without checks.
     */
    public Observer<MaterialCollectionInfo> collectionInfoObserver = new Observer<MaterialCollectionInfo>() {
        @Override
        public void onChanged(MaterialCollectionInfo info) {
            fragment.showCollectionInfo(info);
        }
    };

    public final Observer<Boolean> loadingObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean loading) {
        }
    };

    /**
     * Being a LifecycleOwner lets the fragment serve as the owner for observing, and being a
     * DownloadCallback lets the constructor register it with DownloadManager.
     */
    public interface IRemoteMaterialCollectionFragment extends LifecycleOwner, DownloadCallback {
        void showCollectionInfo(MaterialCollectionInfo info);
        void showCategories(List<MaterialCategoryWrapper> categories);
    }
}
