package sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

import g.m.a.b.c.a.f_2;
import g.m.a.b.c.c.g_2;

/**
 * Forwards n1 to loadMore on the fragment's presenter2, and does nothing while presenter2 is null.
 */
public final class FragmentLoadMoreListener implements g_2 {
    public final ListFragment fragment;

    public FragmentLoadMoreListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void n1(f_2 it) {
        ListFragment fragment = this.fragment;
        ListStateCallback listStateCallback = fragment.presenter2;
        if (listStateCallback != null) {
            listStateCallback.loadMore();
        }

    }
}
