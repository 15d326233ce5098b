package com.renronor.library.ui.recycleView.interfaces;

/**
 * This interface is implemented by the user for storing the user defined onLoadMore() method.
 */
public interface OnLoadMoreListener {
    public void onLoadMore();
}
