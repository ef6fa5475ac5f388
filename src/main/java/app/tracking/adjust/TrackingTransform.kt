/*
 * Holds a mutable sticker pose: a translation and a rotation on each of the X, Y and Z axes, plus
 * one uniform scale. The array accessors pack or unpack the three axes in X, Y, Z order. Equality
 * and hashing both cover all seven float fields, so two separate transforms with the same values
 * count as equal.
 */
package app.tracking.adjust

class TrackingTransform {
    var translateX: Float = 0f
    var translateY: Float = 0f
    var translateZ: Float = 0f
    var rotateX: Float = 0f
    var rotateY: Float = 0f
    var rotateZ: Float = 0f
    var scale: Float = 1f

    fun getRotates(): FloatArray {
        return floatArrayOf(rotateX, rotateY, rotateZ)
    }

    fun getTranslates(): FloatArray {
        return floatArrayOf(translateX, translateY, translateZ)
    }

    /**
     * Reads only indexes 0 to 2. A shorter array throws, and any extra entries are ignored.
     */
    fun setRotates(rotates: FloatArray) {
        rotateX = rotates[0]
        rotateY = rotates[1]
        rotateZ = rotates[2]
    }

    fun setTranslates(translates: FloatArray) {
        translateX = translates[0]
        translateY = translates[1]
        translateZ = translates[2]
    }

    /**
     * A reference match returns true first. The exact class must match, so an instance of a
     * subclass is never equal to a plain TrackingTransform.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TrackingTransform

        if (translateX != other.translateX) return false
        if (translateY != other.translateY) return false
        if (translateZ != other.translateZ) return false
        if (rotateX != other.rotateX) return false
        if (rotateY != other.rotateY) return false
        if (rotateZ != other.rotateZ) return false
        if (scale != other.scale) return false

        return true
    }

    /**
     * Chains the same seven fields in the same order that equals compares them, multiplying by 31
     * at each step.
     */
    override fun hashCode(): Int {
        var result = translateX.hashCode()
        result = 31 * result + translateY.hashCode()
        result = 31 * result + translateZ.hashCode()
        result = 31 * result + rotateX.hashCode()
        result = 31 * result + rotateY.hashCode()
        result = 31 * result + rotateZ.hashCode()
        result = 31 * result + scale.hashCode()
        return result
    }

}
