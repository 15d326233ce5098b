/*
 * Maps a numeric menu group id to drawable and color resource ids, and maps a group id string to a
 * display name taken from the shared GroupsOfMenus singleton. The four resource lookups switch on
 * the same eleven ids, so one id picks a matching background, icon, translucent color and solid
 * color, and any other id falls back to a default resource. onGetName loads the keyword array once
 * and keeps it in a field for later calls.
 */
package com.talvotro.ui.module.menu.controllers;

import android.content.Context;

import com.talvotro.model.business.module.menu.dto.GroupsOfMenus;
import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.renronor.icity.R;

public class MenuItemUtility {

	/**
	 * Ids 1 to 11 are the values every lookup switches on, so adding a group means adding a case
	 * to all four methods.
	 */
	private final int menuAppetizer = 1;
	private final int menuSalad = 2;
	private final int menuSoup = 3;
	private final int menuDessert = 4;
	private final int menuBeverage = 5;
	private final int menuSandwich = 6;
	private final int menuMeal = 7;
	private final int menuPastries = 8;
	private final int menuPasta = 9;
	private final int menuTopping = 10;
	private final int menuSideitems = 11;
	
	
	/**
	 * Filled lazily by onGetName from the singleton; if the singleton gives back null, the next
	 * call tries again.
	 */
	SearchKeyword[] searchKeywords;
	
	/**
	 * Any id outside 1..11, for example 0 or 12, skips every case and gets menuitem_default.
	 */
	public int onSetItemsBG(int pos){
		switch (pos) {
		case menuAppetizer:
			return R.drawable.appetizer;
		case menuSalad:
			return R.drawable.salad;
		case menuSoup:
			return R.drawable.soup;
		case menuDessert:
			return R.drawable.dessert;
		case menuBeverage:
			return R.drawable.beverage;
		case menuSandwich:
			return R.drawable.sandwich;
		case menuMeal:
			return R.drawable.meal;
		case menuPastries:
			return R.drawable.pastries;
		case menuPasta:
			return R.drawable.pasta;
		case menuTopping:
			return R.drawable.topping;
		case menuSideitems:
			return R.drawable.sideitems;
		}
		return R.drawable.menuitem_default;
	}
	
	/**
	 * Same id cases as onSetItemsBG; unmatched ids get menu_default_ico.
	 */
	public int onSetItemsIcon(int pos){
		switch (pos) {
		case menuAppetizer:
			return R.drawable.appetizer_ico;
		case menuSalad:
			return R.drawable.salad_ico;
		case menuSoup:
			return R.drawable.soup_ico;
		case menuDessert:
			return R.drawable.dessert_ico;
		case menuBeverage:
			return R.drawable.beverage_ico;
		case menuSandwich:
			return R.drawable.sandwich_ico;
		case menuMeal:
			return R.drawable.meal_ico;
		case menuPastries:
			return R.drawable.pastries_icon;
		case menuPasta:
			return R.drawable.pasta_ico;
		case menuTopping:
			return R.drawable.topping_ico;
		case menuSideitems:
			return R.drawable.side_items_ico;
		}
		
		return R.drawable.menu_default_ico;
	}
	
	/**
	 * The category number in the color name does not follow the id: salad (2) maps to category7
	 * and soup (3) to category10. onSetItemsColorSolid has to repeat this pairing by hand.
	 */
	public int onSetItemsColorAlpha(int pos){
		switch (pos) {
		case menuAppetizer:
			return R.color.menuitems_category1_alpha;
		case menuSalad:
			return R.color.menuitems_category7_alpha;
		case menuSoup:
			return R.color.menuitems_category10_alpha;
		case menuDessert:
			return R.color.menuitems_category3_alpha;
		case menuBeverage:
			return R.color.menuitems_category2_alpha;
		case menuSandwich:
			return R.color.menuitems_category8_alpha;
		case menuMeal:
			return R.color.menuitems_category4_alpha;
		case menuPastries:
			return R.color.menuitems_category6_alpha;
		case menuPasta:
			return R.color.menuitems_category5_alpha;
		case menuTopping:
			return R.color.menuitems_category11_alpha;
		case menuSideitems:
			return R.color.menuitems_category9_alpha;
		}
		
		return R.color.menuitems_default_alpha;
	}
	
	/**
	 * Solid counterpart of onSetItemsColorAlpha with the same id-to-category pairing; unmatched
	 * ids get menuitems_default.
	 */
	public int onSetItemsColorSolid(int pos){
		switch (pos) {
		case menuAppetizer:
			return R.color.menuitems_category1;
		case menuSalad:
			return R.color.menuitems_category7;
		case menuSoup:
			return R.color.menuitems_category10;
		case menuDessert:
			return R.color.menuitems_category3;
		case menuBeverage:
			return R.color.menuitems_category2;
		case menuSandwich:
			return R.color.menuitems_category8;
		case menuMeal:
			return R.color.menuitems_category4;
		case menuPastries:
			return R.color.menuitems_category6;
		case menuPasta:
			return R.color.menuitems_category5;
		case menuTopping:
			return R.color.menuitems_category11;
		case menuSideitems:
			return R.color.menuitems_category9;
		}
		
		return R.color.menuitems_default;
	}
	
	/**
	 * This method to get name from level1 groups menus
	 */
	public String onGetName(Context context,String id){
		
		if(searchKeywords == null){
			searchKeywords = GroupsOfMenus.getInstance().getGroups_of_menus().getItems();
		}
		
		// Scans the array in order, so with duplicate ids the first entry's name is returned.
		if(searchKeywords != null){
			for (int i = 0; i < searchKeywords.length; i++) {
				 if(searchKeywords[i].getId().equals(id)){
					 return searchKeywords[i].getName();
				 }
			}	
		}
		
		// Used when the array is still null or no entry's id equals the given id.
		return context.getResources().getString(R.string.menuitems);
	}
	
}
