/*
 * Supplies up to three onboarding pages to a ViewPager, at fixed positions for language choice,
 * guide and city. The add methods only raise the page count, and instantiateItem picks the view by
 * position. Each view is built on first request, added to the container once and reused after
 * that, because destroyItem leaves it in place. clear drops the count and all cached views
 * together, so the next instantiateItem calls build fresh views.
 */
package com.talvotro.ui.module.startinitializer.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.startinitializer.view.StartChooseLanguageView;
import com.talvotro.ui.module.startinitializer.view.StartViewCity;
import com.talvotro.ui.module.startinitializer.view.StartViewGuid;

public class StartPageAdapter extends PagerAdapter
{
    /**
     * Number of pages reported to the pager. The constructor brings it to 2, so the city page at
     * position 2 appears only after one more add call raises it to 3.
     */
    private int count = 0;
    private Activity mContext;
    public static final int ADAPTER_POSITION_LANGUAGE_VIEW = 0;
    public static final int ADAPTER_POSITION_GUIDE_VIEW = 1;
    public static final int ADAPTER_POSITION_CITY_VIEW = 2;
    OnStateListener stateListener;
    private StartChooseLanguageView mStartChooseLanguageView;
    private StartViewCity mStartViewCity;
    private StartViewGuid mStartViewGuid;
    
    public StartPageAdapter(Activity context,OnStateListener stateListener)
    {
        this.mContext = context;
        this.stateListener = stateListener;
        // The language and guide pages are counted from the start, giving a count of 2.
        this.addLanguageView();
        this.addGuideView();
    }

    public void addLanguageView()
    {
        count++;
    }

    public void addGuideView()
    {
        count++;
    }
    public void addCityView()
    {
        count++;
    }

    
    @Override
    public int getCount()
    {
        return count;
    }
    
    @Override
    public boolean isViewFromObject(View view, Object object)
    {
        return view==object;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
        // pages are kept in the container and reused
    }
    
    /**
     * Returns the view itself as the page key, which is why isViewFromObject can compare by
     * identity. A position outside 0 to 2 returns null.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position)
    {
        RelativeLayout temp = null;
        if(position==ADAPTER_POSITION_LANGUAGE_VIEW)
        {
            // The view is created and added to the container only when no cached view exists. A
            // second call for the same position returns the view already in the container instead
            // of adding it again.
            if(mStartChooseLanguageView==null)
            {
                mStartChooseLanguageView = new StartChooseLanguageView(mContext,stateListener);
                container.addView(mStartChooseLanguageView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            temp = mStartChooseLanguageView;
        }else if(position==ADAPTER_POSITION_GUIDE_VIEW)
        {
            if(mStartViewGuid==null)
            {
                mStartViewGuid = new StartViewGuid(mContext,stateListener);
                container.addView(mStartViewGuid,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            temp = mStartViewGuid;
        }else if(position==ADAPTER_POSITION_CITY_VIEW)
        {
            if(mStartViewCity==null)
            {
                mStartViewCity = new StartViewCity(mContext ,stateListener);
                container.addView(mStartViewCity,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
            }
            temp = mStartViewCity;
        }
        return temp;
    }
    
    /**
     * Afterwards getCount is 0 and the three getters return null until instantiateItem builds the
     * views again.
     */
    public void clear()
    {
        this.count = 0;
        this.mStartViewGuid = null;
        this.mStartChooseLanguageView = null;
        this.mStartViewCity = null;
        notifyDataSetChanged();
    }
   
    
    public StartChooseLanguageView getmStartChooseLanguageView()
    {
        return mStartChooseLanguageView;
    }
   
    
    public StartViewGuid getmStartViewGuid()
    {
        return mStartViewGuid;
    }
    
    public StartViewCity getmStartViewCity()
    {
        return mStartViewCity;
    }
    
}
