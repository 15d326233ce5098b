/*
 * Callbacks a banner view reports when its ad loads or fails.
 */
package com.renronor.library.ui.recycleView.interfaces;

public interface OnLoadData {
    public void onAdLoaded();

    public void onAdFailedToLoad(int errorCode);
}
