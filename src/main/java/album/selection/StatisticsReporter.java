/*
 * Sends favourite and unfavourite requests for a material and logs a matching analytics event.
 * reportOperation picks the request by two things: whether the resource type is 4, which uses a
 * packageId key, and whether the material is already a favourite. A favourite gets operationType
 * "2" followed by trackCollectCancel, and anything else gets "1" followed by trackCollect. Both
 * tracking methods read shared context fields from the activity-scoped StatisticsViewModel and
 * build the same ordered field map. They differ only in the event name they send.
 */
package album.selection;

import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;

import app.track.impl.TrackerHub;
import app.video.util.VideoUtils;
import app.favor.request.FavorRequests;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class StatisticsReporter {
    public final FragmentActivity activity;
    public final LifecycleOwner lifecycleOwner;

    public StatisticsReporter(FragmentActivity fragmentActivity, LifecycleOwner lifecycleOwner) {
        this.activity = fragmentActivity;
        this.lifecycleOwner = lifecycleOwner;
    }

    /**
     * Each call issues one request and one tracking event. The four callbacks are split by the
     * type-4 case and by the current favourite state, so only one of them is used. Example: a
     * non-type-4 material that is already a favourite sends operationType "2" with resourceId and
     * resourceType to cancelCallback, then calls trackCollectCancel.
     */
    public final void reportOperation(BaseMaterial baseMaterial, FavorRequests.FavorListResultCallback collectCallback, FavorRequests.FavorListResultCallback cancelCallback, FavorRequests.BooleanResultCallback collectPackageCallback, FavorRequests.BooleanResultCallback cancelPackageCallback, String str, StatisticsViewModel.OperationPosition operationPosition) {
        if (baseMaterial.getResourceType() == 4) {
            if (baseMaterial.isFavor()) {
                FavorRequests.requestBooleanResult(this.lifecycleOwner, MapsKt.hashMapOf(TuplesKt.to("operationType", "2"), TuplesKt.to("packageId", baseMaterial.getResourceId())), cancelPackageCallback);
                trackCollectCancel(str, baseMaterial, operationPosition);
                // Returns early so the shared trackCollect call at the end runs only on the "1"
                // paths.
                return;
            }
            FavorRequests.requestBooleanResult(this.lifecycleOwner, MapsKt.hashMapOf(TuplesKt.to("operationType", "1"), TuplesKt.to("packageId", baseMaterial.getResourceId())), collectPackageCallback);
        } else {
            if (baseMaterial.isFavor()) {
                int resourceType = baseMaterial.getResourceType();
                HashMap params = MapsKt.hashMapOf(TuplesKt.to("operationType", "2"), TuplesKt.to("resourceId", baseMaterial.getResourceId()));
                // The resource type is sent as its decimal string, for example 2 becomes "2".
                params.put("resourceType", String.valueOf(resourceType));
                FavorRequests.requestFavorList(this.lifecycleOwner, params, cancelCallback);
                trackCollectCancel(str, baseMaterial, operationPosition);
                return;
            }
            // Only the non-type-4 "1" request can carry the package id from the current activity.
            String packageId = VideoUtils.getCurrentPackageId(this.activity);
            int resourceType = baseMaterial.getResourceType();
            HashMap params = MapsKt.hashMapOf(TuplesKt.to("operationType", "1"), TuplesKt.to("resourceId", baseMaterial.getResourceId()));
            // An empty or null package id is left out of the request rather than sent as an empty
            // value.
            if (!TextUtils.isEmpty(packageId)) {
                params.put("packageId", packageId);
            }
            params.put("resourceType", String.valueOf(resourceType));
            FavorRequests.requestFavorList(this.lifecycleOwner, params, collectCallback);
        }
        trackCollect(str, baseMaterial, operationPosition);
    }

    public final void trackCollectCancel(String str, BaseMaterial baseMaterial, StatisticsViewModel.OperationPosition operationPosition) {
        // ViewModelProvider on the activity returns that activity's existing StatisticsViewModel,
        // so the source, tab and theme fields come from whatever the rest of the screen stored
        // there.
        ViewModel viewModel = new ViewModelProvider(this.activity).get(StatisticsViewModel.class);
        StatisticsViewModel statisticsViewModel = (StatisticsViewModel) viewModel;
        if (str == null) {
            // A null list name falls back to the view model's category.
            str = statisticsViewModel.category;
        }
        String resourceId = baseMaterial.getResourceId();
        String resourceName = baseMaterial.resourceName;
        int resourceType = baseMaterial.getResourceType();
        // A LinkedHashMap keeps the fields in insertion order when they are handed to the tracker.
        Map map = new LinkedHashMap<>();
        map.put("source", statisticsViewModel.source);
        map.put("tab", statisticsViewModel.tab);
        map.put("theme", statisticsViewModel.theme);
        map.put("list", str);
        map.put("code", resourceId);
        // A missing resource name is sent as an empty string rather than null.
        map.put("option", resourceName == null ? "" : resourceName);
        // The numeric resource type is turned into a name by the view model before it is logged.
        map.put("type", statisticsViewModel.typeName(resourceType));
        map.put("mediaSSID", statisticsViewModel.mediaSSID);
        map.put("position", operationPosition.getMDescription());
        map.put("packSSID", statisticsViewModel.packSSID);
        TrackerHub.trackValues("Media_Option_CollectCancel", map);
    }

    public final void trackCollect(String str, BaseMaterial baseMaterial, StatisticsViewModel.OperationPosition operationPosition) {
        ViewModel viewModel = new ViewModelProvider(this.activity).get(StatisticsViewModel.class);
        StatisticsViewModel statisticsViewModel = (StatisticsViewModel) viewModel;
        if (str == null) {
            // A null list name falls back to the view model's category, as in trackCollectCancel.
            str = statisticsViewModel.category;
        }
        String resourceId = baseMaterial.getResourceId();
        String resourceName = baseMaterial.resourceName;
        int resourceType = baseMaterial.getResourceType();
        // Builds the same fields as trackCollectCancel so the two events can be compared field by
        // field.
        Map map = new LinkedHashMap<>();
        map.put("source", statisticsViewModel.source);
        map.put("tab", statisticsViewModel.tab);
        map.put("theme", statisticsViewModel.theme);
        map.put("list", str);
        map.put("code", resourceId);
        map.put("option", resourceName == null ? "" : resourceName);
        map.put("type", statisticsViewModel.typeName(resourceType));
        map.put("mediaSSID", statisticsViewModel.mediaSSID);
        map.put("position", operationPosition.getMDescription());
        map.put("packSSID", statisticsViewModel.packSSID);
        TrackerHub.trackValues("Media_Option_Collect", map);
    }
}
