/*
 * Value event carrying a clip position, which is not range-checked. Events are equal when their
 * positions match, and the hash is the position itself.
 */
package app.template.edit.model;

public final class SelectVideoClipEvent {
    public final int position;

    public SelectVideoClipEvent(int position) {
        this.position = position;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SelectVideoClipEvent)) {
            return false;
        }
        SelectVideoClipEvent other = (SelectVideoClipEvent) o;
        if (position != other.position) return false;
        return true;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(position);
    }

    @Override
    public String toString() {
        return "SelectVideoClipEvent(position=" + position + ')';
    }


}
