/*
 * Generic callback pair, one for an added object and one for a deleted one, each returning a
 * boolean.
 */
package com.talvotro.ui.module.search.listener;

public interface FilterListener {
    public <T> boolean onAddView(T obj);
    public <T> boolean onDeletedView(T obj);
}
