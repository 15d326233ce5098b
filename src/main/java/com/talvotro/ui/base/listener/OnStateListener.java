/*
 * Generic callback that reports a state change as an integer code plus an item of any type.
 */
package com.talvotro.ui.base.listener;

public interface OnStateListener {
    <T> void onStateChange(int i, T item);
}
