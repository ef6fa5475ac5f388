/*
 * Immutable record of one layer edit, read by LayerStatistics.addRecord: category, data, clip and
 * the mutual flag. Two records are equal only when all four fields match.
 */
package layer.stats;

import com.eltator.library.video.bean.clip.Clip;

import app.util.StringHelpers;

import java.util.Objects;

public final class LayerStatisticsInfo {

    public final String category;
    public final String data;
    public final Clip clip;
    public final boolean mutual;

    public LayerStatisticsInfo(String category, String data, Clip clip, boolean mutual) {
        this.category = category;
        this.data = data;
        this.clip = clip;
        this.mutual = mutual;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LayerStatisticsInfo)) {
            return false;
        }
        LayerStatisticsInfo that = (LayerStatisticsInfo) o;
        if (!Objects.equals(category, that.category)) {
            return false;
        }
        if (!Objects.equals(data, that.data)) {
            return false;
        }
        if (!Objects.equals(clip, that.clip)) {
            return false;
        }
        return mutual == that.mutual;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier chain over the same fields that equals compares, counting
        // nulls as 0 and mutual as 1 or 0, so equal records hash alike. With every field null and
        // mutual true, the result is 1.
        return ((((((category == null ? 0 : category.hashCode()) * 31) + (data == null ? 0 : data.hashCode())) * 31) + (clip == null ? 0 : clip.hashCode())) * 31) + (mutual?1:0);
    }

    @Override
    public String toString() {
        // Writes the fields in declaration order, then passes the mutual flag and ')' as the
        // closing character to StringHelpers.appendBoolChar.
        StringBuilder builder = StringHelpers.newBuilderString("LayerStatisticsInfo(category=").append(category).append(
                ", data=").append(data).append(
                ", clip=").append(clip).append(", mutual=");
        return StringHelpers.appendBoolChar(builder, mutual,')');
    }
}
