// Compiler-generated helpers that no code calls and that need what the build lacks:
// Compose and RenderScript (not among the app's libraries), datastore's package-private
// BinaryWriter, the QQ SDK, and app.text.CharIndexer
// and app.codec.ByteEncoder (not in the tree). Kept out of the build, apart from
// StringHelpers.kt so that the helpers the app calls compile.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:JvmName("StringHelpersOutlines")

package app.util

import android.util.Base64
import androidx.compose.runtime.composeRuntimeError
import androidx.compose.ui.platform.InspectorInfo
import androidx.compose.ui.platform.ValueElementSequence
import androidx.compose.ui.unit.Dp
import androidx.datastore.preferences.protobuf.BinaryWriter
import androidx.renderscript.Allocation
import androidx.renderscript.Element
import app.codec.ByteEncoder
import app.text.CharIndexer
import app.text.CharIndexerAlt
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

inline fun setInspectorDp(value: Float, sequence: ValueElementSequence, key: String, info: InspectorInfo): ValueElementSequence { sequence.set(key, Dp(value)); return info.properties }

inline fun charAtSumAlt(a: Int, b: Int, c: Int, indexer: CharIndexerAlt): Char = indexer.charAt(a + b + c)

inline fun charAtSum(a: Int, b: Int, c: Int, indexer: CharIndexer): Char = indexer.charAt(a + b + c)

inline fun setInspectorName(info: InspectorInfo, infoName: String?, name: String?): ValueElementSequence {
    info.name = name
    return info.properties
}

/**
 * composeRuntimeError always throws, so no value is ever returned.
 */
fun composeError(message: String): KotlinNothingValueException {
    composeRuntimeError(message.toString())
}

inline fun notifyUiError(code: Int, message: String?, detail: String?, listener: IUiListener) {
    listener.onError(UiError(code, message, detail))
}

/**
 * The builder keeps the encoded text, and the buffer receives everything the builder holds,
 * including any earlier content.
 */
inline fun appendBase64(text: String, flags: Int, builder: StringBuilder, buffer: StringBuffer) {
    builder.append(Base64.encodeToString(ByteEncoder.encode(text), flags))
    buffer.append(builder.toString())
}

inline fun isElementCompatible(allocation: Allocation, element: Element): Boolean = allocation.type.element.isCompatible(element)

/**
 * BinaryWriter fills its buffer from the end, so the length is written before the tag in order to
 * follow it on the wire. The length is the number of bytes written since startBytes was taken: 10
 * then 25 gives 15.
 */
inline fun writeLengthAndTag(writer: BinaryWriter, startBytes: Int, fieldNumber: Int, wireType: Int) {
    writer.writeVarint32(writer.totalBytesWritten - startBytes)
    writer.writeTag(fieldNumber, wireType)
}
