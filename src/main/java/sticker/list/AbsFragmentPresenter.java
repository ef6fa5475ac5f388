/*
 * Base presenter for sticker list fragments. It holds the attached fragment, an RxJava
 * CompositeDisposable and a coroutine scope created on demand. getScope makes a MainScope on first
 * use. release cancels and drops that scope and clears the disposables, so a later getScope starts
 * a fresh scope.
 */
package sticker.list;

import com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.AbsFragment;

import io.reactivex.disposables.CompositeDisposable;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

import java.util.Objects;

public abstract class AbsFragmentPresenter {

    public CoroutineScope scope;
    public CompositeDisposable disposables;
    public AbsFragment fragment;

    public AbsFragmentPresenter() {
        this.disposables = new CompositeDisposable();
    }

    public void attach(AbsFragment view) {
        this.fragment = view;
    }

    public void detach() {
        this.fragment = null;
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void onShow() {
    }

    public void onHide() {
    }

    public void release() {
        CoroutineScope scope = this.scope;
        if (scope != null) {
            CoroutineScopeKt.cancel(scope, null);
        }

        this.scope = null;
        this.disposables.clear();
    }

    public CoroutineScope getScope() {
        if (this.scope == null) {
            this.scope = CoroutineScopeKt.MainScope();
        }

        CoroutineScope scope = this.scope;
        Objects.requireNonNull(scope);
        return scope;
    }
}
