/*
 * A ViewPager that turns logical page numbers into positions far from zero, so an
 * InfinitePagerAdapter can appear to wrap in both directions. setCurrentItem reduces the requested
 * index modulo the adapter's count and adds an offset of the real count times 100. getCurrentItem
 * undoes this by taking the raw position modulo the real count. With any other adapter the offset
 * is zero, and the pager behaves as a plain pager that wraps requested indexes.
 */
package com.talvotro.ui.base.ViewPager.InfinteViewPager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class InfiniteViewPager extends ViewPager {

    public InfiniteViewPager(Context context) {
        super(context);
    }

    public InfiniteViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter);
        // Runs after super.setAdapter, so the offset is computed from the new adapter and the
        // pager starts on logical page 0.
        setCurrentItem(0);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        int count = getAdapter().getCount();
        // Example with a plain five-page adapter: item 7 becomes 0 + 7 % 5 = 2. Java's % keeps the
        // sign, so item -1 lands one position before the offset rather than on the last page.
        item = getOffsetAmount() + (count == 0 ? 0 : item % count);
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            com.talvotro.ui.base.ViewPager.InfinteViewPager.InfinitePagerAdapter infAdapter =
                    (com.talvotro.ui.base.ViewPager.InfinteViewPager.InfinitePagerAdapter) getAdapter();
            // Example: real count 4 and raw position 402 give 402 % 4 = 2. An empty adapter
            // reports 0 instead of dividing by zero.
            return infAdapter.getRealCount() == 0 ? 0 : super.getCurrentItem() % infAdapter.getRealCount();
        } else {
            return super.getCurrentItem();
        }
    }

    @Override
    public void setCurrentItem(int item) {
        setCurrentItem(item, false);
    }

    /**
     * Get the amount to offset the current item, at the beginning of an item in the dataset.
     *
     * @return the amount to offset the current item.
     */
    private int getOffsetAmount() {
        if (getAdapter() instanceof InfinitePagerAdapter) {
            InfinitePagerAdapter infAdapter = (InfinitePagerAdapter) getAdapter();
            // allow for 100 back cycles from the beginning
            return infAdapter.getRealCount() * 100;
        } else {
            return 0;
        }
    }
}
