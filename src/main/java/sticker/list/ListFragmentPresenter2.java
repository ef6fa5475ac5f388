package sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment;

import j.a.g0;

import java.util.Objects;

public abstract class ListFragmentPresenter2 {

    public g0 scope;
    public h.a.w.a_2 disposables;
    public AbsFragment fragment;

    public ListFragmentPresenter2() {
        this.disposables = new h.a.w.a_2();
    }

    public void attach(AbsFragment view) {
        this.fragment = view;
    }

    public void detach() {
        this.fragment = null;
    }

    public void onShow() {
    }

    public void onHide() {
    }

    /**
     * The scope is dropped, so a later getScope builds a new one. The disposables container itself
     * is kept.
     */
    public void release() {
        g0 scope = this.scope;
        if (scope != null) {
            g.q.a.a_2.K(scope, null);
        }

        this.scope = null;
        this.disposables.d();
    }

    /**
     * The scope is created on first use and again after release, so this never returns null.
     */
    public g0 getScope() {
        if (this.scope == null) {
            this.scope = g.q.a.a_2.g();
        }

        g0 scope = this.scope;
        Objects.requireNonNull(scope);
        return scope;
    }
}
