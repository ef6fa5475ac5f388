/*
 * Wraps a call to PreviewAvatarFragment.clipBitmap as a Kotlin coroutine body. The four captured
 * values are stored at construction, and invoke forwards them unchanged together with the
 * coroutine's continuation.
 */
package g.p.k.i.photoselect;

import android.graphics.Bitmap;

import com.eltator.vanilla.activity.photoselect.fragment.PreviewAvatarFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * The coroutine body that AvatarClipClick launches: writes the clipped bitmap to path, then hands
 * path to the activity's callback.
 */
public final class ClipBitmapBlock implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final PreviewAvatarFragment fragment;
    public final String path;
    public final Function1<String, Unit> finishBlock;
    public final Bitmap bitmap;

    public ClipBitmapBlock(PreviewAvatarFragment fragment, String path, Function1<String, Unit> finishBlock, Bitmap bitmap) {
        this.fragment = fragment;
        this.path = path;
        this.finishBlock = finishBlock;
        this.bitmap = bitmap;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The scope argument is not passed on; only the continuation reaches clipBitmap, and its
        // return value is handed back as it is.
        return fragment.clipBitmap(path, finishBlock, bitmap, continuation);
    }
}
