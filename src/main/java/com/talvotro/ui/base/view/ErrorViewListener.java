/*
 * Callback the error view runs when its refresh button is tapped.
 */
package com.talvotro.ui.base.view;

public interface ErrorViewListener {

    void resetFragmentRequst();

}
