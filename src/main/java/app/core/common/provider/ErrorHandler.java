/*
 * Declares a single exception sink, reached through the provider field whose holder singleton
 * keeps a ValueHolder keyed by ErrorHandler.class.
 */
package app.core.common.provider;

import app.dex.Holder;
import app.dex.ValueHolder;

public interface ErrorHandler {

    ErrorHandlerHolder provider = ErrorHandlerHolder.INSTANCE;

    void onError(Exception ex);

    final class ErrorHandlerHolder implements Holder<ErrorHandler> {

        public final ValueHolder<ErrorHandler> lazyService =
                new ValueHolder<>(ErrorHandler.class);

        public static final ErrorHandlerHolder INSTANCE = new ErrorHandlerHolder();

    }
}
