package com.norvinex.xcgs.simplerefresh;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh and load-more container around one content view (its first child, e.g. a
 * RecyclerView). Pulling down while the content is at its top shows the header; released past
 * the header's height it calls onRefresh and keeps the header shown until onRefreshComplete.
 * Pulling up while the content is at its end shows the footer; released past the footer's height
 * it calls onLoadMore and keeps the footer until onLoadMoreComplete. After showNoMore(true) a
 * pull-up shows the bottom view instead and asks for nothing.
 */
public class SimpleRefreshLayout extends ViewGroup {

  public interface OnSimpleRefreshListener {
    void onRefresh();

    void onLoadMore();
  }

  /** Offset moved per pixel of finger travel. */
  private static final float DRAG_RATE = 0.5f;
  private static final int IDLE = 0, REFRESHING = 1, LOADING = 2;

  private View content;
  private IHeaderWrapper header;
  private IFooterWrapper footer;
  private IBottomWrapper bottom;
  private OnSimpleRefreshListener listener;
  private boolean scrollEnable = true;
  private boolean pullUpEnable = true;
  private boolean pullDownEnable = true;
  private boolean noMore;

  private int state = IDLE;
  /** Positive while the header shows, negative while the footer or bottom view shows. */
  private float offset;
  /** +1 while dragging down, -1 while dragging up, 0 when not dragging. */
  private int dragDir;
  private boolean pastThreshold;
  private float downY, lastY;
  private final int touchSlop;
  private final int defaultThreshold;
  private ValueAnimator animator;

  public SimpleRefreshLayout(Context context) {
    this(context, null);
  }

