/*
 * Route interceptor handed a Chain on each call; Chain declares no members.
 */
package app.route.intercept;

import androidx.annotation.NonNull;

/**
 * 路由拦截器.
 */
public interface RouteInterceptor {
    interface Chain {
    }

    void intercept(@NonNull Chain chain);
}
