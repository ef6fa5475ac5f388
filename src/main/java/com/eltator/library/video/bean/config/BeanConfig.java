/*
 * Holds one shared configuration object; configVideoUtils installs the given video utilities
 * through IVideoUtils.Companion.set and returns the same instance so calls can chain.
 */
package com.eltator.library.video.bean.config;

import com.eltator.library.video.bean.utils.IVideoUtils;

import kotlin.jvm.internal.Intrinsics;

public final class BeanConfig {

    public static final BeanConfig INSTANCE = new BeanConfig();

    private static IVideoUtils mVideoUtils;

    private BeanConfig() {
    }

    public final BeanConfig configVideoUtils(IVideoUtils videoUtils) {
        Intrinsics.checkNotNullParameter(videoUtils, "videoUtils");
        IVideoUtils.Companion.set(videoUtils);
        return this;
    }
}
