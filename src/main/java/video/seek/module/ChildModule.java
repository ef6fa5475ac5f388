package video.seek.module;

/**
 * Seek module of a track's long-press part. Besides its own presenter, drawer and toucher, it
 * holds the presenter, drawer and toucher of the track it belongs to.
 */
public class ChildModule
    <PRESENTER extends SeekModule, DRAWER extends SeekModule, TOUCHER extends SeekModule,
        PARENT_PRESENTER extends SeekModule, PARENT_DRAWER extends SeekModule, PARENT_TOUCHER extends SeekModule>
    extends BaseSeekModule<PRESENTER, DRAWER, TOUCHER> {

    public PARENT_PRESENTER leftModule;

    public PARENT_DRAWER middleModule;

    public PARENT_TOUCHER rightModule;

    /**
     * Replaces all three track modules at once; any argument may be null.
     */
    public final void setTrackComponents(PARENT_PRESENTER left, PARENT_DRAWER middle, PARENT_TOUCHER right) {
        this.leftModule = left;
        this.middleModule = middle;
        this.rightModule = right;
    }
}
