/*
 * Maps four XML resource names to int identifiers, all starting with 0x7f14 and rising by one from
 * 0x7f14000a.
 */
package com.eltator.library.video;

public final class R$xml {
    public static final int standalone_badge = 0x7f14000a;
    public static final int standalone_badge_gravity_bottom_end = 0x7f14000b;
    public static final int standalone_badge_gravity_bottom_start = 0x7f14000c;
    public static final int standalone_badge_gravity_top_start = 0x7f14000d;

    public R$xml() {
    }
}
