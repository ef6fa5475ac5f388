/*
 * Connects a remote material list screen to its view model and to the shared download manager. The
 * constructor registers the fragment as a download callback and stores the callback and material
 * zone directly in view model fields. refresh and onClose both reload through loadMaterials; only
 * refresh resets the page to 1. startDownload marks a material as downloading before handing it to
 * the manager, and categoriesObserver keeps the latest category list before showing it.
 */
package com.eltator.vanilla.activity.album.presenter;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.DownloadTrigger;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialZone;
import com.eltator.vanilla.activity.album.viewmodel.RemoteMaterialListViewModel;

import g.p.k.i.n0.download.DownloadCallback;
import g.p.k.i.n0.download.DownloadManager;
import g.p.k.i.n0.download.MaterialFilter;
import album.selection.MaterialActionListener;
import album.selection.MaterialCallback;
import app.material.lock.MaterialLockInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoteMaterialListPresenter implements MaterialActionListener {
    public IRemoteMaterialListFragment fragment;
    public RemoteMaterialListViewModel viewModel;
    public Map<String, Integer> categoryIndexes = new HashMap<>(16);
    public List<MaterialCategoryWrapper> categories;

    public RemoteMaterialListPresenter(IRemoteMaterialListFragment fragment, RemoteMaterialListViewModel viewModel, MaterialZone materials, MaterialCallback callback) {
        this.fragment = fragment;
        this.viewModel = viewModel;
        DownloadManager.INSTANCE.addCallback(fragment);
        // These fields are set directly, so they must be in place before any load call uses the
        // view model.
        this.viewModel.view = callback;
        this.viewModel.zone = materials;
    }

    @Override
    public void startDownload(MaterialFilter downloadFilter, BaseMaterial material, int position, int itemType, DownloadTrigger downloadTrigger) {
        // skip materials that are already downloading or downloaded
        if (material.getDownloadState() != IDownloadItem.STATE.DOWNLOADING && material.getDownloadState() != IDownloadItem.STATE.DOWNLOADED) {
            // Marking the material first makes a repeat call for the same object skip the
            // download, since the state check above then fails.
            material.setDownloadState(IDownloadItem.STATE.DOWNLOADING);
            DownloadManager.INSTANCE.startDownload(downloadFilter, material, position, itemType, downloadTrigger);
        }
    }

    @Override
    public void refresh() {
        // start again from the first page
        viewModel.page = 1;
        viewModel.loadMaterials(fragment);
    }

    @Override
    public void onClose() {
        // Reloads without touching viewModel.page, unlike refresh.
        viewModel.loadMaterials(fragment);
    }

    /**
     * The fragment must be a LifecycleOwner and a DownloadCallback because the constructor
     * registers it with DownloadManager.
     */
    public interface IRemoteMaterialListFragment extends LifecycleOwner, DownloadCallback {
        void showCategories(List<MaterialCategoryWrapper> categories);
        void showCategoryAt(List<MaterialCategoryWrapper> categories, int selectedPosition);
    }
    public LiveData<List<MaterialLockInfo>> materialsLiveData;
    public final Observer<List<MaterialCategoryWrapper>> categoriesObserver = new Observer<List<MaterialCategoryWrapper>>() {
        @Override
        public void onChanged(List<MaterialCategoryWrapper> categories) {
            // The qualified this is needed because a bare this here would be the anonymous
            // Observer; caching the list keeps the latest categories on the presenter.
            RemoteMaterialListPresenter.this.categories = categories;
            fragment.showCategories(categories);
        }
    };
}
