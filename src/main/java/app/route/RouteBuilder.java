/*
 * Fluent builder that collects a source Fragment, intent flags and extras for a RouteTarget, then
 * on start wraps them with the request code in a RouteRequest and passes it into an
 * InterceptorChain starting at index 0. from must be called before start.
 */
package app.route;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.eltator.vanilla.route.exception.ContextUndefinedException;

import app.route.intercept.RouteInterceptor;
import app.route.interceptor.InterceptorChain;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class RouteBuilder {

    /**
     * 路由目标.
     */
    public final RouteTarget routeWrapper;

    /**
     * 传递的数据.
     */
    public final Bundle extras;

    /**
     * 路由拦截器.
     */
    public final List<RouteInterceptor> interceptors;

    /**
     * flags.
     */
    public int flags;

    /**
     * fragment.
     */
    public Fragment fragment;

    /**
     * 创建RouteBuilder.
     * @param routeWrapper 路由目标.
     * @param interceptors 路由拦截器.
     */
    @SuppressWarnings("unchecked")
    public RouteBuilder(final RouteTarget routeWrapper,
                        final List<? extends RouteInterceptor> interceptors) {
        Intrinsics.checkNotNullParameter(routeWrapper, "routeWrapper");
        Intrinsics.checkNotNullParameter(interceptors, "interceptors");
        this.routeWrapper = routeWrapper;
        this.interceptors = (List<RouteInterceptor>) interceptors;
        // One Bundle per builder; every with* call writes into it and the RouteRequest receives
        // this same object, so a repeated key keeps its last value.
        this.extras = new Bundle();
    }

    /**
     * The fragment.
     * @param context Fragment.
     * @return RouteBuilder.
     */
    public final RouteBuilder from(final Fragment context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.fragment = context;
        return this;
    }

    /**
     * Intent flags.
     * @param flags Int
     * @return RouteBuilder
     */
    public final RouteBuilder addFlags(final int... flags) {
        Intrinsics.checkNotNullParameter(flags, "flags");
        int length = flags.length;
        int i;
        // Flags are ORed in and accumulate across calls: 0x10000000 then 0x04000000 gives
        // 0x14000000, and an empty call changes nothing.
        for (i = 0; i < length; ++i) {
            int flag = flags[i];
            this.flags = this.flags | flag;
        }
        return this;
    }

    /**
     * withString.
     * @param key key.
     * @param value 值.
     * @return RouteBuilder.
     */
    public final RouteBuilder withString(final String key, final String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.extras.putString(key, value);
        return this;
    }

    public final RouteBuilder withSerializable(final String key, final java.io.Serializable value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        this.extras.putSerializable(key, value);
        return this;
    }

    public final void start(final int requestCode) {
        try {
            // A missing fragment is reported as ContextUndefinedException before any request is
            // built.
            if (this.fragment == null) {
                throw new ContextUndefinedException();
            } else {
                // The chain is built at index 0 with the full interceptor list, even an empty one,
                // and proceed receives the same request the chain holds.
                RouteRequest routePost = new RouteRequest(this.routeWrapper, this.fragment, this.extras, requestCode, this.flags);
                (new InterceptorChain(this.interceptors, routePost, 0)).proceed(routePost);
            }
        } catch (Throwable throwable) {
            // Every throwable, including the ContextUndefinedException above, leaves start
            // unwrapped even though start declares no checked exceptions.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * 不声明地重新抛出异常.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable is thrown as is while the
        // compiler treats it as unchecked; the method never returns, and its RuntimeException
        // return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
