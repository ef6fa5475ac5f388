/*
 * Unchecked exception that keeps its text in desc, read through getDesc. The no-argument form
 * gives an empty desc.
 */
package com.eltator.vanilla.activity.video.menu.layer.sticker.helper.listfragment.exception;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class TokenException extends RuntimeException {
    private final String desc;

    public TokenException() {
        this(null, 1, null);
    }

    public TokenException(String desc) {
        super();
        Intrinsics.checkNotNullParameter(desc, "desc");
        this.desc = desc;
    }

    /**
     * Bit 0 of i marks desc as omitted, so (null, 1, null) yields "" and passes the null check.
     */
    public TokenException(String s, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : s);
    }

    public final String getDesc() {
        return this.desc;
    }
}
