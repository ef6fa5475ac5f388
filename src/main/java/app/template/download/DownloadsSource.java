/*
 * An ObservableOnSubscribe that emits the captured list to each subscriber as one onNext item and
 * does not call onComplete.
 */
package app.template.download;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DownloadsSource implements ObservableOnSubscribe {
    public final List downloads;

    public DownloadsSource(List list) {
        this.downloads = list;
    }

    @Override
    public final void subscribe(ObservableEmitter it) {
        List downloads = this.downloads;
        Intrinsics.checkNotNullParameter(downloads, "$downloads");
        Intrinsics.checkNotNullParameter(it, "it");
        // The whole list is a single item, not one item per element.
        it.onNext(downloads);
    }
}
