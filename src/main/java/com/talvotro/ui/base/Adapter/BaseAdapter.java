package com.talvotro.ui.base.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * List adapter over a list of items that its subclass draws; the list can be swapped for a new
 * one.
 */
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

    protected Context context;
    protected List<T> objects;

    public BaseAdapter(Context context, int resource, List<T> objects) {
        super(context, resource, objects);
        this.context = context;
        this.objects = objects;
    }

    @Override
    public int getCount() {
        return objects.size();
    }

    @Override
    public T getItem(int position) {
        return objects.get(position);
    }

    /**
     * Shows the given list from now on.
     */
    public void updateItemsList(List<T> objects) {
        this.objects = objects;
        notifyDataSetChanged();
    }
}
