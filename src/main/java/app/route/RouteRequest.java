package app.route;

import android.os.Bundle;

import kotlin.jvm.internal.Intrinsics;

/**
 * One navigation as passed through the interceptor chain. target holds the Activity or Fragment
 * that the route starts from.
 */
public final class RouteRequest {

    /**
     * 路由目标.
     */
    public final RouteTarget wrapper;

    /**
     * 目标对象.
     */
    public final Object target;

    /**
     * 传递的数据.
     */
    public final Bundle extras;

    /**
     * requestCode.
     */
    public final int requestCode;

    /**
     * 页面 flags.
     */
    public final int flags;

    /**
     * 创建RouteRequest.
     * @param wrapper 路由目标.
     * @param target 目标对象.
     * @param bundle 传递数据
     * @param requestCode requestCode.
     * @param flags 页面 flags.
     */
    public RouteRequest(final RouteTarget wrapper, final Object target, final Bundle bundle,
                        final int requestCode, final int flags) {
        Intrinsics.checkNotNullParameter(wrapper, "wrapper");
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        this.wrapper = wrapper;
        this.target = target;
        // The builder's bundle is stored as is, so extras added to the builder afterwards also
        // appear here.
        this.extras = bundle;
        this.requestCode = requestCode;
        this.flags = flags;
    }

}
