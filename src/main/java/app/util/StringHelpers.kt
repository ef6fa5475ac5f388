// Reaches declarations that Compose and the standard library keep internal.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("StringHelpers")
@file:JvmMultifileClass

package app.util

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.media.MediaPlayer
import android.net.Uri
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.PopupWindow
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import java.io.File
import java.lang.reflect.Type
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.FloatBuffer
import java.util.UUID
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref
import kotlin.math.sin

/**
 * Kotlin's String?.plus renders a null receiver or a null argument as the text "null", so
 * concatObject(null, 5) gives "null5".
 */
inline fun concatObject(a: String?, b: Any?): String = a + b

/**
 * The four strings are appended in order to the caller's builder, which is changed in place, and
 * each null shows up as "null".
 */
inline fun appendFourStrings(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
    sb.append(a).append(b).append(c).append(d)
}

inline fun newBuilderChar(c: Char): StringBuilder = StringBuilder().append(c)

/**
 * The returned string is the builder's whole content, including anything appended before this
 * call, not just a followed by b.
 */
inline fun StringBuilder.appendTwoStrings(a: String?, b: String?): String { append(a); append(b); return toString() }

inline fun concatUri(prefix: String?, uri: Uri?): String = prefix + uri

/**
 * A Boolean is appended as "true" or "false", so appending false and ',' to "x=" returns
 * "x=false,".
 */
