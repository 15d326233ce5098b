/*
 * Builds a horizontal strip of category labels, where each page of the pager is a bold, centred
 * TextView made on demand from the category array. The view itself is returned as the page key, so
 * isViewFromObject compares by identity and destroyItem removes that same view. Tapping a label
 * smooth-scrolls the ViewPager passed in to that label's position, so the strip can drive paging
 * by touch.
 */
package com.talvotro.ui.module.places.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.CategoryCriteria;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

public class CategoriesViewPagerAdapter extends PagerAdapter
{
	
	private static final String TAG = "CategoriesViewPagerAdapter";

	private Context mContext;
	/**
	 * Must be non-null, because getCount reads its length directly.
	 */
	private CategoryCriteria[] mCategoriesList;
	private ViewPager mCategoriesViewPager;
	private int previousItem=1;

	public CategoriesViewPagerAdapter(Context context, CategoryCriteria[] categoryArray, ViewPager categoriesViewPager) {
		mContext = context;
		mCategoriesList = categoryArray;
		mCategoriesViewPager = categoriesViewPager;
	}

	@Override
	public int getCount() {
		return mCategoriesList.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the exact TextView that instantiateItem returned for that page.
		return view == object;
	}


	@Override
	public Object instantiateItem(ViewGroup container, int position) {

		LogUtility.writeInfoLog(TAG, " instantiateItem() : position : " +position);
		// Make Category Items
		final int pos = position;

		final TextView view = new TextView(mContext);

		// Weight 1.0 lets the label share the row's spare width equally with its siblings.
		TableRow.LayoutParams paramsExample = new TableRow.LayoutParams(TableRow.LayoutParams.WRAP_CONTENT, TableRow.LayoutParams.WRAP_CONTENT, 1.0f);
		view.setLayoutParams(paramsExample);

		// getDimension already returns the size scaled to pixels, so the unit is given as PX to
		// avoid scaling it twice.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.font_size_15sp));
		view.setText(mCategoriesList[pos].getName());
		// The colour depends only on the position: page 2 is always blue and every other page is
		// gray, whatever page is current.
		if(position==2)
			view.setTextColor(ResourceUtility.getColor(mContext,R.color.main_font_blue_color));
		else
			view.setTextColor(ResourceUtility.getColor(mContext,R.color.gray_categories_font));
		view.setTypeface(null, Typeface.BOLD);
		view.setGravity(Gravity.CENTER);
        view.setTag(pos);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // parseInt throws NumberFormatException if the category id is not numeric; the
                // value is only used in the log line below.
                int catID=Integer.parseInt(mCategoriesList[pos].getId());
                
	    		LogUtility.writeInfoLog(TAG, " instantiateItem() : position : " +pos 
	    				+ "current item " +  mCategoriesViewPager.getCurrentItem() 
	    				+ "catNum : " + catID
	    				+ "tag : " + view.getTag());
	    		// pos is captured when the view is built, so a tap on the third label (pos 2)
	    		// scrolls to page 2 with animation.
	    		mCategoriesViewPager.setCurrentItem(pos,true);
            }
        });
		// The view must be added to the container before it is returned as the page key, or the
		// page stays blank.
		container.addView(view);

		return view;
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		container.removeView((View) object);
	}

}
