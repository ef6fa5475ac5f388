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

import h.a.c0.a_2;
import h.a.l_2;
import h.a.w.b;
import h.a.z.e.d.p_2;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Pages the groups of one zone and records the ids of locked materials it finds.
 */
public class RemoteMaterialListViewModel extends RemoteMaterialsViewModel {

    public Set<String> lockedIds = new HashSet<>();
    public MaterialZone zone;
    public b subscription;

    @Override
    public void onMaterialsLoaded(MaterialGroup group, List<BaseMaterial> material) {
        // Only groups of resource type 4 are checked for locks; other types return without
        // touching lockedIds.
        if (group.getResourceType() != 4) return;

        List<MaterialLockInfo> states = new ArrayList<>();
        lockedIds.isEmpty();

        for (BaseMaterial m:material) {
            // Status 1 is skipped; any other status is stored as locked together with the group's
            // categoryId.
            if (m.materialLockStatus == 1) continue;
            // Ids only accumulate here, and the set keeps an id seen in several groups just once.
            lockedIds.add(m.getResourceId());
            MaterialLockInfo info = new MaterialLockInfo(m.getResourceId(), true, m.getResourceName(), group.categoryId);
            states.add(info);
            AppLog.debug("RemoteMaterialListViewModel", "lockId: " + info.titleId
                    + " state:" + (info.locked ? 1 : 0));
        }

        // persist the collected lock states in the background
        if (!states.isEmpty()) {
            // Reassigned on every call, so only the latest store is referenced.
            subscription = new p_2<>(states)
                    .p(a_2.c)
                    .n(MaterialStoreConsumer.instance, Functions.d, Functions.b, Functions.c);
        }
    }

    public RemoteMaterialListViewModel(@NonNull Application application) {
        super(application);
    }

    @Override
    public boolean isReady() {
        return zone != null;
    }

    @Override
    public l_2<PageModel<BaseMaterial>> searchMaterials(String content, int page, int size) {
        return ApiFactory.INSTANCE.create(MaterialApi.class).searchMaterials(content, page, size);
    }

    @Override
    public l_2<PageModel<MaterialGroup>> fetchGroups(int pageOffset, int pageSize) {
        // zone must be set first; loadMaterials guards this through isReady.
        return ApiFactory.INSTANCE.create(MaterialApi.class).queryZoneGroups(zone.getZoneId(), pageOffset, pageSize);
    }

    @Override
    public void onCleared() {
        super.onCleared();
    }

}
