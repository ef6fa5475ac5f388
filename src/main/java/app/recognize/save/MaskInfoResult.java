package app.recognize.save;

/**
 * The stored mask nearest below a frame: its frame index, its flag and the path of its file.
 */
public final class MaskInfoResult {
    public final int frame;
    public final boolean imprecise;
    public final String maskPath;

    public MaskInfoResult(int frame, boolean imprecise, String maskPath) {
        this.frame = frame;
        this.imprecise = imprecise;
        this.maskPath = maskPath;
    }
}
