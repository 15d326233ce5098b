/*
 * Builds one bold, centered TextView page for each SearchKeyword in a ViewPager of category tabs.
 * Tapping a page asks the same ViewPager to scroll to that page with animation. The keyword array
 * and the ViewPager are kept from construction, and both getCount and instantiateItem index that
 * array, so its length must not change while the pager is attached.
 */
package com.talvotro.ui.module.realstate.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class CategoriesRealStateViewPagerAdapter extends PagerAdapter {

    private static final String TAG = "CategoriesViewPagerAdapter";
    private Context mContext;
    private SearchKeyword[] mCategoriesList;
    private ViewPager mCategoriesViewPager;
    private int previousItem = 1;

    public CategoriesRealStateViewPagerAdapter(Context context, SearchKeyword[] categoryList, ViewPager mCategoriesViewPager) {
        mContext = context;
        mCategoriesList = categoryList;
        this.mCategoriesViewPager = mCategoriesViewPager;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        LogUtility.writeInfoLog(TAG, " instantiateItem() : position : " + position);
        final TextView view = new TextView(mContext);

        // getDimension returns a size already scaled to pixels for the screen density, so
        // COMPLEX_UNIT_PX is used to keep the text from being scaled a second time.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_16sp));

        view.setText(mCategoriesList[position].getName());

        // Only the page at index 2 is blue and every other index is gray; the color is fixed when
        // the page is created, not when the current item changes.
        if (position == 2) {
            view.setTextColor(ResourceUtility.getColor(mContext, R.color.main_font_blue_color));
        } else {
            view.setTextColor(ResourceUtility.getColor(mContext, R.color.gray_categories_font));
        }
        view.setTypeface(null, Typeface.BOLD);
        view.setGravity(Gravity.CENTER);
        view.setTag(position);
        final int pos = position;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Integer.parseInt throws NumberFormatException when the keyword id is not a
                // decimal integer, and then the tap fails before the pager can move.
                int catNumber = Integer.parseInt(mCategoriesList[pos].getId());
                LogUtility.writeInfoLog(TAG, " instantiateItem() : position : " + pos + "current item " + mCategoriesViewPager.getCurrentItem() + "catNum : " + catNumber + "tag : " + view.getTag());
                mCategoriesViewPager.setCurrentItem(pos, true);
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return mCategoriesList.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
