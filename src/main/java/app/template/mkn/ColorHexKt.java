/*
 * Converts an Android color int into a "#AARRGGBB" string by splitting it into its four channels
 * and joining two-digit hex pieces for each.
 */
package app.template.mkn;

import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class ColorHexKt {
    // Formats a color int as "#AARRGGBB"; returns null for a null color.
    public static final String argbToHex(Integer color) {
        String hex;
        if (color == null) {
            return null;
        }
        color.intValue();
        int alpha = Color.alpha(color.intValue());
        int blue = Color.blue(color.intValue());
        int green = Color.green(color.intValue());
        int red = Color.red(color.intValue());
        String alphaHex = toHexByte(alpha);
        String blueHex = toHexByte(blue);
        String greenHex = toHexByte(green);
        String redHex = toHexByte(red);
        StringBuilder sb = new StringBuilder();
        sb.append('#');
        // Channels are read in another order above but appended as alpha, red, green, blue; e.g.
        // 0xFF336699 gives "#ff336699", in lower case because Integer.toHexString is.
        sb.append(alphaHex);
        sb.append(redHex);
        sb.append(greenHex);
        sb.append(blueHex);
        hex = sb.toString();
        return hex;
    }

    // Two-digit, zero-padded hex of the low byte value.
    public static final String toHexByte(int value) {
        String padded;
        // Prefixing "00" gives at least two characters before the last two are kept: 5 becomes
        // "005" then "05", and 255 becomes "00ff" then "ff". Wider values keep only their last two
        // hex digits.
        padded = Intrinsics.stringPlus("00", Integer.toHexString(value));
        String substring = padded.substring(padded.length() - 2, padded.length());
        Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String…ing(startIndex, endIndex)");
        return substring;
    }
}
