/*
 * Declares a factory for Recorder objects, each with start, stop and reset calls and an EffectInfo
 * listener setter; the factory is reached through the Holder singleton.
 */
package app.video.bridge;

import app.dex.ValueHolder;
import app.thumbnail.loader.EffectInfo;

public interface RecorderFactory {

	final class Holder implements app.dex.Holder<RecorderFactory> {
		
		public static final Holder INSTANCE = new Holder();

		public final ValueHolder<RecorderFactory> proxy = new ValueHolder<>(RecorderFactory.class);
	}

	interface Recorder {
		
		void start();

		void stop();

		void reset();

		void setListener(EffectInfo listener);
	}

	Holder instance = Holder.INSTANCE;

	Recorder create();
}
