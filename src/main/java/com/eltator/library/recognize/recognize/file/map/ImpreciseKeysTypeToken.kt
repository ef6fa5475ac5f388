package com.eltator.library.recognize.recognize.file.map

import g.h.b.t.a_2

import java.util.TreeSet

/**
 * Keeps the TreeSet<Int> type for readJsonWithType in ReadImpreciseKeysResultAction.
 */
class ImpreciseKeysTypeToken : a_2<TreeSet<Int>>()
