/*
 * Four callbacks for upward and downward scrolling and for reaching the top or the bottom.
 */
package com.talvotro.ui.base.CustomListView.ScrollDetectableListView;

public interface OnDetectScrollListener {
    void onUpScrolling();
    void onDownScrolling();
    void onBottomScrolled();
    void onTopScrolled();
}
