package app.util.store;

import android.os.Handler;
import android.os.Message;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

@Metadata
public final class SafeHandler extends Handler {
    public final Handler originHandler;

    public SafeHandler(Handler  cMax) {
        super(cMax.getLooper());
        Intrinsics.e( cMax, "handler");
        this.originHandler = cMax;
    }

    @Override
    public void handleMessage( Message message) {
        Intrinsics.e( message, "msg");
        try {
            originHandler.handleMessage(message);
        } catch (Exception ignore) {

        }
    }
}
