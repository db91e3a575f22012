package com.norvinex.xcgs.simplerefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvinex.xcgs.R;

/**
 * The default header and footer: a line of text telling the pull's stage, with a spinner while
 * the refresh or load runs.
 */
abstract class RefreshStateView extends LinearLayout {
  private final TextView text;
  private final View progress;

  RefreshStateView(Context context, AttributeSet attrs) {
    super(context, attrs);
    View view = LayoutInflater.from(context).inflate(R.layout.view_refresh_state, this, false);
    addView(view);
    text = view.findViewById(R.id.tv_refresh);
    progress = view.findViewById(R.id.pb_refresh);
  }

  void show(int textRes, boolean running) {
    text.setText(textRes);
    progress.setVisibility(running ? VISIBLE : GONE);
  }
}
