/*
 * Pairs an album-marker callback and a lifecycle owner with a coroutine scope. The presenter can
 * then serve as the scope itself, delegating its context to its own MainScope.
 */
package album.selection;

import androidx.lifecycle.LifecycleOwner;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;

public final class ScopedPresenter implements AlbumMarker, CoroutineScope {
   public final AlbumMarker.AlbumMarkerInner callback;
   public final LifecycleOwner lifecycleOwner;
   public final CoroutineScope scope;

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.scope.getCoroutineContext();
   }

   public ScopedPresenter(AlbumMarker.AlbumMarkerInner callback, LifecycleOwner lifecycleOwner) {
      this.callback = callback;
      this.lifecycleOwner = lifecycleOwner;
      // MainScope pairs a SupervisorJob with the main dispatcher, so work launched here runs on
      // the UI thread.
      this.scope = CoroutineScopeKt.MainScope();
   }
}
