/*
 * Builds a fixed two-page pager for adding a place. Both page fragments are created in the
 * constructor, each is handed the same PlaceDetails as a serializable argument under its own
 * bundle key, and they are stored in page order in a list that getItem indexes by position.
 * Because the fragments exist before the pager asks for them, callers can reach them through
 * getFragmentArray.
 */
package com.talvotro.ui.module.places.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.talvotro.model.business.module.places.dto.PlaceDetails;
import com.talvotro.ui.module.places.fragment.AddPlaceFirstFragment;
import com.talvotro.ui.module.places.fragment.AddPlaceSecondFragment;

import java.util.ArrayList;
import java.util.List;

public class AddPlaceFragmentPagerAdapter  extends FragmentStatePagerAdapter
{
	 /**
	  * Holds the first and second fragments in page order; getFragmentArray returns this same
	  * list, not a copy.
	  */
	 List<Object> fragmentArray = new ArrayList<Object>();
    private AddPlaceFirstFragment addPlaceFirstFragment = new AddPlaceFirstFragment();
    private AddPlaceSecondFragment addPlaceSecondFragment;

    public AddPlaceFragmentPagerAdapter(FragmentManager fm  , PlaceDetails placeDetailsItem)
	{
        super(fm);
        
        Bundle bundleAdd = new Bundle();
        // The first page reads the details under "placeItemDetails", while the second page uses
        // "placeDetailsItem"; each fragment must read its own key.
        bundleAdd.putSerializable("placeItemDetails", placeDetailsItem);
        addPlaceFirstFragment.setArguments(bundleAdd);
        
        addPlaceSecondFragment = new AddPlaceSecondFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("placeDetailsItem" ,placeDetailsItem);
        addPlaceSecondFragment.setArguments(bundle);
        
        
        // Insertion order sets the page index: the first fragment is position 0 and the second is
        // position 1.
        this.fragmentArray.add(this.addPlaceFirstFragment);
        this.fragmentArray.add(this.addPlaceSecondFragment);
    }

    public List<Object> getFragmentArray()
    {
        return this.fragmentArray;
    }

    @Override
    public Fragment getItem(int fragmentPosition)
    {
        if (fragmentPosition == 0)
        {
            return (Fragment)this.fragmentArray.get(fragmentPosition);
        }
        else if (fragmentPosition == 1)
        {
            return (Fragment)this.fragmentArray.get(fragmentPosition);
        }
        // Any position other than 0 or 1 gets null.
        return null;
    }
    
	
	@Override
	public int getCount() {
        // Fixed at 2 to match the two fragments added in the constructor.
        return 2;
	}

}
