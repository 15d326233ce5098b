/*
 * Reuses the products screen for either products or gifts, choosing by slideItem: getItemType
 * picks the list type the controller queries, and getItemsList registers this fragment for the
 * matching service id before the base class sends the request. Replies reach update, which handles
 * only the gifts-list service id. It unregisters the service registered for the current slide item
 * and shows an ItemsListResponse under the module name "products" or "gifts".
 */
package com.talvotro.ui.module.productsandrewards.fragment;

import com.talvotro.model.business.module.productsandrewards.dto.ItemsListResponse;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController.LIST_ITEM_TYPES;
import com.renronor.library.engine.utilities.LogUtility;
import com.talvotro.common.constant.ConstantsApplication;

public class GiftsFragment extends ProductsAndRewardsFragment {
	
	@Override
	protected void getItemsList(int index) {
		// Registering before super.getItemsList puts the listener in place before the request goes
		// out. The base method also registers for the products-list id.
		if(slideItem == SlideMenuItem.PRODUCTS){
			ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST, this);
		}else{
			ProductsAndRewardsController.register(TAG, ConstantsApplication.SERVICEID_GIFTSANDBOUNCSES_LIST, this);
		}
		
		super.getItemsList(index);
	}
	
	@Override
	protected void onFragmnentDestroy() {
		super.onFragmnentDestroy();
		ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_GIFTSANDBOUNCSES_LIST);
	}

	@Override
	protected LIST_ITEM_TYPES getItemType() {
		return (slideItem == SlideMenuItem.PRODUCTS) ? LIST_ITEM_TYPES.LIST_ITEM_TYPE_PRODUCTS : LIST_ITEM_TYPES.LIST_ITEM_TYPE_GIFTS;
	}

	@Override
	public <T> void update(short serviceId, T response) {
		super.update(serviceId, response);
		// Balance text is refreshed from any IDSResponse before the service id is even checked.
		setPpAp(response);
		hideLoadingProgress();
		switch (serviceId) {
		case ConstantsApplication.SERVICEID_GIFTSANDBOUNCSES_LIST:
			if(slideItem == SlideMenuItem.PRODUCTS){
				ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTSANDSERVICES_LIST);
			}else{
				ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_GIFTSANDBOUNCSES_LIST);
			}
			if (response instanceof ItemsListResponse) {
				LogUtility.writeInfoLog("p&R update", "done");
				if(slideItem == SlideMenuItem.PRODUCTS){
					handleOnsuccessResponse((ItemsListResponse) response,"products",productHListView.getCurrentIndex(),getCurrentSelectedItemId());
				}else{
					handleOnsuccessResponse((ItemsListResponse) response,"gifts",productHListView.getCurrentIndex(),getCurrentSelectedItemId());
				}
			}
			
			break;
		}
	}

}
