// Stand-in for MagicIndicator's IPagerIndicator (net.lucode.hackware.magicindicator).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/** The mark under the selected title of a CommonNavigator; implementations must be Views. */
public interface IPagerIndicator {
    /** Each title's bounds, in the indicator's own coordinates, in tab order. */
    void onPositionDataProvide(List<Rect> positions);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
