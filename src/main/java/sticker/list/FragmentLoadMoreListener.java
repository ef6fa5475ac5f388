/*
 * Listener bound to one ListFragment. It reads presenter2 on every callback, so a presenter set
 * after construction is still reached.
 */
package sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

/**
 * Forwards onRefresh to loadMore on the fragment's presenter2, and does nothing while presenter2 is null.
 */
public final class FragmentLoadMoreListener implements OnRefreshListener {
    /**
     * The fragment whose presenter2 receives the call, fixed for the listener's lifetime.
     */
    public final ListFragment fragment;

    public FragmentLoadMoreListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRefresh(RefreshLayout it) {
        ListFragment fragment = this.fragment;
        ListStateCallback listStateCallback = fragment.presenter2;
        if (listStateCallback != null) {
            listStateCallback.loadMore();
        }

    }
}
