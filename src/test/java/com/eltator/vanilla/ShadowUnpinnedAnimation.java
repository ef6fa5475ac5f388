package com.eltator.vanilla;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

/**
 * Test shadow (robolectric.properties): the app's raw anim ids 0x7f01.... (README: Debian's aapt gives
 * type 1 to attributes, so they can't be pinned and name no anim here) load the app's plain fade_in, so
 * the screens that start such an animation in onCreate (MainActivityAnimator.startIconAnim) can start.
 * Every other id loads as it is.
 */
@Implements(AnimationUtils.class)
public class ShadowUnpinnedAnimation {

    @Implementation
    protected static Animation loadAnimation(Context context, int id) {
        if (id >>> 16 == 0x7f01) id = R.anim.fade_in;
        return reflector(AnimationUtilsReflector.class).loadAnimation(context, id);
    }

    @ForType(AnimationUtils.class)
    interface AnimationUtilsReflector {
        @Static
        @Direct
        Animation loadAnimation(Context context, int id);
    }
}
