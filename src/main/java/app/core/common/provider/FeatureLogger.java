/*
 * Declares a logging hook that takes a feature and a TreeMap keyed by integer, so its entries come
 * in ascending key order. It is reached through the provider field, and its holder singleton
 * offers no getInstance.
 */
package app.core.common.provider;

import com.eltator.library.recognize.bean.map.feature.FeatureEnum;

import app.dex.Holder;
import app.dex.ValueHolder;

import java.util.TreeMap;

public interface FeatureLogger {

    FeatureLoggerHolder provider = FeatureLoggerHolder.INSTANCE;

    void logFeature(String select, FeatureEnum featureEnum, String s,
                    TreeMap<Integer, String> map);

    final class FeatureLoggerHolder implements Holder<FeatureLogger> {

        public final ValueHolder<FeatureLogger> lazyService =
                new ValueHolder<>(FeatureLogger.class);

        public static final FeatureLoggerHolder INSTANCE = new FeatureLoggerHolder();
    }
}
