/*
 * Holds route interceptors in a TreeMap keyed by integer and hands them out as a list in ascending
 * key order; the constructor registers only a LoginInterceptor, under key 100.
 */
package app.route;

import app.route.intercept.InterceptorProvider;
import app.route.intercept.RouteInterceptor;
import app.route.interceptor.LoginInterceptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/**
 * 拦截器注册列表.
 */
public class InterceptorRegistry implements InterceptorProvider {

    /**
     * 拦截器.
     */
    public TreeMap<Integer, RouteInterceptor> interceptors;

    public InterceptorRegistry() throws Exception {
        interceptors = new TreeMap<Integer, RouteInterceptor>();
        Set<Class<? extends RouteInterceptor>> classes = new HashSet<Class<? extends RouteInterceptor>>();
        RouteInterceptor loginInterceptor = new LoginInterceptor();
        interceptors.put(100, loginInterceptor);
    }

    @Override
    public final List<RouteInterceptor> getInterceptors() {
        // Builds a fresh list on each call, so callers may change it without touching the map;
        // TreeMap ordering means an interceptor put under 50 would come before the one under 100.
        List<RouteInterceptor> list = new ArrayList<RouteInterceptor>();
        Set<Integer> idx = interceptors.keySet();
        for (int key : idx) {
            list.add(interceptors.get(key));
        }
        return list;
    }

}
