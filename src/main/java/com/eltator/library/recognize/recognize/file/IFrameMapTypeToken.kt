package com.eltator.library.recognize.recognize.file

import g.h.b.t.a_2

import java.util.TreeMap

/**
 * Keeps the TreeMap<Int, String> type for readJsonWithType in ReadIFramesResultAction.
 */
class IFrameMapTypeToken : a_2<TreeMap<Int, String>>()
