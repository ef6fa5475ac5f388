/*
 * Loads the materials of one zone: fetchGroups pages that zone's categories by zone id, and
 * searchMaterials queries resources by text. Its onMaterialsLoaded override handles only groups of
 * resource type 4, recording each material that is not in lock status 1 as locked. Those lock
 * records are handed to MaterialStoreConsumer on the IO scheduler. zone must be set before
 * loading, since isReady and fetchGroups both depend on it.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import app.log.AppLog;
import app.network.service.MaterialApi;
import app.material.lock.MaterialLockInfo;
import app.album.material.fetch.MaterialStoreConsumer;
import app.core.net.ApiFactory;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.bean.MaterialZone;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RemoteMaterialListViewModel extends RemoteMaterialsViewModel {

    /**
     * Accumulates ids across calls; being a set, an id seen in several groups is kept once.
     */
    public Set<String> lockedIds = new HashSet<>();
    public MaterialZone zone;
    public Disposable subscription;

    @Override
    public void onMaterialsLoaded(MaterialGroup group, List<BaseMaterial> material) {
        // Only type 4 groups carry lock data here; other groups return without touching lockedIds.
        if (group.getResourceType() != 4) return;

        List<MaterialLockInfo> states = new ArrayList<>();
        lockedIds.isEmpty();

        for (BaseMaterial m:material) {
            // Status 1 is skipped and every other status is recorded as locked. For statuses 1, 0
            // and 2, two ids are added and two records with locked true are built.
            if (m.materialLockStatus == 1) continue;
            lockedIds.add(m.getResourceId());
            MaterialLockInfo info = new MaterialLockInfo(m.getResourceId(), true, m.getResourceName(), group.categoryId);
            states.add(info);
            AppLog.debug("RemoteMaterialListViewModel", "lockId: " + info.titleId
                    + " state:" + (info.locked ? 1 : 0));
        }

        // persist the collected lock states in the background
        if (!states.isEmpty()) {
            // One background store per call; subscription keeps only the latest, and errors go to
            // RxJava's missing-error handler rather than to this class.
            subscription = Observable.just(states)
                    .subscribeOn(Schedulers.io())
                    .subscribe(MaterialStoreConsumer.instance, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    public RemoteMaterialListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public boolean isReady() {
        // fetchGroups dereferences zone, so loading is refused until one is set.
        return zone != null;
    }

    @Override
    public Observable<PageModel<BaseMaterial>> searchMaterials(String content, int page, int size) {
        return ApiFactory.INSTANCE.create(MaterialApi.class).getMaterialResources(content, page, size);
    }

    @Override
    public Observable<PageModel<MaterialGroup>> fetchGroups(int pageOffset, int pageSize) {
        // pageOffset is passed through as given; the base class supplies its page field, which
        // starts at 1.
        return ApiFactory.INSTANCE.create(MaterialApi.class).getZoneCategories(zone.getZoneId(), pageOffset, pageSize);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

}
