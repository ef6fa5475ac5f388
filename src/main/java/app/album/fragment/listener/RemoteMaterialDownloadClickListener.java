/*
 * Handles a tap on a remote material. A locked material only shows a toast. Otherwise the material
 * is set to resource type 4 and passed to the presenter's statistics reporter, together with
 * callbacks that refresh the collection fragment.
 */
package app.album.fragment.listener;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.eltator.vanilla.R;
import com.eltator.vanilla.activity.album.bean.BaseMaterial;
import com.eltator.vanilla.activity.album.fragment.RemoteMaterialCollectionFragment;
import com.eltator.vanilla.activity.album.presenter.RemoteMaterialCollectionPresenter;
import com.eltator.vanilla.activity.album.viewmodel.StatisticsViewModel;

import app.core.VideoUtils;
import album.selection.StatisticsReporter;

public final class RemoteMaterialDownloadClickListener implements View.OnClickListener {

    public final RemoteMaterialCollectionFragment fragment;

    public RemoteMaterialDownloadClickListener(RemoteMaterialCollectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // Reads the local lock flag that the lock and unlock observers write.
        if (fragment.material.isLocalLocked()) {
            VideoUtils.showToastRes(fragment.getContext(), R.string.unlock_tip);
        } else {
            // Set before reportOperation, which receives this same material object.
            fragment.material.setResourceType(4);
            RemoteMaterialCollectionPresenter presenter = fragment.presenter;
            FragmentActivity activity = fragment.requireActivity();
            BaseMaterial material = fragment.material;
            // Each callback is passed twice, and both end in toggleCollect, so any result path
            // refreshes the fragment's collect state.
            FavorListRefreshCallback favorCallback = new FavorListRefreshCallback(fragment);
            FavorStateRefreshCallback stateCallback = new FavorStateRefreshCallback(fragment);
            // 操作辅助类延迟创建
            if (presenter.collectionView == null) {
                // Cached on the presenter, so later taps reuse the first reporter, built with this
                // activity and fragment.
                presenter.collectionView = new StatisticsReporter(activity, fragment);
            }
            presenter.collectionView.reportOperation(material, favorCallback, favorCallback, stateCallback, stateCallback, null, StatisticsViewModel.OperationPosition.LIST);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
