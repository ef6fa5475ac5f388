package com.eltator.vanilla.net.model.bilibili;

import androidx.annotation.Keep;

/**
 * Final class with no members, marked with Keep.
 */
@Keep
public final class ChildrenX {}
