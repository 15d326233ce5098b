/*
 * Callback that receives login data as a map from string keys to values.
 */
package com.talvotro.ui.common.interfaces;

import java.util.HashMap;

public interface OnLoginData {
    public void onLoginData(HashMap<String, Object> map);
}
