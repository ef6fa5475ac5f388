/*
 * Formats a count for display. Negatives become "0" and counts up to 10000 print as plain digits.
 * Larger counts are scaled to one decimal place and followed by a ten-thousand or hundred-million
 * unit string from resources.
 */
package app.tordevia;

import com.eltator.vanilla.R;

import app.core.VideoUtils;

import java.text.DecimalFormat;

public final class FormatCountKt {
    public static final String formatCount(long count) {
        String str;
        if (count < (long) 0) {
            return "0";
        } else if ((long) 0 <= count && 10000 >= count) {
            return String.valueOf(count);
        } else {
            boolean insureTensOfThousands = 10000 <= count && 99999999 >= count;
            float param = (float) count;
            DecimalFormat oneDecimal = new DecimalFormat("0.0");
            // Example: 123456 / 10000 = 12.3456, formatted as "12.3" plus the ten-thousand unit.
            // Counts above 99999999 are divided by 100000000 instead.
            if (insureTensOfThousands) {
                str = new StringBuilder().append(oneDecimal.format(Float.valueOf(param / (float) 10000))).append(VideoUtils.appContext.getResources().getString(R.string.unit_count_ten_thousand)).toString();
            } else {
                str = new StringBuilder().append(oneDecimal.format(Float.valueOf(param / (float) 100000000))).append(VideoUtils.appContext.getResources().getString(R.string.unit_count_hundred_million)).toString();
            }
            return str;
        }
    }
}
