/*
 * Callback that receives a district string, installed on the tabs through
 * DistrictView.setOnDistrictClick.
 */
package com.talvotro.ui.module.search.listener;

public interface OnDistrictClick {
    void setOnDistrictClick(String district);
}
