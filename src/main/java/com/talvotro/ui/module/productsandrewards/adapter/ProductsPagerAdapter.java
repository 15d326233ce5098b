/*
 * Pages through an array of product items, with one ProductItemView per page. Items with at least
 * one image can be clicked. A tap sends analytics events and starts the tutorial image activity,
 * passing the item, the module type and the current category index as extras. Events go to the
 * products or rewards category depending on moduleType. Replacing the array with
 * updateProductsPager rebuilds every page.
 */
package com.talvotro.ui.module.productsandrewards.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.module.productsandrewards.activity.ToturialImagePagerActivity;
import com.talvotro.ui.module.productsandrewards.view.ProductItemView;

public class ProductsPagerAdapter extends PagerAdapter {
	private Item items[];
	private Context context;
	private long ap, pp;
	/**
	 * Passed to each new page and used in the analytics ids. setCatIndex does not redraw, so pages
	 * built earlier keep the old index until they are rebuilt.
	 */
	private int currentCatIndex;
	private String moduleType;
	@SuppressWarnings("unused")
	private LayoutInflater inflater;

	/**
	 * Initialisations
	 *
	 * @param context
	 * @param items
	 * @param moduleType
	 */

	public ProductsPagerAdapter(Context context, Item items[], String moduleType) {
		this.items = items;
		this.context = context;
		this.moduleType = moduleType;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup, int)
	*/
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {

		ProductItemView product = new ProductItemView(context, items[position], moduleType, currentCatIndex);
		// Items whose images are null or empty get no click listener, so tapping them does
		// nothing.
		if (items[position].getImages() != null && items[position].getImages().length > 0) {
			product.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// One tap sends two events, first label "tutorial" from
					// handleOnClickOfProductItem and then label "item". Both use the id form
					// "categoryIndex:itemId", for example "2:57".
					handleOnClickOfProductItem(position);
					onSetTrackEvent(null, "open", "item", currentCatIndex + ":"
							+ items[position].getId());
				}
			});
		}
		container.addView(product);
		return product;
	}

	/**
	 * handles open the activity which shows the product details
	 *
	 * @param position
	 *            the product's position in the pager
	 */
	private void handleOnClickOfProductItem(int position) {
		onSetTrackEvent(null, "open", "tutorial", currentCatIndex + ":"
				+ items[position].getId());

		Intent intent = new Intent(context, ToturialImagePagerActivity.class);
		// An Item can only be put into an Intent extra if it is Serializable or Parcelable.
		intent.putExtra("product", items[position]);
		intent.putExtra("module_type", moduleType);
		intent.putExtra("category_id", currentCatIndex);

		// finally start the activity that will show the tutorial
		UIManager.getInstance().startActivity(context, intent);
	}

	public void updateProductsPager(Item itemsUpdated[]) {
		items = null;
		items = itemsUpdated;
		notifyDataSetChanged();
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	*/
	@Override
	public int getCount() {
		return items.length;
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager destroy and rebuild every page on notifyDataSetChanged,
		// which is what lets updateProductsPager show the new items.
		return POSITION_NONE;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void updateBalanceInAdapter(long pp, long ap) {
		this.ap = ap;
		this.pp = pp;
	}

	public void setModuleAdapter(String type) {
		this.moduleType = type;
	}

	public void setCatIndex(int currentCatIndex) {
		this.currentCatIndex = currentCatIndex;

	}

	public void onSetTrackEvent(String sub_section, String action, String label, String id) {
		// Any module type other than "products" is tracked as rewards, and a null moduleType makes
		// equals throw here.
		if (moduleType.equals("products")) {
			ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:Product", sub_section,
					action, label, id);
		} else {
			ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:Rewards", sub_section,
					action, label, id);
		}
	}
}
