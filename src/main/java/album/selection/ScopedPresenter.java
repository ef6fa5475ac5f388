package album.selection;

import androidx.lifecycle.LifecycleOwner;

import app.coroutine.CoroutineUtils;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;

/**
 * Acts as a coroutine scope by delegating to a scope created for each instance. Coroutines
 * launched through it share that scope's context and lifetime.
 */
public final class ScopedPresenter implements MaterialLoadContract, CoroutineScope {
   public final MaterialLoadContract.MaterialLoadCallback callback;
   public final LifecycleOwner lifecycleOwner;
   public final CoroutineScope scope;

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.scope.getCoroutineContext();
   }

   public ScopedPresenter(MaterialLoadContract.MaterialLoadCallback callback, LifecycleOwner lifecycleOwner) {
      this.callback = callback;
      this.lifecycleOwner = lifecycleOwner;
      this.scope = CoroutineUtils.newScope();
   }
}
