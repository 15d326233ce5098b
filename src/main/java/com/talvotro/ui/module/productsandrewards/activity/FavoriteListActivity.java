/*
 * Shows the stored favorite items in a list. onCreate fetches them from the products-and-rewards
 * controller and wraps them in a FavoriteListAdapter, which inflates one row per item. The adapter
 * is attached only when the fetched list is not null; a null list shows an error message instead.
 */
package com.talvotro.ui.module.productsandrewards.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.BaseActivity;
import com.talvotro.ui.module.productsandrewards.adapter.FavoriteListAdapter;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

import java.util.List;

public class FavoriteListActivity extends BaseActivity {

    private ListView mList;
    private List<Item> itemsList;

    @Override
    protected int getActivityView() {
        return R.layout.favoritelist_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mList = ResourceUtility.getListView(findViewById(R.id.fav_listview_linearlayout),R.id.slideMenu);
        List<Item> items = (List<Item>) ProductsAndRewardsController.getFavoriteListOfObjects();

        FavoriteListAdapter adapter = new FavoriteListAdapter(getApplicationContext(),R.layout.rowlayout_favoritelist,items);

        // An empty but non-null list still gets the adapter and simply shows no rows; only null
        // reaches the error branch.
        if (items != null) {
            mList.setAdapter(adapter);
        } else {
            UIManager.getInstance().showError("fav list empty");
        }

    }
}
