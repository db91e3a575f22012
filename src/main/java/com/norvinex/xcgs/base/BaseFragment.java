package com.norvinex.xcgs.base;

/**
 * The same cached-view fragment as main.BaseFragment, under the package some pages import.
 */
public class BaseFragment extends com.norvinex.xcgs.main.BaseFragment {
}
