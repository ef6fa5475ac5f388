package sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.ListFragment;

import g.m.a.b.c.a.f_2;
import g.m.a.b.c.c.e_2;

/**
 * Forwards K1 to refresh on the fragment's presenter2, and does nothing while presenter2 is null.
 */
public final class FragmentRefreshListener implements e_2 {
    public final ListFragment fragment;

    public FragmentRefreshListener(ListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void K1(f_2 it) {
        ListFragment fragment = this.fragment;
        ListStateCallback listStateCallback = fragment.presenter2;
        if (listStateCallback != null) {
            listStateCallback.refresh();
        }

    }
}
