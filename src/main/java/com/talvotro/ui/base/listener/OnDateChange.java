/*
 * Callback that receives a picked date as a Calendar plus its formatted text.
 */
package com.talvotro.ui.base.listener;

import java.util.Calendar;

public interface OnDateChange {
    void updateDate(Calendar calendar, String formattedDate);
}
