/*
 * Renders favorite items as rows, each with an id label and a delete button. A tap on delete
 * removes the item at the button's tagged position from the shared objects list. It then asks the
 * controller to delete the item from the stored favorites, logs the result, and passes the
 * shortened list to updateItemsList so the rows redraw.
 */
package com.talvotro.ui.module.productsandrewards.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.ui.base.Adapter.BaseAdapter;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.utilities.LogUtility;

import java.util.List;

public class FavoriteListAdapter extends BaseAdapter<Item> {

    Item selectedItem;

    public FavoriteListAdapter(Context context, int resource,List<Item> objects) {
        super(context, resource, objects);
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A fresh row is inflated on every call and convertView is never reused, so each button's
        // position tag always matches the row just drawn.
        View rowView = inflater.inflate(R.layout.rowlayout_favoritelist, parent,
                false);
        TextView textView = ResourceUtility.getTextView(rowView, R.id.text1);
        textView.setText("id :      "+objects.get(position).getId()+"         ");

        Button deleteItemButton = ResourceUtility.getButton(rowView, R.id.button_deleteitem);
        // The tag is the row's position when drawn, for example 2; the click handler reads it back
        // to find the item to delete.
        deleteItemButton.setTag(position);
        deleteItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer location = (Integer) v.getTag();

                selectedItem = objects.get(location);
                LogUtility.writeErrorLog("DB","selectedItem id : "+selectedItem.getId());
                // The item leaves the in-memory list before the stored copy is deleted, and it
                // stays removed whatever the controller returns.
                objects.remove(selectedItem);
                boolean result = ProductsAndRewardsController.deleteObjectFromFavoriteList(selectedItem);
                LogUtility.writeErrorLog("DB","item deleted or not ?"+result);
                updateItemsList(objects);
            }
        });
        return rowView;
    }

    @Override
    public void updateItemsList(List<Item> objects) {
        super.updateItemsList(objects);
    }

    @Override
    public Item getItem(int i) {
        return super.getItem(i);
    }

    @Override
    public long getItemId(int i) {
        // The id comes from the item's hashCode rather than from its position.
        return objects.get(i).hashCode();
    }
}
