/*
 * Mutable holder of three boolean flags, all false initially.
 */
package g.p.k.i.videoedit;

public class FlagHolder {
    public boolean flagA = false;
    public boolean flagB = false;
    public boolean flagC = false;
}
