/*
 * Single-method callback for a RecoHelp click, with no arguments or result.
 */
package app.seek.recognize.track;

public interface RecoHelpClickListener {
    void onRecoHelpClick();
}
