/*
 * Holds an immutable pair of long bounds with value equality, so two ranges with the same bounds
 * compare equal and hash alike, letting them serve as hash keys.
 */
package app.cache.range;

public final class Range {
    /**
     * Equality and hash use both bounds. For left 1 and right 2 the hash is 1 * 31 + 2 = 33.
     */
    public final long left;
    public final long right;

    /**
     * The second argument becomes right.
     */
    public Range(long left, long right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public String toString() {
        // Left 1 and right 2 print as Rect(left=1, right=2).
        StringBuilder result = new StringBuilder("Rect(left=");
        result.append(left);
        result.append(",");
        result.append(" right=");
        result.append(right);
        result.append(')');
        return result.toString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Range)) return false;
        Range other = (Range) o;
        if (left != other.left) return false;
        if (right != other.right) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Long.hashCode folds 64 bits into 32, so left 2^32 hashes to 1, the same as left 1;
        // equals still tells them apart.
        int result = Long.hashCode(left);
        result = result * 31 + Long.hashCode(right);
        return result;
    }
}
