/*
 * Holds two Kotlin lambdas and calls them from the pool's request callback. A rendered bitmap goes
 * to onResult and a failure's exception goes to onError. The request itself is never passed on, so
 * receivers cannot tell which request a result belongs to.
 */
package beauty.render;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import recognize.model.request.RequestCallback;

/**
 * Adapts RequestCallback to two lambdas. Only results and errors are forwarded; start and
 * progress reach neither lambda.
 */
public final class RenderCallback implements RequestCallback<BeautyRenderManager.RendRequest, Bitmap> {
  /**
   * Each lambda is invoked once per matching callback, only after the request and the value have
   * passed their null checks.
   */
  public final Function1<Bitmap, Unit> onResult;
  public final Function1<Exception, Unit> onError;

  @Override
  public void onStart(BeautyRenderManager.RendRequest rendRequest) {
    // A started request produces no callback at all.
    Intrinsics.checkNotNullParameter(rendRequest, "rendRequest");
  }

  @Override
  public void onError(BeautyRenderManager.RendRequest rendRequest, Exception exception) {
    Intrinsics.checkNotNullParameter(rendRequest, "rendRequest");
    Intrinsics.checkNotNullParameter(exception, "exception");
    onError.invoke(exception);
  }

  /**
   * Progress values are dropped, so there is no partial feedback during a render.
   */
  @Override
  public void onProgress(BeautyRenderManager.RendRequest rendRequest, float v) {
    Intrinsics.checkNotNullParameter(this, "this");
  }

  @Override
  public void onSuccess(BeautyRenderManager.RendRequest rendRequest, Bitmap bitmap) {
    Intrinsics.checkNotNullParameter(rendRequest, "rendRequest");
    Intrinsics.checkNotNullParameter(bitmap, "result");
    onResult.invoke(bitmap);
  }

  /**
   * The casts narrow Function1<? super X> to Function1<X>. This holds because each lambda is only
   * ever invoked with an X value.
   */
  public RenderCallback(Function1<? super Bitmap, Unit> onResult, Function1<? super Exception, Unit> onError) {
    this.onResult = (Function1<Bitmap, Unit>) onResult;
    this.onError = (Function1<Exception, Unit>) onError;
  }
}
