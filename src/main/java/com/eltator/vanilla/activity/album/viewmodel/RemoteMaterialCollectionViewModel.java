/*
 * Loads the materials of one collection, keyed by the resource id of the material given to bind,
 * and publishes results through LiveData fields. loadCollection asks for the collection's
 * categories with a version argument of 2 and expands the result through CategoryMaterialsMapper,
 * which receives both this view model and the API. Results, errors and the subscription go to
 * consumers that also hold this view model. fetchGroups supplies the paged query the base class's
 * loadMaterials runs. bind must come first, since it sets both the view and the material that
 * every request reads.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.core.VideoUtils;
import app.network.service.MaterialApi;
import app.album.material.fetch.CategoryMaterialsMapper;
import app.album.material.fetch.FetchCompleteAction;
import app.album.material.fetch.RemoteCollectionErrorConsumer;
import app.album.material.fetch.RemoteCollectionSubscribeConsumer;
import app.album.material.fetch.RemoteMaterialsNextConsumer;
import com.eltator.vanilla.activity.album.repository.MaterialLockRepository;
import album.selection.MaterialCallback;
import app.util.weakref.WeakRefDeduper;
import app.core.net.ApiFactory;

import com.eltator.library.base.net.response.BaseListModel;
import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCollectionInfo;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.fragment.album.db.MaterialDatabase;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import kotlinx.coroutines.Job;

import java.util.ArrayList;
import java.util.List;

public class RemoteMaterialCollectionViewModel extends RemoteMaterialsViewModel {

    public final MutableLiveData<MaterialCollectionInfo> collectionInfo = new MutableLiveData<>();

    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public final MutableLiveData<WeakRefDeduper<String>> statusMessage = new MutableLiveData<>();
    /**
     * Jobs collected here are cancelled in onCleared if still active.
     */
    public final List<Job> jobs = new ArrayList<>();
    public MutableLiveData<Boolean> empty = new MutableLiveData<>();
    /**
     * Subscriptions collected here are disposed in onCleared.
     */
    public final List<Disposable> disposables = new ArrayList<>();

    public MaterialDatabase database;
    public final MaterialLockRepository materialDao;
    public BaseMaterial material;

    /**
     * Sets the callback that receives load states and the material whose resource id keys
     * loadCollection and fetchGroups.
     */
    public void bind(BaseMaterial material, MaterialCallback callback) {
        this.view = callback;
        this.material = material;
    }

    @Override
    public boolean isReady() {
        // The base class's loadMaterials proceeds only when this returns true, so a bound material
        // is the single readiness condition.
        return material != null;
    }

    @SuppressLint("CheckResult")
    public void loadCollection(@NonNull LifecycleOwner owner) {
        // Without a bound material the view is told "ERROR" and no request is sent; view must
        // already be set for this call.
        if (material == null) {
            view.onLoadFailed("ERROR");
            return;
        }
        MaterialApi api = ApiFactory.INSTANCE.create(MaterialApi.class);
        int v = 2;
        // concatMap runs each mapped observable to completion before starting the next, so
        // categories are emitted in the order the API returned them.
        api.getCollectCategoriesByPackage(v, material.getResourceId())
                .map(BaseListModel::getResult)
                .concatMap(new CategoryMaterialsMapper(this, api))
                .compose(VideoUtils.toRxTransformer(owner))
                .subscribe(new RemoteMaterialsNextConsumer(this), new RemoteCollectionErrorConsumer(this),
                        FetchCompleteAction.instance, new RemoteCollectionSubscribeConsumer(this))
                .isDisposed();
    }

    @Override
    public Observable<PageModel<BaseMaterial>> searchMaterials(String content, int page, int size) {
        return ApiFactory.INSTANCE.create(MaterialApi.class).getMaterialCategoryInfo(content, page, size);
    }

    @Override
    public Observable<PageModel<MaterialGroup>> fetchGroups(int pageOffset, int pageSize) {
        // Dereferences material, so it needs a prior bind.
        return ApiFactory.INSTANCE.create(MaterialApi.class)
                .getMaterialResourceCategories(material.getResourceId(), pageOffset, pageSize);
    }

    public RemoteMaterialCollectionViewModel(@NonNull Application application) {
        super(application);
        // The repository wraps the lock DAO of the database obtained here and keeps it for the
        // life of the view model.
        database = MaterialDatabase.getInstance(application);
        materialDao = new MaterialLockRepository(database.materialLockDao());
    }

    @Override
    public void onCleared() {
        super.onCleared();

        // Disposing each collected subscription stops it from delivering to a cleared view model.
        for (Disposable d:disposables) {
            d.dispose();
        }

        // Only this field is cleared; materialDao still holds the DAO obtained in the constructor.
        database = null;
        for (Job job : jobs) {
            // Jobs that have already finished or been cancelled are skipped; cancel is given no
            // cause.
            if (job.isActive()) {
                job.cancel(null);
            }
        }
    }

}
