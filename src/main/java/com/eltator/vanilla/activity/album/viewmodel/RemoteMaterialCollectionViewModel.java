package com.eltator.vanilla.activity.album.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.lib.arch.rx.LifecycleTransformers;
import app.network.service.MaterialApi;
import app.album.material.fetch.CategoryMaterialsMapper;
import app.album.material.fetch.FetchCompleteAction;
import app.album.material.fetch.RemoteCollectionErrorConsumer;
import app.album.material.fetch.RemoteCollectionSubscribeConsumer;
import app.album.material.fetch.RemoteMaterialsNextConsumer;
import app.favor.request.UnlockVerifier;
import album.selection.MaterialCallback;
import app.lib.main.util.DedupRef;
import app.core.net.ApiFactory;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.fragment.album.db.MaterialDatabase;

import h.a.l_2;
import h.a.w.b;

import j.a.i1;

import java.util.ArrayList;
import java.util.List;

/**
 * View model for one collection: bind supplies the material whose resource id keys both the
 * collection query and its group pages.
 */
public class RemoteMaterialCollectionViewModel extends RemoteMaterialsViewModel {

    public final MutableLiveData<MaterialCollectionInfo> collectionInfo = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<DedupRef<String>> statusMessage = new MutableLiveData<>();
    public final List<i1> jobs = new ArrayList<>();
    public MutableLiveData<Boolean> empty = new MutableLiveData<>();
    public final List<b> disposables = new ArrayList<>();

    public MaterialDatabase database;
    public final UnlockVerifier materialDao;
    public BaseMaterial material;

    /**
     * Call this before loadCollection or loadMaterials. The callback is used even when material is
     * null, so it must not be null.
     */
    public void bind(BaseMaterial material, MaterialCallback callback) {
        this.view = callback;
        this.material = material;
    }

    @Override
    public boolean isReady() {
        return material != null;
    }

    @SuppressLint("CheckResult")
    public void loadCollection(@NonNull LifecycleOwner owner) {
        // Without a bound material no request can be built, so the failure goes straight to the
        // view.
        if (material == null) {
            view.onLoadFailed("ERROR");
            return;
        }
        MaterialApi api = ApiFactory.INSTANCE.create(MaterialApi.class);
        int v = 2;
        // The request is tied to the owner's lifecycle. The returned handle is not added to
        // disposables, so onCleared does not dispose it.
        api.queryMaterialCollection(v, material.getResourceId())
                .j(BaseListModel::getResult)
                .c(new CategoryMaterialsMapper(this, api))
                .b(LifecycleTransformers.toRxTransformer(owner))
                .n(new RemoteMaterialsNextConsumer(this), new RemoteCollectionErrorConsumer(this),
                        FetchCompleteAction.instance, new RemoteCollectionSubscribeConsumer(this))
                .isDisposed();
    }

    @Override
    public l_2<PageModel<BaseMaterial>> searchMaterials(String content, int page, int size) {
        return ApiFactory.INSTANCE.create(MaterialApi.class).searchCollectionMaterials(content, page, size);
    }

    @Override
    public l_2<PageModel<MaterialGroup>> fetchGroups(int pageOffset, int pageSize) {
        // Dereferences material, so it must only run once isReady is true; loadMaterials checks
        // that first.
        return ApiFactory.INSTANCE.create(MaterialApi.class)
                .queryCollectionGroups(material.getResourceId(), pageOffset, pageSize);
    }

    public RemoteMaterialCollectionViewModel(@NonNull Application application) {
        super(application);
        database = MaterialDatabase.getInstance(application);
        // The wrapper is built from the database fetched just above, so database must be set
        // before this line.
        materialDao = new UnlockVerifier(database.materialLockDao());
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Runs after super.onCleared so the base class clears first, then this class's own
        // disposables and jobs.
        for (b d:disposables) {
            d.dispose();
        }

        // Nulled here, so anything touching database after clearing must handle null.
        database = null;
        for (i1 job : jobs) {
            if (job.h()) {
                job.cancel(null);
            }
        }
    }

}
