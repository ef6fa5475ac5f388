/*
 * Listener bound to one ListFragment. It reads presenter2 on every callback, so a presenter set
 * after construction is still reached.
 */
package sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

/**
 * Forwards onLoadMore to refresh on the fragment's presenter2, and does nothing while presenter2 is null.
 */
public final class FragmentRefreshListener implements OnLoadMoreListener {
    /**
     * The fragment whose presenter2 receives the call, fixed for the listener's lifetime.
     */
    public final ListFragment fragment;

    public FragmentRefreshListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(RefreshLayout it) {
        ListFragment fragment = this.fragment;
        ListStateCallback listStateCallback = fragment.presenter2;
        if (listStateCallback != null) {
            listStateCallback.refresh();
        }

    }
}
