package video.seek.module;

/**
 * Seek module that holds three further modules.
 */
public class ChildModule extends BaseSeekModule {

    public SeekModule leftModule;

    public SeekModule middleModule;

    public SeekModule rightModule;

    /**
     * Replaces all three sub-modules at once; any argument may be null.
     */
    public final void setModules(SeekModule left, SeekModule middle, SeekModule right) {
        this.leftModule = left;
        this.middleModule = middle;
        this.rightModule = right;
    }
}
