/*
 * Callback for a fragment to be told when its host window gains or loses focus.
 */
package com.talvotro.ui.common.interfaces;

public interface FragmentFocus {

    public void onWindowFocusChanged(boolean hasFocus);
    
}
