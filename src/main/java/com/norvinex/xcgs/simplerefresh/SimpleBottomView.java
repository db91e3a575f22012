/*
 * Default bottom view: a LinearLayout that sets a fixed background color, adds the inflated
 * view_refresh_bottom layout, and returns itself as the bottom view. Its showBottom does nothing.
 */
package com.norvinex.xcgs.simplerefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.norvinex.xcgs.R;

/**
 * 默认 Bottom View
 */

public class SimpleBottomView extends LinearLayout implements IBottomWrapper {


  public SimpleBottomView(Context context) {
    // The shorter constructors chain down to the three-argument one, so initView runs once on
    // every path.
    this(context, null);
  }

  public SimpleBottomView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SimpleBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }

  private void initView() {
    setBackgroundColor(Color.parseColor("#F5F8F9"));

    // Passing attachToRoot as false returns the inflated view, so it is added only once, through
    // addView.
    addView(LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_bottom, this, false));
  }


  @Override
  public View getBottomView() {
    return this;
  }

  @Override
  public void showBottom() {

  }

}
