/*
 * Shared base for remote material screens. Subclasses supply a readiness check, a text search and
 * a paged group query. loadMaterials chains them: it fetches one page of ten groups, extracts the
 * page records with PageRecordsFunction and expands each group into materials through
 * GroupMaterialsFunction. It then hands results, errors, completion and the subscription to
 * consumers that receive this view model. updateDownloadStates and updatePaths derive each
 * material's download state and local file paths from getSavePath.
 */
package com.eltator.vanilla.activity.album.viewmodel;

import android.annotation.SuppressLint;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import app.core.VideoUtils;
import app.album.material.fetch.ErrorStateConsumer;
import app.album.material.fetch.GroupMaterialsFunction;
import app.album.material.fetch.LoadingStateConsumer;
import app.album.material.fetch.MaterialListConsumer;
import app.album.material.fetch.PageRecordsFunction;
import app.album.material.fetch.SubscribeCompleteAction;
import album.selection.MaterialCallback;

import com.eltator.library.base.net.response.PageModel;
import com.eltator.library.video.utils.download.IDownloadItem;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.bean.MaterialCategoryWrapper;
import com.eltator.vanilla.activity.album.bean.MaterialGroup;
import com.eltator.vanilla.activity.album.bean.album.AlbumVideo;

import io.reactivex.Observable;

import java.io.File;
import java.util.List;

public abstract class RemoteMaterialsViewModel extends AndroidViewModel {

    public final MutableLiveData<List<MaterialCategoryWrapper>> categories = new MutableLiveData<>();
    public MaterialCallback view;

    /**
     * One-based page number passed to fetchGroups; loadMaterials reads it but does not change it.
     */
    public int page = 1;


    public abstract boolean isReady();

    /**
     * Hook with an empty default; a subclass overrides it to act on each loaded group.
     */
    public void onMaterialsLoaded(MaterialGroup category, List<BaseMaterial> material) {}

    public abstract Observable<PageModel<BaseMaterial>> searchMaterials(String content, int page, int size);

    public abstract Observable<PageModel<MaterialGroup>> fetchGroups(int pageOffset, int pageSize);


    public void updateDownloadStates(MaterialGroup category, List<BaseMaterial> materials) {
        // Type 4 groups are left with whatever download state they already had.
        if (category.getResourceType() == 4) return;

        for (BaseMaterial m:materials) {
            // Starts as DOWNLOADED and drops to UN_DOWNLOAD at the first URL whose saved file is
            // missing. With URLs a and b where b's file is absent, the result is UN_DOWNLOAD; a
            // material with no URLs stays DOWNLOADED.
            m.downloadState = IDownloadItem.STATE.DOWNLOADED;
            for (String urlPath: m.getDownloadUrls()) {
                File file = m.getSavePath(urlPath);
                if (!file.exists()) {
                    m.downloadState = IDownloadItem.STATE.UN_DOWNLOAD;
                    break;
                }
            }
        }
    }

    /**
     * Points the material and its album item at the saved file for the origin video URL, and sets
     * the two mkn paths from their own URLs; the album item must be an AlbumVideo or the casts
     * throw ClassCastException.
     */
    public static void updatePaths(BaseMaterial m) {
        m.setPath(m.getSavePath(m.getOriginVideoUrl()).toString());
        m.getAlbumItem().setPath(m.getSavePath(m.getOriginVideoUrl()).toString());
        ((AlbumVideo)m.getAlbumItem()).setMknAttachedPath(m.getSavePath(m.getMknAttachedUrl()).toString());
        ((AlbumVideo)m.getAlbumItem()).setMknPath(m.getSavePath(m.getMknUrl()).toString());
    }

    @SuppressLint("CheckResult")
    public void loadMaterials(@NonNull LifecycleOwner owner) {
        // A subclass that is not ready makes the view show "ERROR" and no request is sent.
        if (!isReady()) {
            view.onLoadFailed("ERROR");
            return;
        }

        // Page size is fixed at 10; concatMap processes groups one after another, keeping their
        // order.
        fetchGroups(page, 10)
                .map(PageRecordsFunction.instance)
                .concatMap(new GroupMaterialsFunction(this))
                .compose(VideoUtils.toRxTransformer(owner))
                .subscribe(new MaterialListConsumer(this), new ErrorStateConsumer(this),
                        SubscribeCompleteAction.instance, new LoadingStateConsumer(this))
                .isDisposed();
    }

    public RemoteMaterialsViewModel(@NonNull Application application) {
        super(application);
    }
}
