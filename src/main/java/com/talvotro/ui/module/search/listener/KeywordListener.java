/*
 * Callbacks for added or deleted keyword items and a selected zone; SearchCriteriaButton
 * implements them.
 */
package com.talvotro.ui.module.search.listener;

import com.talvotro.ui.module.places.view.SearchKeywordItem;

public interface KeywordListener {
    public void onKeywordAdded(SearchKeywordItem keyword);
    public void onKeywordDeleted(SearchKeywordItem keyword);
    public void zoneAdded(String currentSelectedZone);
}
