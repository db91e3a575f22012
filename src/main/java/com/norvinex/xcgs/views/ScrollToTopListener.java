package com.norvinex.xcgs.views;

/**
 * A page that can bring its list back to the top, e.g. when its tab is tapped again.
 */
public interface ScrollToTopListener {
    void toTop();
}
