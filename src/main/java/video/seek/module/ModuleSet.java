/*
 * Extends the presenter, drawer and toucher trio with one ChildModule for each role, all supplied
 * through the constructor and stored as given.
 */
package video.seek.module;

/**
 * Aggregates presenter, drawer, and toucher modules with their sub-modules.
 */
public class ModuleSet extends ModuleTriple {

    public ChildModule presenterModule;

    public ChildModule drawerModule;

    public ChildModule toucherModule;

    public ModuleSet(
        SeekModule presenter,
        SeekModule drawer,
        SeekModule toucher,
        ChildModule presenterModule,
        ChildModule drawerModule,
        ChildModule toucherModule
    ) {
        // The first three arguments fill the fields inherited from ModuleTriple.
        super(presenter, drawer, toucher);
        this.presenterModule = presenterModule;
        this.drawerModule = drawerModule;
        this.toucherModule = toucherModule;
    }
}
