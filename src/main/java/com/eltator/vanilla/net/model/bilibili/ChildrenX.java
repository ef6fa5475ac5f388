package com.eltator.vanilla.net.model.bilibili;

import annotation.Keep2;

/**
 * Final class with no members, marked with Keep2.
 */
@Keep2
public final class ChildrenX {}
