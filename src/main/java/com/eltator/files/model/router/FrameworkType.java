/*
 * Enumerates three framework types, each holding a fixed int code from 0 to 2 that getCode returns
 * unchanged.
 */
package com.eltator.files.model.router;

/**
 * 框架类型枚举定义
 */
public enum FrameworkType {
    /**
     * 框架类型MACE
     */
    FRAMEWORK_TYPE_MACE(0),

    /**
     * 框架类型 torch
     */
    FRAMEWORK_TYPE_TORCH(1),

    /**
     * 框架类型 TNN
     */
    FRAMEWORK_TYPE_TNN(2);

    private final int code;

    FrameworkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }
}
