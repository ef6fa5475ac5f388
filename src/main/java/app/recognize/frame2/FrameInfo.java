package app.recognize.frame2;

public class FrameInfo {
    public int flag;
    public boolean find;

    public FrameInfo(int flag, boolean find) {
        this.flag = flag;
        this.find = find;
    }

    /** flag 0, not found. */
    public FrameInfo() {
        this(0, false);
    }

    // Each set bit of mask makes the matching argument fall back to its default.
    public FrameInfo(int flag, boolean find, int mask) {
        // For example, mask 3 gives flag 0 and find false, while mask 2 keeps flag and clears
        // find.
        this((mask & 1) != 0 ? 0 : flag, (mask & 2) != 0 ? false : find);
    }

    /**
     * Only the exact value 1 counts; any other nonzero flag gives false.
     */
    public final boolean isFlagged() {
        return this.flag == 1;
    }

    @Override
    public String toString() {
        return "FrameInfo(flag=" + this.flag + ", find=" + this.find + ')';
    }
}
