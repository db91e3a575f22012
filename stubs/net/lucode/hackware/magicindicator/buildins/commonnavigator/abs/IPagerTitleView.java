// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware.magicindicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title of a CommonNavigator; implementations must be Views. While the pager moves from
 * page index to index + 1, title index gets onLeave and title index + 1 onEnter, with the share of
 * the move done (0..1); leftToRight is true when moving towards higher pages.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
