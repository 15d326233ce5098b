/*
 * Lists touristic services in a RecyclerView through BaseRecyclerAdapter, which supplies getItem
 * and getContext. It overrides the onCreateMainViewHolder and onCreateMainView hooks. Each row
 * shows the service name with an icon above it chosen by service id. Tapping a row opens the
 * search screen for that id.
 */
package com.talvotro.ui.module.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvotro.model.business.module.home.dto.TouristicServiceItem;
import com.talvotro.ui.UIManager;
import com.renronor.icity.R;
import com.renronor.library.ui.recycleView.adapter.BaseRecyclerAdapter;

import java.util.List;

public class TouristicServiceRecyclerAdapter extends BaseRecyclerAdapter<TouristicServiceItem> {

    /**
     * These hold the same values as ATM, GasStation and RentACar in TouristicModeExpandableAdapter
     * and map to the same three drawables.
     */
    final int idBanks = 34;
    final int idGas = 33;
    final int idVehicles = 77;

    public TouristicServiceRecyclerAdapter(Context context, RecyclerView getRecyclerView, List<TouristicServiceItem> data) {
        super(context, getRecyclerView, data);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateMainViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.touristic_serivces_item, parent, false);

        return new ViewHolderNavigation(v);
    }

    @Override
    protected void onCreateMainView(RecyclerView.ViewHolder holderView, int position) {
        final TouristicServiceItem touristicServiceItem = getItem(position);
        // Copied into a final local so the click listener opens the search for the id bound at
        // this position.
        final int id = touristicServiceItem.getId();
        ViewHolderNavigation viewHolderNavigation = (ViewHolderNavigation) holderView;
        viewHolderNavigation.touristic_name.setText(touristicServiceItem.getName());
        // The drawable goes in the top slot, the second argument, rather than the left slot used
        // by the expandable adapter.
        viewHolderNavigation.touristic_name.setCompoundDrawablesWithIntrinsicBounds(0, getIcon(touristicServiceItem.getId()), 0, 0);

        viewHolderNavigation.touristic_services_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes 0 and the service id, the same arguments the expandable adapter's
                // more-groups ripple sends.
                UIManager.startSearchForAplaceScreen(getContext(),0, id);
            }
        });
    }

    private class ViewHolderNavigation extends RecyclerView.ViewHolder {

        TextView touristic_name;
        ViewGroup touristic_services_layout;

        public ViewHolderNavigation(View rowView) {

            super(rowView);

            touristic_name = (TextView) rowView.findViewById(R.id.touristic_name);
            // Clicks are set on this container rather than on the whole row view.
            touristic_services_layout = (ViewGroup) rowView.findViewById(R.id.touristic_services_layout);
        }
    }

    private int getIcon(int placeId) {
        // Any id other than the three constants keeps default_ico; idGas, for example, yields
        // gas_ico.
        int icon = R.drawable.default_ico;
        switch (placeId) {
            case idBanks:
                icon = R.drawable.atm_ico;
                break;
            case idGas:
                icon = R.drawable.gas_ico;
                break;
            case idVehicles:
                icon = R.drawable.cars_ico;
                break;

        }
        return icon;
    }
}
