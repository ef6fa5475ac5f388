package com.eltator.library.recognize.recognize.file.map

import com.google.gson.reflect.TypeToken

import java.util.TreeSet

/**
 * Gson type token that keeps the TreeSet<Int> element type when imprecise keys are read from JSON.
 */
class ImpreciseKeysTypeToken : TypeToken<TreeSet<Int>>()
