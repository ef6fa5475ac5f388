/*
 * Adapts the LocalResourceLayer list callback to a suspended Kotlin coroutine. On success, each
 * PasterCategory becomes a StickerPagerModel backed by its own StickerListPresenter, and all of
 * these share the presenter's layer context. The continuation then resumes with the resulting
 * pages in input order. On failure it resumes with an exception instead, so the awaiting coroutine
 * throws.
 */
package app.sticker.layer;

import com.eltator.vanilla.activity.video.menu.layer.sticker.PasterCategory;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.StickerLayerPresenter;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.pagemodel.StickerPagerModel;
import com.eltator.vanilla.activity.video.menu.layer.sticker.layer.stickerlist.presenter.StickerListPresenter;

import app.video.layer.download.LocalResourceLayer;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CancellableContinuation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.ResultKt;

public final class StickerCategoriesCallback implements LocalResourceLayer.ListCallback<PasterCategory> {
    public final StickerLayerPresenter presenter;
    public final CancellableContinuation<List<StickerPagerInfo<?>>> continuation;

    public StickerCategoriesCallback(StickerLayerPresenter stickerLayerPresenter, CancellableContinuation<? super List<StickerPagerInfo<?>>> cancellableContinuation){
        this.presenter = stickerLayerPresenter;
        // The double cast narrows the contravariant continuation to the exact list type so it can
        // be resumed directly; it is unchecked and holds because only StickerPagerInfo pages are
        // produced.
        this.continuation = (CancellableContinuation<List<StickerPagerInfo<?>>>) (CancellableContinuation) cancellableContinuation;
    }

    @Override
    public void onLoaded(List<PasterCategory> categories) {
        Intrinsics.checkNotNullParameter(categories, "categories");
        StickerPagerModel.Companion companion = StickerPagerModel.Companion;
        StickerLayerContext layerContext = this.presenter.layerContext;
        Objects.requireNonNull(companion);
        Intrinsics.checkNotNullParameter(categories, "list");
        Intrinsics.checkNotNullParameter(layerContext, "layerContext");
        StickerPagerInfo stickerPagerInfo;
        // An empty categories list yields an empty list, so the coroutine still resumes, just with
        // no pages.
        ArrayList arrayList = new ArrayList();
        for (PasterCategory category : categories) {
            stickerPagerInfo = new StickerPagerModel(category, new StickerListPresenter(category, layerContext));
            arrayList.add(stickerPagerInfo);
        }
        // Kotlin's Result is an inline class, so passing the plain list resumes the continuation
        // with success.
        this.continuation.resumeWith(arrayList);
    }

    @Override
    public void onError() {
        // createFailure wraps the exception so that resumeWith delivers a failure and the
        // suspended caller sees the RuntimeException thrown.
        this.continuation.resumeWith(ResultKt.createFailure(new RuntimeException("loadStickers fai")));
    }
}
