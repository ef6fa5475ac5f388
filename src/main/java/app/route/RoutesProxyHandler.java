package app.route;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Proxy handler that returns the route table for getRoutes.
 */
public final class RoutesProxyHandler implements InvocationHandler {

    /**
     * 路由
     */
    public final Map<String, Class<?>> routes = new HashMap<>(16);

    @Override
    public Object invoke(final Object proxy, final Method method, final Object[] args) {
        // A call to any method named getRoutes returns the live route map. toString, hashCode and
        // equals work by identity. Every other method gets a new plain Object.
        if (method != null && method.getDeclaringClass() == Object.class) {
            final String name = method.getName();
            if ("equals".equals(name)) {
                return args != null && args.length == 1 && proxy == args[0];
            }
            if ("hashCode".equals(name)) {
                return System.identityHashCode(proxy);
            }
            if ("toString".equals(name)) {
                return getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(proxy));
            }
        }
        return method != null && Intrinsics.areEqual("getRoutes", method.getName()) ? this.routes : new Object();
    }

}
