/*
 * Callback asking the listener to refresh the visibility of an expand control.
 */
package com.talvotro.ui.base.listener;

public interface OnExpandableTextView {
    void updateExpandTextVisible();
}
