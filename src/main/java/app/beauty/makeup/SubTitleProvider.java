/*
 * Supplies a tab label; MakeupTitleAdapter shows getSubTitle() as each tab's text.
 */
package app.beauty.makeup;

public interface SubTitleProvider {
    String getSubTitle();
}