  public SimpleRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    defaultThreshold = (int) (60 * context.getResources().getDisplayMetrics().density);
  }

  /** The first child that is not the header, footer or bottom view is the content. */
  @Override
  public void addView(View child, int index, LayoutParams params) {
    super.addView(child, index, params);
    if (content == null && (header == null || child != header.getHeaderView())
        && (footer == null || child != footer.getFooterView())
        && (bottom == null || child != bottom.getBottomView())) {
      content = child;
    }
  }

  /** Whether the content moves along with the header and footer; if not they slide over it. */
  public void setScrollEnable(boolean scrollEnable) {
    this.scrollEnable = scrollEnable;
    applyOffset();
  }

  public void setPullUpEnable(boolean pullUpEnable) {
    this.pullUpEnable = pullUpEnable;
  }

  public void setPullDownEnable(boolean pullDownEnable) {
    this.pullDownEnable = pullDownEnable;
  }

  public void setOnSimpleRefreshListener(OnSimpleRefreshListener listener) {
    this.listener = listener;
  }

  public void setHeaderView(IHeaderWrapper header) {
    if (this.header != null) {
      removeView(this.header.getHeaderView());
    }
    this.header = header;
    addView(header.getHeaderView());
    header.pullDown();
    applyOffset();
  }

  public void setFooterView(IFooterWrapper footer) {
    if (this.footer != null) {
      removeView(this.footer.getFooterView());
    }
    this.footer = footer;
    addView(footer.getFooterView());
    footer.pullUp();
    showNoMore(noMore);
  }

  public void setBottomView(IBottomWrapper bottom) {
    if (this.bottom != null) {
      removeView(this.bottom.getBottomView());
    }
    this.bottom = bottom;
    addView(bottom.getBottomView());
    showNoMore(noMore);
  }

  /** Ends a refresh started by a pull-down; does nothing when none is running. */
  public void onRefreshComplete() {
    if (state != REFRESHING) {
      return;
    }
    state = IDLE;
    animateTo(0);
    if (header != null) {
      header.pullDown();
    }
  }

  /** Ends a load started by a pull-up; does nothing when none is running. */
  public void onLoadMoreComplete() {
    if (state != LOADING) {
      return;
    }
    state = IDLE;
    if (footer != null) {
      footer.pullUpFinish();
    }
    animateTo(0);
  }

  /** With true, pulling up shows the bottom view ("no more") and no longer calls onLoadMore. */
  public void showNoMore(boolean noMore) {
    boolean shown = !this.noMore && noMore;
    this.noMore = noMore;
    if (footer != null) {
      footer.getFooterView().setVisibility(noMore && bottom != null ? INVISIBLE : VISIBLE);
    }
    if (bottom != null) {
      bottom.getBottomView().setVisibility(noMore ? VISIBLE : INVISIBLE);
      if (shown) {
        bottom.showBottom();
      }
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (content == null || state != IDLE) {
      return super.dispatchTouchEvent(ev);
    }
    switch (ev.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        downY = lastY = ev.getY();
        dragDir = 0;
        break;
      case MotionEvent.ACTION_MOVE: {
        float y = ev.getY();
        float dy = y - lastY;
        lastY = y;
        if (dragDir == 0) {
          float total = y - downY;
          if (total > touchSlop && pullDownEnable && header != null
              && !content.canScrollVertically(-1)) {
            dragDir = 1;
          } else if (total < -touchSlop && pullUpEnable && footer != null
              && !content.canScrollVertically(1)) {
            dragDir = -1;
          }
          if (dragDir == 0) {
            break;
          }
          // The children saw the start of this gesture; from here on it belongs to the pull.
          MotionEvent cancel = MotionEvent.obtain(ev);
          cancel.setAction(MotionEvent.ACTION_CANCEL);
          super.dispatchTouchEvent(cancel);
          cancel.recycle();
          pastThreshold = false;
          dy = total - dragDir * touchSlop;
        }
        dragTo(offset + dy * DRAG_RATE);
        return true;
      }
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        if (dragDir != 0) {
          release();
          return true;
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  private void dragTo(float to) {
    float max = getHeight() > 0 ? getHeight() / 2f : 4 * defaultThreshold;
    offset = dragDir > 0 ? Math.max(0, Math.min(to, max)) : Math.min(0, Math.max(to, -max));
    applyOffset();
    boolean past = Math.abs(offset) >= threshold(dragDir);
    if (past == pastThreshold) {
      return;
    }
    pastThreshold = past;
    if (dragDir > 0) {
      if (past) {
        header.pullDownReleasable();
      } else {
        header.pullDown();
      }
    } else if (!noMore) {
      if (past) {
        footer.pullUpReleasable();
      } else {
        footer.pullUp();
      }
    }
  }

  private void release() {
    int dir = dragDir;
    dragDir = 0;
    if (!pastThreshold || (dir < 0 && noMore)) {
      animateTo(0);
      return;
    }
    // The state is set before the listener runs, so a listener that completes at once works.
    if (dir > 0) {
      state = REFRESHING;
      header.pullDownRelease();
      animateTo(threshold(dir));
      if (listener != null) {
        listener.onRefresh();
      }
    } else {
      state = LOADING;
      footer.pullUpRelease();
      animateTo(-threshold(dir));
      if (listener != null) {
        listener.onLoadMore();
      }
    }
  }

  /** How far to pull before a release counts: the height of the header or footer shown. */
  private int threshold(int dir) {
    View v = dir > 0 ? header.getHeaderView() : footer.getFooterView();
    return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight() : defaultThreshold;
  }

  private void animateTo(float to) {
    if (animator != null) {
      animator.cancel();
    }
    animator = ValueAnimator.ofFloat(offset, to).setDuration(200);
    animator.addUpdateListener(a -> {
      offset = (float) a.getAnimatedValue();
      applyOffset();
    });
    animator.start();
  }

  private void applyOffset() {
    if (header != null) {
      header.getHeaderView().setTranslationY(Math.max(offset, 0));
    }
    if (footer != null) {
      footer.getFooterView().setTranslationY(Math.min(offset, 0));
    }
    if (bottom != null) {
      bottom.getBottomView().setTranslationY(Math.min(offset, 0));
    }
    if (content != null) {
      content.setTranslationY(scrollEnable ? offset : 0);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = MeasureSpec.getSize(widthMeasureSpec);
    int height = MeasureSpec.getSize(heightMeasureSpec);
    int innerWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
    int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      if (child == content) {
        child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(innerHeight, MeasureSpec.EXACTLY));
      } else {
        child.measure(MeasureSpec.makeMeasureSpec(innerWidth, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
      }
    }
    setMeasuredDimension(width, height);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    int left = getPaddingLeft();
    int top = getPaddingTop();
    int bottomEdge = b - t - getPaddingBottom();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      int w = child.getMeasuredWidth();
      int h = child.getMeasuredHeight();
      if (child == content) {
        child.layout(left, top, left + w, top + h);
      } else if (header != null && child == header.getHeaderView()) {
        // Just above the top edge; the offset slides it in.
        child.layout(left, top - h, left + w, top);
      } else {
        // Footer and bottom view wait just below the bottom edge.
        child.layout(left, bottomEdge, left + w, bottomEdge + h);
      }
    }
  }
}
