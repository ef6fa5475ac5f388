package video.seek.module;

/**
 * Holds presenter, drawer, and toucher components for seek modules.
 */
public class ModuleTriple {

    public SeekModule presenter;

    public SeekModule drawer;

    public SeekModule toucher;

    /**
     * Stores the three modules as given; any of them may be null, and the fields stay public and
     * reassignable.
     */
    public ModuleTriple(SeekModule presenter, SeekModule drawer, SeekModule toucher) {
        this.presenter = presenter;
        this.drawer = drawer;
        this.toucher = toucher;
    }
}
