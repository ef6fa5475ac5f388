package com.eltator.library.video.bean.config;

import com.eltator.library.video.bean.utils.IVideoUtils;

import i.Metadata;
import i.s.b.Intrinsics;

/**
 * Singleton with a private constructor. configVideoUtils passes the utils to
 * IVideoUtils.Companion.set and returns this, so calls can be chained.
 */
@Metadata
public final class BeanConfig {

    public static final BeanConfig INSTANCE = new BeanConfig();

    private static IVideoUtils mVideoUtils;

    private BeanConfig() {
    }

    public final BeanConfig configVideoUtils(IVideoUtils videoUtils) {
        Intrinsics.e(videoUtils, "videoUtils");
        IVideoUtils.Companion.set(videoUtils);
        return this;
    }
}
