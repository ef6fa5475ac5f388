/*
 * Retry handler for PagedListLoader. It sets the loader back to page 1 and calls onLoadMore, so
 * the first-page path shows LOADING and then CONTENT, EMPTY or ERROR. It then runs the loader's
 * retryListener and reports the click to Sensors Data.
 */
package app.list.paging;

import android.view.View;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public final class RetryClickListener implements View.OnClickListener {
    public final PagedListLoader owner;
    public final SmartRefreshLayout refreshLayout;

    public RetryClickListener(PagedListLoader pagedListLoader, SmartRefreshLayout smartRefreshLayout) {
        this.owner = pagedListLoader;
        this.refreshLayout = smartRefreshLayout;
    }

    @Override
    public final void onClick(View view) {
        PagedListLoader pagedListLoader = this.owner;
        SmartRefreshLayout smartRefreshLayout = this.refreshLayout;
        pagedListLoader.page = 1;
        pagedListLoader.onLoadMore(smartRefreshLayout);
        View.OnClickListener onClickListener = pagedListLoader.retryListener;
        // retryListener is optional; a null value skips the extra callback.
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
