package app.template.download;

import h.a.m_2;
import h.a.n_2;
import i.s.b.Intrinsics;

import java.util.List;

public final class DownloadsSource implements n_2 {
    public final List downloads;

    public DownloadsSource(List list) {
        this.downloads = list;
    }

    @Override // h.a.n_2
    public final void a(m_2 it) {
        List downloads = this.downloads;
        Intrinsics.checkNotNullParameter(downloads, "$downloads");
        Intrinsics.checkNotNullParameter(it, "it");
        it.onNext(downloads);
    }
}
