/*
 * Builds the two pages of the mobile activation pager. The first page adds a number and is seeded
 * with the current number; the second verifies it. Both fragments are created once, in the
 * constructor, and served by position.
 */
package com.talvotro.ui.module.activation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotro.ui.module.activation.fragment.AddMobileFragment;
import com.talvotro.ui.module.activation.fragment.VerfiyMobileFragment;

import java.util.ArrayList;
import java.util.List;

public class AddMobileFragmentPagerAdapter extends FragmentStatePagerAdapter
{

    /**
     * Position 0 holds the add-number page and position 1 the verification page; getItem and
     * getCount read this list directly.
     */
    List<Object>                fragmentArray      = new ArrayList<Object>();

    private AddMobileFragment      addMobileFragment              = new AddMobileFragment();
    private VerfiyMobileFragment    mobileActivationFrag  ;

    public AddMobileFragmentPagerAdapter(final FragmentManager fm, String currentMobileNum)
    {
        super(fm);
        Bundle mobundle = new Bundle();
        // The key is the fragment's own field, so AddMobileFragment reads the number back under
        // the same name when its view is built.
        mobundle.putString(addMobileFragment.currentMobileNumName, currentMobileNum);
        addMobileFragment.setArguments(mobundle);

        mobileActivationFrag = new VerfiyMobileFragment();
        
        fragmentArray.add(addMobileFragment);
        fragmentArray.add(mobileActivationFrag);
    }

    /**
     * Returns the live list, so callers reach the same fragment instances the pager shows.
     */
    public List<Object> getFragmentArray()
    {
        return fragmentArray;
    }

    @Override
    public Fragment getItem(final int fragmentPosition)
    {
        return (Fragment) fragmentArray.get(fragmentPosition);
    }

    @Override
    public int getCount()
    {
        return fragmentArray.size();
    }


}
