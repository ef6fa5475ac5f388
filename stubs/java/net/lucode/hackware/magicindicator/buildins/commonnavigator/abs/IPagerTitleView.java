// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), a tab indicator library that no
// registry serves.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A tab title; told when its page is selected, deselected, left or entered. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** The pager scrolls away from this title's page; leavePercent runs from 0 to 1. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** The pager scrolls toward this title's page; enterPercent runs from 0 to 1. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
