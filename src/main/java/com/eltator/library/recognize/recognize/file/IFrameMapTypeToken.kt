/*
 * Gson type token that keeps the TreeMap<Int, String> type when JSON is read back.
 */
package com.eltator.library.recognize.recognize.file

import com.google.gson.reflect.TypeToken

import java.util.TreeMap

class IFrameMapTypeToken : TypeToken<TreeMap<Int, String>>()
