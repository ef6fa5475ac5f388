/*
 * Declares a single accessor returning an AbsRecord, reached through the Holder singleton whose
 * proxy is keyed by this interface.
 */
package app.video.bridge;

import com.eltator.library.record.AbsRecord;

import app.dex.ValueHolder;

public interface RecordSource {

    final class Holder implements app.dex.Holder<RecordSource> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<RecordSource> proxy = new ValueHolder<>(RecordSource.class);
    }

    Holder instance = Holder.INSTANCE;

    AbsRecord getRecord();
}
