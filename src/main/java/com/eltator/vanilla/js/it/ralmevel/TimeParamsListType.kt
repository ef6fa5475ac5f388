/*
 * Gson TypeToken subclass that keeps the generic type List<TimeParams?>? available at runtime for
 * parsing.
 */
package com.eltator.vanilla.js.it.ralmevel

import com.google.gson.reflect.TypeToken
import com.eltator.vanilla.js.it.ralmevel.bean.TimeParams

class TimeParamsListType : TypeToken<List<TimeParams?>?>()
