/*
 * Orders SearchKeyword objects alphabetically by name, ignoring letter case, for any sort that
 * takes a Comparator.
 */
package com.talvotro.model.business.module.common.utilites;

import com.talvotro.model.business.module.places.dto.SearchKeyword;

import java.util.Comparator;

public class SampleComparator implements Comparator<SearchKeyword> {

    @Override
    public int compare(SearchKeyword o1, SearchKeyword o2) {
        return o1.getName().compareToIgnoreCase(o2.getName());
    }
}
