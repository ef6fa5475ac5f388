/*
 * Observable source that runs the actual animation unzip. When subscribed, it unzips the archive
 * at the captured path into the listener's targetFile and emits FileUtils.unzipFile's result as
 * one item. AnimSelectCheckFunction creates it only after a successful download.
 */
package app.caption.adapter.rx;

import com.eltator.library.base.utils.file.FileUtils;
import com.eltator.vanilla.activity.video.menu.layer.caption.adapter.AnimSelectRVAdapter;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.util.Objects;

public final class ReadAnimFileOnSubscribe implements ObservableOnSubscribe {
    public final AnimSelectRVAdapter.DownloadListener adapter;
    public final Object path;

    @Override
    public final void subscribe(ObservableEmitter emitter) {
        final AnimSelectRVAdapter.DownloadListener listener = this.adapter;
        final Object filePath = this.path;
        Objects.requireNonNull(listener);
        // The work runs synchronously inside subscribe, on whichever thread the subscription
        // happens. path must be a String, since it is cast before being wrapped in a File.
        emitter.onNext(FileUtils.unzipFile(new File((String) filePath), listener.targetFile));
    }

    public ReadAnimFileOnSubscribe(AnimSelectRVAdapter.DownloadListener listener, Object filePath) {
        this.adapter = listener;
        this.path = filePath;
    }
}
