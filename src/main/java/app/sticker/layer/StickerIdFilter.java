/*
 * RxJava filter that keeps only sticker detail responses whose sticker id is non-null; the shared
 * INSTANCE holds no state.
 */
package app.sticker.layer;

import com.eltator.vanilla.net.model.sticker.StickerMenuResponse;

import io.reactivex.functions.Predicate;

import kotlin.jvm.internal.Intrinsics;

public final class StickerIdFilter implements Predicate {
    public static final StickerIdFilter INSTANCE = new StickerIdFilter();

    @Override
    public final boolean test(Object obj) {
        // Each item must be a StickerDetailResponse; any other type fails with ClassCastException.
        StickerMenuResponse.StickerDetailResponse stickerDetailResponse = (StickerMenuResponse.StickerDetailResponse) obj;
        Intrinsics.checkNotNullParameter(stickerDetailResponse, "detailResponse");
        return stickerDetailResponse.getStickerId() != null;
    }
}
