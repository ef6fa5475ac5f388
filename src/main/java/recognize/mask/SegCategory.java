/*
 * Class with no fields: equals treats any two SegCategory instances as equal, and toString returns
 * fixed text.
 */
package recognize.mask;

public final class SegCategory {

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        return o instanceof SegCategory;
    }

    @Override
    public int hashCode() {
        throw null;
    }

    @Override
    public String toString() {
        return "SegCategory(path=null, feature=null, category=null)";
    }
}
