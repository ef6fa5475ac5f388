/*
 * Immutable value of a description string and two ints, compared and hashed by all three fields.
 */
package g.p.k.i.c1.blending;

import androidx.annotation.NonNull;

import java.util.Objects;

/**
 * 混合数据
 */
public final class BlendingData {

    public final String des;

    public final int res;

    public final int mode;

    public BlendingData(@NonNull String des, int res, int mode) {
        this.des = des;
        this.res = res;
        this.mode = mode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BlendingData)) {
            return false;
        }
        BlendingData other = (BlendingData) o;
        if (!Objects.equals(des, other.des)) {
            return false;
        }
        if (res != other.res) {
            return false;
        }
        return mode == other.mode;
    }

    @Override
    public int hashCode() {
        // des must be non-null or this throws; with des hash h, res r and mode m the result is (h
        // × 31 + r) × 31 + m, wrapping on int overflow.
        int result = des.hashCode() * 31;
        result = (result + res) * 31;
        return Integer.hashCode(mode) + result;
    }

    @Override
    public String toString() {
        return "BlendingData(des=" + des + ", res=" + res + ", mode=" + mode + ')';
    }
}
