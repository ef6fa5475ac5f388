/*
 * Immutable path and imprecise flag compared by value: equals matches both fields.
 */
package recognize.mask.map;

import java.util.Objects;

public final class MaskResult {

    public final String path;
    public final boolean imprecise;

    public MaskResult(String path, boolean imprecise) {
        this.path = path;
        this.imprecise = imprecise;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MaskResult)) {
            return false;
        }
        MaskResult other = (MaskResult) o;
        if (!Objects.equals(path, other.path)) {
            return false;
        }
        return imprecise == other.imprecise;
    }

    @Override
    public int hashCode() {
        // Mixes the path hash with 1 or 0, e.g. equal paths differing only in imprecise hash one
        // apart.
        return path.hashCode() * 31 + (imprecise ? 1 : 0);
    }

    @Override
    public String toString() {
        return "MaskResult(path=" + path + ", imprecise=" + imprecise + ')';
    }
}
