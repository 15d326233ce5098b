/*
 * Abstract base for search fragments, each of which must supply a defaultSearch() action.
 */
package com.talvotro.ui.module.search.fragment;

import com.talvotro.ui.base.IcityBaseFragment;

public abstract  class SearchFragment extends IcityBaseFragment {
    public abstract void defaultSearch();
}
