/*
 * Supplies route interceptors as a list; InterceptorRegistry returns them in ascending key order.
 */
package app.route.intercept;

import java.util.List;

public interface InterceptorProvider {
    List<RouteInterceptor> getInterceptors();
}
