/*
 * Declares reporting calls for a typed event with a load flag, a clip action by direction and
 * index, a direction change between channels, and a clip status, reached through the Holder
 * singleton.
 */
package app.video.bridge;

import android.content.Context;

import com.eltator.library.video.bean.clip.Clip;
import com.eltator.library.video.statistics.channel.ClipChannel;
import com.eltator.library.video.statistics.channel.DirectionChannel;

import java.util.Objects;

import app.dex.ValueHolder;

public interface StatsReporter {

    final class Holder implements app.dex.Holder<StatsReporter> {

        public static final Holder INSTANCE = new Holder();

        public final ValueHolder<StatsReporter> proxy = new ValueHolder<>(StatsReporter.class);

        /**
         * Unwraps proxy.value and throws NullPointerException when no reporter has been set, so
         * report calls made before setup fail immediately instead of being silently dropped.
         */
        public StatsReporter get() {
            return Objects.requireNonNull(proxy.value);
        }
    }

    Holder instance = Holder.INSTANCE;

    void reportEvent(Context context, String type, boolean load);

    void reportClipAction(String direction, int idx, Clip clip);

    void reportDirection(DirectionChannel channel, ClipChannel next);

    void reportClip(ClipChannel channel, int status);
}
