/*
 * An immutable message pairing a payload of any type, which may be null, with a required
 * WebMessageType.
 */
package app.web.bridge;

import com.eltator.vanilla.js.WebMessageType;

import kotlin.jvm.internal.Intrinsics;

public final class WebMessage<T> {
    public final T data;
    public final WebMessageType type;

    public WebMessage(T data, WebMessageType msgType) {
        // A null type throws here, before either field is set.
        Intrinsics.checkNotNullParameter(msgType, "msgType");
        this.data = data;
        this.type = msgType;
    }
}
