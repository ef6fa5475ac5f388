/*
 * Holds four integer identifiers for xml resources as compile-time constants, with consecutive
 * values from 0x7f14000a to 0x7f14000d.
 */
package com.eltator.library.video.utils;

public final class R$xml {
  public static final int standalone_badge = 0x7f14000a;

  public static final int standalone_badge_gravity_bottom_end = 0x7f14000b;

  public static final int standalone_badge_gravity_bottom_start = 0x7f14000c;

  public static final int standalone_badge_gravity_top_start = 0x7f14000d;
}
