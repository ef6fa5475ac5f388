/*
 * Pairs a data value with an extra value and makes two instances equal only when both parts are
 * equal and the class matches exactly, with a hash built from the same parts.
 */
package app.selector

class SelectItem<out T>(val data: T, val extra: Any?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (javaClass != other?.javaClass) {
            return false
        }
        other as SelectItem<*>
        if (data != other.data) {
            return false
        }
        if (extra != other.extra) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = data?.hashCode() ?: 0
        result = 31 * result + (extra?.hashCode() ?: 0)
        return result
    }
}
