package com.norvinex.xcgs.views;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * A tab title whose colour flips between normal and selected halfway through a swipe, rather than
 * only when the page settles.
 */
public class ColorFlipPagerTitleView extends SimplePagerTitleView {
    private static final float FLIP = 0.5f;

    public ColorFlipPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        setTextColor(leavePercent >= FLIP ? mNormalColor : mSelectedColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        setTextColor(enterPercent >= FLIP ? mSelectedColor : mNormalColor);
    }
}
