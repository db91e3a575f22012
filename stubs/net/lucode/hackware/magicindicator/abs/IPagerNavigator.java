// Stand-in for MagicIndicator's IPagerNavigator (net.lucode.hackware.magicindicator).
package net.lucode.hackware.magicindicator.abs;

/** The view a MagicIndicator shows; it is told how the pager moves. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}
