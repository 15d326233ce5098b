package com.talvotro.ui.base.ViewPager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Pager adapter over a list of views that can grow and shrink while it is shown. Call
 * notifyDataSetChanged after adding views.
 */
public class DynamicViewPagerAdapter extends PagerAdapter {

    private final ArrayList<View> views = new ArrayList<View>();

    @Override
    public int getItemPosition(Object object) {
        int index = views.indexOf(object);
        return index == -1 ? POSITION_NONE : index;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * Inserts the view at the position.
     *
     * @return the position it was put at
     */
    public int addView(View view, int position) {
        views.add(position, view);
        return position;
    }

    /**
     * Removes the page at the position from the pager and from this adapter.
     *
     * @return the position removed
     */
    public int removeView(ViewPager pager, int position) {
        // The adapter is detached while the list changes, so the pager rebuilds its pages.
        pager.setAdapter(null);
        views.remove(position);
        pager.setAdapter(this);
        return position;
    }

    public View getView(int position) {
        return views.get(position);
    }
}
