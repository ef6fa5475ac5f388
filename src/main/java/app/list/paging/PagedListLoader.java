/*
 * Drives a paged music list shown in a StateLayout inside a SmartRefreshLayout. It registers
 * itself as both the refresh and the load-more listener, and it fetches pages of 20 items through
 * MontageApi. Each non-empty page is appended to the adapter and advances the page field. That
 * shared field decides the state handling: page 1 alone switches the StateLayout to LOADING, EMPTY
 * or ERROR. onRefresh and RetryClickListener reset the field to 1 and then reuse onLoadMore.
 */
package app.list.paging;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.eltator.library.base.net.response.BaseModel;
import com.eltator.library.base.net.response.BasePageModel;
import com.eltator.refreshlayout.state.StateLayout;
import com.eltator.vanilla.activity.music.library.MusicListFragment;
import com.eltator.vanilla.base.page.BasePageRvAdapter;

import app.core.VideoUtils;
import app.music.library.list.PageResultMapper;
import app.core.net.ServiceFactory;
import app.net.callback.BaseObserver;
import app.network.service.MontageApi;
import app.ui.state.DefaultErrorState;
import app.ui.state.ErrorState;

import io.reactivex.disposables.Disposable;

import java.util.Objects;

public class PagedListLoader implements OnRefreshListener, OnLoadMoreListener {
    /**
     * Must be a MusicListFragment.PageHost at load time, because onLoadMore casts it to reach the
     * fragment's categoryId.
     */
    public Host host;
    public LifecycleOwner lifecycleOwner;
    /**
     * Next page to request, starting at 1; it rises by one after each non-empty response, and
     * refresh and retry reset it to 1.
     */
    public int page = 1;
    public StateLayout stateLayout;
    public SmartRefreshLayout refreshLayout;
    public BasePageRvAdapter adapter;

    public View.OnClickListener retryListener;

    public interface Host {

    }

    public PagedListLoader(LifecycleOwner lifecycleOwner2, StateLayout stateLayout2, SmartRefreshLayout smartRefresh, BasePageRvAdapter basePageRvAdapter,
                           Host host2) {
        if (stateLayout2 == null || smartRefresh == null || basePageRvAdapter == null) {
            throw new RuntimeException("stateLayout == null || refreshLayout == null || basePageRvAdapter == null");
        }
        this.lifecycleOwner = lifecycleOwner2;
        this.stateLayout = stateLayout2;
        this.refreshLayout = smartRefresh;
        this.adapter = basePageRvAdapter;
        this.host = host2;

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);

        ErrorState stateView = stateLayout2.getErrorView();
        // A retry click is wired only when the error view is a DefaultErrorState; other error
        // views get no handler here.
        if (stateView instanceof DefaultErrorState) {
            DefaultErrorState defaultErrorState = (DefaultErrorState) stateView;
            defaultErrorState.refreshView.setOnClickListener(new RetryClickListener(this, smartRefresh));
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout2) {
        Host host2 = this.host;
        // The page is copied so that the query and PageResultMapper use the number at send time,
        // while the callbacks read this.page when the response arrives.
        int currentPage = this.page;
        MusicListFragment fragment = ((MusicListFragment.PageHost) host2).this$0;
        Objects.requireNonNull(fragment);
        // Asks for page currentPage with a page size of 20 for the fragment's categoryId;
        // onSuccess compares against this same 20.
        ServiceFactory.INSTANCE.create(MontageApi.class).getMusicList(currentPage, 20, fragment.categoryId)
                .compose(VideoUtils.toRxTransformer(fragment))
                .map(new PageResultMapper(fragment, currentPage))
                .compose(VideoUtils.toRxTransformer(this.lifecycleOwner))
                .subscribe(new BaseObserver() {
                    @Override
                    public void onSuccess(BaseModel baseModel) {
                        BasePageModel basePageModel = (BasePageModel) baseModel;
                        // On the first page, stop the refresh spinner and show EMPTY when the
                        // response, its result or its list is null or empty, without touching the
                        // adapter.
                        if (PagedListLoader.this.page == 1) {
                            refreshLayout2.finishRefresh();
                            if (basePageModel == null || basePageModel.getResult() == null || basePageModel.getResult().getResultList() == null || basePageModel.getResult().getResultList().size() == 0) {
                                PagedListLoader.this.stateLayout.setState("EMPTY");
                                return;
                            }
                        }
                        if (basePageModel != null && basePageModel.getResult() != null && basePageModel.getResult().getResultList() != null && basePageModel.getResult().getResultList().size() > 0) {
                            PagedListLoader.this.stateLayout.setState("CONTENT");
                            PagedListLoader.this.adapter.addItems(basePageModel.getResult().getResultList());
                            refreshLayout2.finishLoadMore();
                            // A page shorter than 20 counts as the last one, so load-more is
                            // switched off; for example, page 3 returning 7 items disables
                            // load-more and page becomes 4.
                            if (basePageModel.getResult().getResultList().size() != 20) {
                                refreshLayout2.setEnableLoadMore(false);
                            }
                            PagedListLoader.this.page++;
                        }
                    }

                    @Override
                    public void onFailure(String str, @Nullable String str2, @Nullable Throwable th) {
                        // Only a failed first load shows ERROR; a failed later page keeps the
                        // visible list and just ends the load-more footer.
                        if (PagedListLoader.this.page == 1) {
                            refreshLayout2.finishRefresh();
                            PagedListLoader.this.stateLayout.setState("ERROR");
                        }
                        refreshLayout2.finishLoadMore();
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable disposable) {
                        // LOADING covers the list only on the first page, so loading more does not
                        // hide the items already shown.
                        if (PagedListLoader.this.page == 1) {
                            PagedListLoader.this.stateLayout.setState("LOADING");
                        }
                    }
                });

    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout2) {
        // Resetting the page and re-enabling load-more undo an earlier last-page stop before the
        // first page is fetched again.
        this.page = 1;
        refreshLayout2.setEnableLoadMore(true);
        onLoadMore(refreshLayout2);
    }

}
