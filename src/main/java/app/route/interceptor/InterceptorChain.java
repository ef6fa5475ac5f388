package app.route.interceptor;

import app.route.RouteRequest;
import app.route.intercept.RouteInterceptor;

import java.util.List;

/**
 * 路由拦截链. Holds the interceptors and the position of the next one; proceed hands the request
 * to that interceptor with a chain that points one further.
 */
public final class InterceptorChain implements RouteInterceptor.Chain {

    /**
     * 路由拦截器.
     */
    public final List<RouteInterceptor> interceptors;

    /**
     * 当前路由请求.
     */
    public final RouteRequest request;

    /**
     * Index of the interceptor that proceed calls next.
     */
    public final int index;

    public InterceptorChain(final List<RouteInterceptor> interceptors, final RouteRequest request, final int index) {
        this.interceptors = interceptors;
        this.request = request;
        this.index = index;
    }

    /**
     * Passes the request on. Past the last interceptor nothing happens.
     * @param request 路由请求.
     */
    public void proceed(final RouteRequest request) {
        if (index < interceptors.size()) {
            interceptors.get(index).intercept(new InterceptorChain(interceptors, request, index + 1));
        }
    }
}
