/*
 * A panel view that inflates the personalization layout into itself and shows a vertical list in
 * its RecyclerView. The list is fed by an adapter built from the items of a
 * PersonalizationHomeController. The constructor does all the setup.
 * reBuildPersonalizationHomeItems swaps in a newly built item list, and refreshData asks the
 * adapter to update user data in place.
 */
package com.talvotro.ui.module.home.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.home.adapter.PersonalizationHomeRecyclerAdapter;
import com.talvotro.ui.module.home.controller.PersonalizationHomeController;
import com.renronor.icity.R;

public class PersonalizationModuleView extends FrameLayout {

    private final String TAG = "PersonalizationModuleView";
    PersonalizationHomeController personalizationHomeController;
    OnStateListener stateListener;
    private RecyclerView recyclerPersonalizationHome;
    private PersonalizationHomeRecyclerAdapter slidingMenuAdapter;


    public PersonalizationModuleView(Context context, OnStateListener onStateListener) {
        super(context);
        this.stateListener = onStateListener;


        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to this FrameLayout, so
        // the findViewById below can only find the list after this call.
        mInflater.inflate(R.layout.personalization_menu, this);

        recyclerPersonalizationHome = (RecyclerView) findViewById(R.id.recycler_personalization_home);
        // Declares that adapter content changes never change the RecyclerView's own size, so it
        // can skip a full relayout on each update.
        recyclerPersonalizationHome.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerPersonalizationHome.setLayoutManager(mLayoutManager);

        personalizationHomeController = new PersonalizationHomeController(context);

        slidingMenuAdapter = new PersonalizationHomeRecyclerAdapter(getContext(), personalizationHomeController.getPersonalizationHomeItems(), recyclerPersonalizationHome, stateListener);
        recyclerPersonalizationHome.setAdapter(slidingMenuAdapter);
    }

    /**
     * Takes its list from initialPersonalizationHomeItems, not from the
     * getPersonalizationHomeItems list used in the constructor.
     */
    public void reBuildPersonalizationHomeItems() {
        if (slidingMenuAdapter != null) {
            slidingMenuAdapter.setItems(personalizationHomeController.initialPersonalizationHomeItems(getContext()));
        }
    }

    public void refreshData() {
        if (slidingMenuAdapter != null) {
            slidingMenuAdapter.refreshUserData();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
