/*
 * Generic varargs callback for pushing any number of update values.
 */
package com.talvotro.ui.module.search.listener;

public interface OnPopupUpdateListener {
    public <T> void onPopupUpdate(T... objs);
}
