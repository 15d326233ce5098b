package com.talvotro.ui.module.productsandrewards.controller;

import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.BaseController;

import java.util.HashMap;
import java.util.List;

/**
 * Static facade that passes request parameter maps to the ICityManager singleton. Results are not
 * returned here; they arrive through listeners registered on BaseController.
 */
public class ProductsAndRewardsController extends BaseController{

	/**
	 * This enum stores which model type products or gifts
	 */
	public enum LIST_ITEM_TYPES{
		LIST_ITEM_TYPE_PRODUCTS,
		LIST_ITEM_TYPE_GIFTS
	};

	/**
	 * Generic method that depends on the type to call either the getGiftsList or getProductList
	 * @param type
	 * @param mParams
	 */
	public static void getItemsList(final LIST_ITEM_TYPES type,HashMap<String, Object> mParams){
		if(type == LIST_ITEM_TYPES.LIST_ITEM_TYPE_GIFTS){
			getGiftsList(mParams);
		}
		else{
			getProductList(mParams);
		}
	}
	
	/**
	 * Adds "item_class" to the caller's map before sending: "2" for gifts and "1" for anything
	 * else. This overwrites any value the caller already put there.
	 */
	public static void getItemCategoriesList(final LIST_ITEM_TYPES type,HashMap<String, Object> mParams){
		if(type == LIST_ITEM_TYPES.LIST_ITEM_TYPE_GIFTS){
			mParams.put("item_class", "2");
		}
		else{
			mParams.put("item_class", "1");
		}
		getItemCategoriesList(mParams);
	}

	/**
	 * This method gets the list of categories from server
	 * @param mParams
	 */
	public static void getItemCategoriesList(HashMap<String, Object> mParams){
		// Passes the map straight through with no validation. The callee is spelled
		// getItemCateogriesList and must be called by that name.
		ICityManager.getInstance().getItemCateogriesList(mParams);
	}
	
	/**
	 * This method gets the list of products from server
	 * @param mParams
	 */
	public static void getProductList(HashMap<String, Object> mParams){
		ICityManager.getInstance().getItemsList(mParams);
	}
	
	/**
	 * This method gets  the list of gifts from server
	 * @param mParams
	 */
	public static void getGiftsList(HashMap<String, Object> mParams){
		ICityManager.getInstance().getListOfGifts(mParams);
	}
	
	/**
	 * This method calls the ICITY Manager to get the list of places where there is promotion for an item
	 * @param mParams
	 */
	public static void getPlacesPromotion(HashMap<String, Object> mParams){
		ICityManager.getInstance().getListOfPlacesPromotion(mParams);
	}
	
	/**
	 * This method calls the ICITY Manager to send a place promotion
	 * @param mParams
	 */
	public static void sendPlacePromotion(HashMap<String, Object> mParams){
		ICityManager.getInstance().sendPlacePromotion(mParams);
	}
	
	/**
	 * Passes the map to ICityManager.buyItem unchanged. Its keys are decided by the caller.
	 */
	public static void buyItem(HashMap<String, Object> mParams){
		ICityManager.getInstance().buyItem(mParams);
	}
	
	/**
	 * This method gets the list of orders of the user
	 * @param mParams
	 */
	public static void getUserOrders(HashMap<String, Object> mParams){
		ICityManager.getInstance().getUserOrders(mParams);
	}
	
	/**
	 * This method allow user to call the ICITY manager to  make an action on an order like cancel or accept
	 * @param mParams
	 */
	public static void actionOnOrders(HashMap<String, Object> mParams){
		ICityManager.getInstance().actionOnOrders(mParams);
	}
	
	/**
	 * This method allow user to get the list of favorites objects from database
	 * @return
	 */
	public static List<?> getFavoriteListOfObjects(){
		// Reads from the local database instead of sending a server request, so the list is
		// returned directly.
		return ICityManager.getInstance().getItemsFromDataBase(); 
		
	}
	
	/**
	 * This method allows user to know the if this item exists in the favorite list by the  id
	 * @param id
	 * @return
	 */
	public static boolean isObjectInFavList(String id){
		// Looks the id up in the local favorites database. This is the same store that
		// getFavoriteListOfObjects reads.
		return ICityManager.getInstance().isItemExsitInDataBase(id);
	}
}
