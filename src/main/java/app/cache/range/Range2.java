package app.cache.range;

public final class Range2 {
    /**
     * Equality and hash use both bounds. For left 1 and right 2 the hash is 1 * 31 + 2 = 33.
     */
    public final long left;
    public final long right;

    /**
     * The second argument becomes right.
     */
    public Range2(long left, long top) {
        this.left = left;
        this.right = top;
    }

    @Override
    public String toString() {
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
        if (!(o instanceof Range2)) return false;
        Range2 range2 = (Range2) o;
        if (left != range2.left) return false;
        if (right != range2.right) return false;
        return true;
    }

    @Override
    public int hashCode() {
        int result = Long.hashCode(left);
        result = result * 31 + Long.hashCode(right);
        return result;
    }
}
