package com.renronor.library.ui.recycleView.interfaces;

/**
 * Interface for last item listeners in a Recycler view.
 */

public interface OnLastItemListener {

    public void onLastItem();

    public void onNotLastItem();
}