inline fun StringBuilder.appendBoolChar(value: Boolean, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

/**
 * This returns the builder rather than a string so callers can keep appending; for example "w", 3,
 * " h", 4, ";" holds "w3 h4;".
 */
inline fun buildMixedString(prefix: String?, a: Int, mid1: String?, b: Int, mid2: String?): StringBuilder = StringBuilder().append(prefix).append(a).append(mid1).append(b).append(mid2)

// `message` only labelled the null check of the looked-up string.
inline fun Context.getStringResource(@androidx.annotation.StringRes resId: Int, message: String?): String = resources.getString(resId)

inline fun concatLong(prefix: String?, value: Long): String = prefix + value

/**
 * Unlike most helpers here, this one only mutates the builder and returns nothing, so the caller
 * must call toString itself.
 */
inline fun StringBuilder.appendStringCharString(head: String?, ch: Char, tail: String?) {
    append(head)
    append(ch)
    append(tail)
}

inline fun StringBuilder.appendLongChar(value: Long, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

inline fun StringBuilder.appendThreeStrings(head: String?, mid: String?, tail: String?): String {
    append(head)
    append(mid)
    append(tail)
    return toString()
}

inline fun StringBuilder.appendStringChar(s: String?, ch: Char): String {
    append(s)
    append(ch)
    return toString()
}

/**
 * Class.name is the binary name, so a nested class shows as Outer$Inner, appended after whatever
 * the builder already holds.
 */
inline fun appendClassName(clazz: Class<*>, builder: StringBuilder): String {
    builder.append(clazz.name)
    return builder.toString()
}

/**
 * This is not inline, and it appends the label that RecyclerView builds for its own exception
 * messages; internal access to exceptionLabel is why the file suppresses visibility errors.
 */
fun appendExceptionLabel(recyclerView: RecyclerView, builder: StringBuilder): String {
    builder.append(recyclerView.exceptionLabel())
    return builder.toString()
}

/**
 * A null message is appended as "null"; the line is logged at error level under tag, and the stack
 * trace is then printed separately to standard error.
 */
inline fun logException(e: Exception, sb: StringBuilder, tag: String?) {
    sb.append(e.message)
    Log.e(tag, sb.toString())
    e.printStackTrace()
}

inline fun newBuilderString(s: String?): StringBuilder = StringBuilder().append(s)

inline fun StringBuilder.appendFloatChar(value: Float, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

/**
 * A List is appended through its toString, so listOf(1, 2) followed by ';' adds "[1, 2];", and a
 * null list adds "null;".
 */
inline fun StringBuilder.appendListChar(value: List<*>?, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

inline fun StringBuilder.appendIntChar(value: Int, ch: Char): String {
    append(value)
    append(ch)
    return toString()
}

inline fun StringBuilder.appendLongString(value: Long, s: String?): String {
    append(value)
    append(s)
    return toString()
}

inline fun appendClassNameString(clazz: Class<*>, builder: StringBuilder, s: String?): String {
    builder.append(clazz.name)
    builder.append(s)
    return builder.toString()
}

inline fun StringBuilder.appendIntString(value: Int, s: String?): String {
    append(value)
    append(s)
    return toString()
}

inline fun concati(prefix: String?, value: Int, suffix: String?): String = prefix + value + suffix

/**
 * The result is always a new empty list; the receiver's elements are not copied into it, and
 * message does not affect the result.
 */
inline fun <T : Any> List<T?>.newArrayListChecked(message: String?): ArrayList<T?> { return ArrayList() }

/**
 * Inflation uses the receiver's context, not parent's. When attachToRoot is true and parent is
 * non-null, the returned view is parent itself rather than the inflated layout; name does not
 * affect the result.
 */
inline fun ViewGroup.inflateLayout(name: String?, @androidx.annotation.LayoutRes layoutRes: Int, parent: ViewGroup?, attachToRoot: Boolean): View = LayoutInflater.from(context).inflate(layoutRes, parent, attachToRoot)

inline fun concatInt(first: String?, second: Int): String = first + second

inline fun concatStrings(first: String?, second: String?): String = first + second

/**
 * Int arithmetic that wraps on overflow, for example value 10, origin 4, scale 3, offset 1 gives
 * 19.
 */
inline fun offsetScaleAdd(value: Int, origin: Int, scale: Int, offset: Int): Int = (value - origin) * scale + offset

inline fun concatThreeStrings(first: String?, second: String?, third: String?): String = first + second + third

/**
 * This checks the path as given, resolved against the process's working directory when relative,
 * and returns false both when nothing is there and when the check cannot be made.
 */
inline fun fileExists(path: String): Boolean = File(path).exists()

/**
 * A Type is appended through its toString, so a plain Class contributes text such as "class
 * java.lang.String".
 */
inline fun concatType(prefix: String?, type: Type?): String = prefix + type

/**
 * Integer division truncates toward zero, so value 7, origin 0, divisor 2, offset 1 gives 4, and
 * -7 in place of 7 gives -2; a divisor of zero throws ArithmeticException.
 */
inline fun offsetDivideAdd(value: Int, origin: Int, divisor: Int, offset: Int): Int = (value - origin) / divisor + offset

/**
 * With value 2, factor 3, addend 1 and scale 0.5 the result is (6 + 1) * 0.5 = 3.5.
 */
inline fun multiplyAddScale(value: Float, factor: Float, addend: Float, scale: Float): Float = (value * factor + addend) * scale

/**
 * copyOf(size) cuts args down to size entries or pads them with nulls, so only the first size
 * values reach the format; formatting uses the default locale, and message does not affect the
 * result.
 */
inline fun formatArgs(args: Array<Any?>, size: Int, format: String, message: String?): String = String.format(format, *args.copyOf(size))

inline fun newBuilderStringIntString(prefix: String?, value: Int, suffix: String?): StringBuilder = StringBuilder().append(prefix).append(value).append(suffix)

/**
 * The product is subtracted from minuend before scaling: value 2, factor 3, minuend 10, scale 0.5
 * gives (10 - 6) * 0.5 = 2.
 */
inline fun scaleDifference(value: Float, factor: Float, minuend: Float, scale: Float): Float = (minuend - value * factor) * scale

inline fun newBuilderStringLongString(prefix: String?, value: Long, suffix: String?): StringBuilder = StringBuilder().append(prefix).append(value).append(suffix)

inline fun newBuilderTwoStrings(a: String?, b: String?): StringBuilder = StringBuilder().append(a).append(b)

inline fun newBuilderThreeStrings(a: String?, b: String?, c: String?): StringBuilder = StringBuilder().append(a).append(b).append(c)

inline fun newBuilderFiveStrings(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder =
    StringBuilder().append(a).append(b).append(c).append(d).append(e)

/**
 * order() changes the byte order of the passed buffer itself, and the float view shares its
 * content from the current position onward, so writes through either one are visible in the other.
 */
inline fun asNativeFloatBuffer(buffer: ByteBuffer): FloatBuffer = buffer.order(ByteOrder.nativeOrder()).asFloatBuffer()

// `name` only labelled the null check of `value`.
inline fun newHashMapChecked(value: String, name: String?): HashMap<Any?, Any?> = HashMap()

/**
 * HashMap accepts a null key and a null value, so the map always holds exactly one entry.
 */
inline fun mapOfEntry(key: String?, value: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map.put(key, value)
    return map
}

/**
 * Multiplication happens before the truncating division: a 5, b 3, divisor 2, offset 1 gives 15 /
 * 2 + 1 = 8.
 */
inline fun multiplyDivideAdd(a: Int, b: Int, divisor: Int, offset: Int): Int = a * b / divisor + offset

/**
 * Only key and entry reach the map, so value and name have no effect on the one-entry result.
 */
inline fun newMapChecked(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map.put(key, entry)
    return map
}

/**
 * Long.hashCode folds the high and low 32 bits together with xor before the addend is added and
 * the sum is multiplied, and the Int math wraps on overflow.
 */
inline fun hashLong(value: Long, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier

inline fun newMapWithEntryChecked(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map.put(key, entry)
    return map
}

inline fun hashString(value: String, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier

/**
 * Float.hashCode is the float's raw bit pattern as an Int, so 1.0f and 1.00001f give very
 * different results.
 */
inline fun hashFloat(value: Float, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier

/**
 * If both keys are equal, the second put replaces the first value and the map holds one entry.
 */
inline fun mapOfTwoEntries(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<String?, String?> {
    val map = HashMap<String?, String?>()
    map.put(firstKey, firstValue)
    map.put(secondKey, secondValue)
    return map
}

/**
 * The exception is only created, never thrown here; the click on view is reported to the analytics
 * helper first, and the caller decides whether to throw what is returned.
 */
inline fun trackClickAndCreateNullPointer(message: String?, view: View?): NullPointerException {
    val exception = NullPointerException(message)
    SensorsDataAutoTrackHelper.trackViewOnClick(view)
    return exception
}

/**
 * The reference starts out holding null, whatever value and name are passed.
 */
inline fun newAtomicReferenceChecked(value: String, name: String?): AtomicReference<Any?> = AtomicReference()

/**
 * offset must be negative to land inside the list: with size 5, offset -1 reads the last element
 * and -2 reads index 3, while 0 or less than -5 throws IndexOutOfBoundsException.
 */
inline fun getAtSizePlus(list: List<*>, offset: Int): Any? = list[list.size + offset]

/**
 * distance counts back from the end, so 1 is the last element; 0 or a distance larger than size
 * throws IndexOutOfBoundsException.
 */
inline fun getAtSizeMinus(list: List<*>, distance: Int): Any? = list[list.size - distance]

/**
 * A failed Result rethrows its stored exception, which relies on the internal Result.Failure type.
 * Any other value is discarded, and a new ObjectRef whose element is null is returned.
 */
fun newObjectRefChecked(result: Any?): Ref.ObjectRef<Any?> {
    if (result is Result.Failure) throw result.exception
    return Ref.ObjectRef()
}

inline fun sineScaleAdd(angle: Double, scale: Double, offset: Double): Double = sin(angle) * scale + offset

/**
 * Each Int is boxed when stored, and a key repeated later in the argument list overwrites the
 * earlier value.
 */
inline fun putFourInts(
    first: Int, map: HashMap<String?, Any?>, firstKey: String?, second: Int, secondKey: String?,
    third: Int, thirdKey: String?, fourth: Int, fourthKey: String?
) {
    map.put(firstKey, first)
    map.put(secondKey, second)
    map.put(thirdKey, third)
    map.put(fourthKey, fourth)
}

/**
 * A LinearInterpolator makes the animated fraction advance at a constant rate over the duration.
 */
inline fun setLinearInterpolator(animator: ValueAnimator) {
    animator.interpolator = LinearInterpolator()
}

/**
 * The decor view serves as the anchor whose window the popup is shown in; gravity, x and y are
 * applied relative to that window.
 */
inline fun showAtDecorView(activity: Activity, window: PopupWindow, gravity: Int, x: Int, y: Int) {
    window.showAtLocation(activity.window.decorView, gravity, x, y)
}

/**
 * Int.hashCode is the value itself, so value 5, addend 1, multiplier 31 gives 186.
 */
inline fun hashInt(value: Int, addend: Int, multiplier: Int): Int = (value.hashCode() + addend) * multiplier

/**
 * The simple name is appended twice around middle, so class Foo with middle "To" and suffix "!"
 * appends "FooToFoo!".
 */
inline fun appendSimpleNames(clazz: Class<*>, builder: StringBuilder, middle: String?, suffix: String?): String {
    builder.append(clazz.simpleName)
    builder.append(middle)
    builder.append(clazz.simpleName)
    builder.append(suffix)
    return builder.toString()
}

/**
 * The listeners are replaced first, so passing null clears them, and reset and stop come before
 * release; once released, the player object cannot be used again.
 */
inline fun releasePlayer(
    player: MediaPlayer,
    preparedListener: MediaPlayer.OnPreparedListener?,
    completionListener: MediaPlayer.OnCompletionListener?
) {
    player.setOnPreparedListener(preparedListener)
    player.setOnCompletionListener(completionListener)
    player.reset()
    player.stop()
    player.release()
}

/**
 * A random version 4 UUID in its 36-character hyphenated form is returned; message does not affect
 * the result.
 */
inline fun randomUuidString(message: String?): String = UUID.randomUUID().toString()

inline fun clearPopupBackground(window: PopupWindow) {
    // A ColorDrawable built with no color draws nothing, so the popup's own background shows
    // through.
    window.setBackgroundDrawable(ColorDrawable())
}

/**
 * Kotlin evaluates the + chain left to right as string concatenation, so "(", 3, ",", 4 gives
 * "(3,4".
 */
inline fun concatTwoInts(prefix: String?, first: Int, middle: String?, second: Int): String = prefix + first + middle + second

inline fun appendIntsAndStrings(builder: StringBuilder, first: Int, middle: String?, second: Int, suffix: String?) {
    builder.append(first)
    builder.append(middle)
    builder.append(second)
    builder.append(suffix)
}

/**
 * With value 10, origin 2, scale 0.5 and offset 1 the result is 8 * 0.5 + 1 = 5.
 */
inline fun subtractScaleAdd(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

inline fun concatFragment(prefix: String?, fragment: Fragment?, suffix: String?): String = prefix + fragment + suffix

// The names below are the other names callers use for the helpers above.

/**
 * (a - b) * c + d, e.g. 10, 4, 0.5, 4 give 7: moves from b toward a by the fraction c when d is b.
 */
inline fun affineOffset(a: Float, b: Float, c: Float, d: Float): Float = (a - b) * c + d

inline fun affineSubtract(value: Float, origin: Float, scale: Float, offset: Float): Float = subtractScaleAdd(value, origin, scale, offset)

/**
 * This uses the same formula as affineOffset: a 6, b 2, t 0.25, c 2 gives 3.
 */
inline fun lerp(a: Float, b: Float, t: Float, c: Float): Float = (a - b) * t + c

inline fun divideOffsetInt(value: Int, origin: Int, divisor: Int, offset: Int): Int = offsetDivideAdd(value, origin, divisor, offset)

inline fun newBuilder(s: String?): StringBuilder = newBuilderString(s)

inline fun newStringBuilder(s: String?): StringBuilder = newBuilderString(s)

/**
 * The caller's builder is mutated, and the returned string includes its earlier content.
 */
inline fun build(builder: StringBuilder, a: String?, b: String?): String = builder.appendTwoStrings(a, b)

inline fun concat(first: String?, second: String?): String = concatStrings(first, second)

inline fun concat3(first: String?, second: String?, third: String?): String = concatThreeStrings(first, second, third)

inline fun appendIndent(builder: StringBuilder, value: Int, ch: Char): String = builder.appendIntChar(value, ch)

inline fun appendBooleanCharToString(builder: StringBuilder, value: Boolean, ch: Char): String = builder.appendBoolChar(value, ch)

inline fun buildFiveStrings(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder = newBuilderFiveStrings(a, b, c, d, e)

/**
 * Each hash*Mix function passes straight through to its hash* counterpart, so both names return
 * identical results.
 */
inline fun hashIntMix(value: Int, addend: Int, multiplier: Int): Int = hashInt(value, addend, multiplier)

inline fun hashFloatMix(value: Float, addend: Int, multiplier: Int): Int = hashFloat(value, addend, multiplier)

inline fun hashLongMix(value: Long, addend: Int, multiplier: Int): Int = hashLong(value, addend, multiplier)

inline fun hashStringMix(value: String, addend: Int, multiplier: Int): Int = hashString(value, addend, multiplier)

/**
 * Every one of these five names ends in newMapChecked, so each returns a map with the single entry
 * key to entry.
 */
inline fun checkedSingletonMap(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> = newMapChecked(value, name, key, entry)

inline fun checkedPairMap(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> = newMapChecked(value, name, key, entry)

inline fun checkedMapOf(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> = newMapChecked(value, name, key, entry)

inline fun mapOf(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> = newMapChecked(value, name, key, entry)

inline fun buildEventMap(value: String, name: String?, key: String?, entry: String?): HashMap<String?, String?> = newMapChecked(value, name, key, entry)

/** A map holding the one entry key to value. */
inline fun <K, V> singletonMap(key: K, value: V): HashMap<K, V> = hashMapOf(key to value)

/** A map holding the one entry key to value; the value comes first. */
inline fun <K, V> singleEntryMap(value: V, key: K): HashMap<K, V> = hashMapOf(key to value)

/**
 * When firstKey equals secondKey, the second value wins.
 */
inline fun mapOfTwoPairs(firstKey: String?, firstValue: String?, secondKey: String?, secondValue: String?): HashMap<String?, String?> =
    mapOfTwoEntries(firstKey, firstValue, secondKey, secondValue)

/** Puts four counts, each under the key that follows it. */
inline fun putFourEntries(
    first: Int, map: MutableMap<String, Any>, firstKey: String, second: Int, secondKey: String,
    third: Int, thirdKey: String, fourth: Int, fourthKey: String
) {
    // Keys and values are non-null here, unlike putFourInts, and a repeated key keeps the last
    // value written.
    map[firstKey] = first
    map[secondKey] = second
    map[thirdKey] = third
    map[fourthKey] = fourth
}

/**
 * This leaves the popup without a visible background, exactly as clearPopupBackground does.
 */
inline fun setTransparentBackground(window: PopupWindow) = clearPopupBackground(window)

inline fun showPopupAtLocation(activity: Activity, window: PopupWindow, gravity: Int, x: Int, y: Int) =
    showAtDecorView(activity, window, gravity, x, y)

inline fun showAtLocation(activity: Activity, window: PopupWindow, gravity: Int, x: Int, y: Int) =
    showAtDecorView(activity, window, gravity, x, y)

/**
 * resetPlayer and releaseMediaPlayer both fully release the player, not just reset it, so the
 * player cannot be reused after either call.
 */
inline fun resetPlayer(
    player: MediaPlayer,
    preparedListener: MediaPlayer.OnPreparedListener?,
    completionListener: MediaPlayer.OnCompletionListener?
) = releasePlayer(player, preparedListener, completionListener)

inline fun releaseMediaPlayer(
    player: MediaPlayer,
    preparedListener: MediaPlayer.OnPreparedListener?,
    completionListener: MediaPlayer.OnCompletionListener?
) = releasePlayer(player, preparedListener, completionListener)

inline fun prepareAnimator(animator: ValueAnimator) = setLinearInterpolator(animator)

/**
 * As with getAtSizePlus, only a negative offset from -1 down to -size reads an element.
 */
inline fun listAtOffsetFromEnd(list: List<*>, offset: Int): Any? = getAtSizePlus(list, offset)

inline fun getFromEnd(list: List<*>, distance: Int): Any? = getAtSizeMinus(list, distance)

inline fun listAtBackOffset(list: List<*>, distance: Int): Any? = getAtSizeMinus(list, distance)

inline fun atOffsetBack(list: List<*>, distance: Int): Any? = getAtSizeMinus(list, distance)

/**
 * The message argument is passed along, but it does not change the UUID that is returned.
 */
inline fun randomUuid(message: String?): String = randomUuidString(message)

inline fun isFileExists(path: String): Boolean = fileExists(path)

inline fun inflate(group: ViewGroup, name: String?, @androidx.annotation.LayoutRes layoutRes: Int, parent: ViewGroup?, attachToRoot: Boolean): View =
    group.inflateLayout(name, layoutRes, parent, attachToRoot)

/**
 * The list's contents are not copied, so the returned list is empty.
 */
inline fun <T : Any> newArrayList(list: List<T?>, message: String?): ArrayList<T?> = list.newArrayListChecked(message)
