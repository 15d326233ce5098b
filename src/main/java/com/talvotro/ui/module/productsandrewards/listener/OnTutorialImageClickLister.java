/*
 * Callback interface with one argument-free click method.
 */
package com.talvotro.ui.module.productsandrewards.listener;

public interface OnTutorialImageClickLister {

    void onClick();

}
