/*
 * Maps a category id to an Android drawable resource id. getSelectedIcon returns the plain small
 * icon for the category, and getDefaultIcon returns its _dem variant. Both are stateless static
 * lookups over the same range of ids, 1 to 11, and share the same fallback to category 1, so a
 * caller always gets a usable resource id.
 */
package com.talvotro.model.business.module.productsandrewards.dto;

import com.renronor.icity.R;

public class ItemCategoryIcon {

	/**
	 * Each id from 1 to 11 returns its own small icon; the method never throws and never returns
	 * zero.
	 */
	public static int getSelectedIcon(int categoriId) {

		switch (categoriId) {
		case 1:
			return R.drawable.products_categories_1_small;
		case 2:
			return R.drawable.products_categories_2_small;
		case 3:
			return R.drawable.products_categories_3_small;
		case 4:
			return R.drawable.products_categories_4_small;
		case 5:
			return R.drawable.products_categories_5_small;
		case 6:
			return R.drawable.products_categories_6_small;
		case 7:
			return R.drawable.products_categories_7_small;
		case 8:
			return R.drawable.products_categories_8_small;
		case 9:
			return R.drawable.products_categories_9_small;
		case 10:
			return R.drawable.products_categories_10_small;
		case 11:
			return R.drawable.products_categories_11_small;
		}
		// Any id outside 1 to 11, including 0, negatives or 12, falls through the switch to
		// category 1's icon; for example 12 returns products_categories_1_small.
		return R.drawable.products_categories_1_small;
	}

	/**
	 * Mirrors getSelectedIcon case by case, but every result is the _dem drawable for that
	 * category.
	 */
	public static int getDefaultIcon(int categoryId) {

		switch (categoryId) {
		case 1:
			return R.drawable.products_categories_1_small_dem;
		case 2:
			return R.drawable.products_categories_2_small_dem;
		case 3:
			return R.drawable.products_categories_3_small_dem;
		case 4:
			return R.drawable.products_categories_4_small_dem;
		case 5:
			return R.drawable.products_categories_5_small_dem;
		case 6:
			return R.drawable.products_categories_6_small_dem;
		case 7:
			return R.drawable.products_categories_7_small_dem;
		case 8:
			return R.drawable.products_categories_8_small_dem;
		case 9:
			return R.drawable.products_categories_9_small_dem;
		case 10:
			return R.drawable.products_categories_10_small_dem;
		case 11:
			return R.drawable.products_categories_11_small_dem;
		}
		// Unknown ids such as 0 or 42 fall back to category 1's _dem icon, matching the fallback
		// in getSelectedIcon.
		return R.drawable.products_categories_1_small_dem;
	}

}
