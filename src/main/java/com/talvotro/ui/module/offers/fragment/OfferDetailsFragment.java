/*
 * Shows the details of one offer: its title, description, time left, image pager, provider image,
 * and share, link and find-branches actions. If the arguments carry a serialized OfferItem, it is
 * shown at once. Otherwise the offer id from the arguments is requested through OffersController,
 * after this fragment registers for the offers list service, and the first offer in the response
 * fills the views. When the response is empty or the request fails, the main layout is hidden and
 * the message is shown in the bottom error layout. Both outcomes release the loading UI and the
 * registration through completeRequest. The embedded ad view is paused, resumed and destroyed
 * together with the fragment.
 */
package com.talvotro.ui.module.offers.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.common.push_notification.utility.DeeplinkModule;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.offers.dto.OfferItem;
import com.talvotro.model.business.module.offers.response.OffersResponse;
import com.talvotro.model.dto.ConfigurationFacebook;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.base.view.ICityGoogleAdsView;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.offers.adapter.OffersImagePagerAdapter;
import com.talvotro.ui.module.offers.controller.OffersController;
import com.talvotro.ui.module.productsandrewards.listener.OnTutorialImageClickLister;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.common.DateUtilities;
import com.renronor.library.engine.datamodel.base.IDSResponse;
import com.renronor.library.engine.datamodel.constant.Constants;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.ui.recycleView.interfaces.OnLoadData;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;

/**
 * Used as the key when registering with and unregistering from the offers list service.
 */
public class OfferDetailsFragment extends IcityBaseFragment {
    private final static String TAG = "OfferDetailsFragment";
    /**
     * Only set when no serialized offer was passed, and then used by sendMainScreenReq to fetch
     * that offer.
     */
    int offer_id;
    private CirclePageIndicator mProductPageIndicator;
    NestedScrollView mainLayout;
    private LinearLayout mBottomErrorLayout;
    OffersImagePagerAdapter mAdapter;

    private ViewPager offerPager;

    private ImageView offer_close, offer_share, offer_arrow, offer_link;
    private TextView offers_title_textview, offers_details, offers_date, offer_user_name, offer_date_remains;
    private CircularImageView imgProvider;
    private TextView find_branches;
    RippleView find_branches_layout;
    ICityGoogleAdsView googleAdsMob;

    /**
     * Read from the "offer_place" argument. When true, the find-branches entry is hidden.
     */
    boolean isOpenFromPlace = false;

    @Override
    protected void sendMainScreenReq() {
        // Registration comes before the request so that its result reaches update or onError on
        // this fragment.
        OffersController.register(TAG, ConstantsApplication.SERVICEID_OFFERS_LIST, this);
        OffersController.getOffers(offer_id);
    }

    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View view) {
        imgProvider = ResourceUtility.getCircularImageView(view, R.id.imgProvider);
        mainLayout = (NestedScrollView) view.findViewById(R.id.mainLayout);
        offerPager = ResourceUtility.getViewPager(view, R.id.offer_pager);
        mProductPageIndicator = ResourceUtility.getCirclePageIndicator(view, R.id.infoPageIndicator);
        mBottomErrorLayout = ResourceUtility.getLinearLayout(view, R.id.bottomErrorLayoutOffer);
        offer_close = (ImageView) view.findViewById(R.id.offer_close);
        offer_share = (ImageView) view.findViewById(R.id.offer_share);
        offer_arrow = (ImageView) view.findViewById(R.id.offer_arrow);
        offer_link = (ImageView) view.findViewById(R.id.offer_link);
        offer_date_remains = (TextView) view.findViewById(R.id.offer_date_remains);
        offers_title_textview = (TextView) view.findViewById(R.id.offers_title_textview);
        offers_details = (TextView) view.findViewById(R.id.offers_details);
        offers_date = (TextView) view.findViewById(R.id.offers_date);
        offer_user_name = (TextView) view.findViewById(R.id.offer_user_name);
        find_branches = (TextView) view.findViewById(R.id.find_branches);
        find_branches_layout = (RippleView) view.findViewById(R.id.find_branches_layout);
        googleAdsMob = (ICityGoogleAdsView) view.findViewById(R.id.googleAdsMob);

        // The ad view becomes visible only after an ad loads. A failed load leaves it as it is.
        googleAdsMob.loadData(new OnLoadData() {
            @Override
            public void onAdLoaded() {
                googleAdsMob.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
        });


        // Without arguments, nothing is bound and no request is sent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            isOpenFromPlace = bundle.getBoolean("offer_place", false);
            Serializable serializable = bundle.getSerializable("offer_details");
            if (serializable != null) {
                // A serialized offer is preferred and shown without any network request.
                setOfferData((OfferItem) serializable);
            } else {
                // getInt gives 0 when the "offer_Id" key is absent, so that id would be requested.
                offer_id = bundle.getInt("offer_Id");
                loadData();
            }
        }

    }

    private void setOfferData(final OfferItem offerItem) {
        offers_title_textview.setText(offerItem.getOffer_title());
        offers_details.setText(offerItem.getOffer_description());

        // Uses the same rule as the list rows: a missing or unparseable finish time is shown as
        // the open label.
        Date dateRemainder = OffersController.getDate(offerItem.getFinish_date_time(), getActivity());
        if (dateRemainder != null) {
            offer_date_remains.setText(DateUtilities.getTimeRemains(dateRemainder, getActivity()));
        } else {
            offer_date_remains.setText(getContext().getResources().getString(R.string.offer_open));
        }

        // The icon only depends on the URL being non-empty. openURLOffers still checks its
        // validity when tapped.
        if (TextUtils.isEmpty(offerItem.getOffer_url()))
            offer_link.setVisibility(View.GONE);
        else
            offer_link.setVisibility(View.VISIBLE);

        offers_date.setText(offerItem.getStart_date_time_ago());
        offer_user_name.setText(offerItem.getBranch_name());

        // Rebuilds the pager from this offer's images every time the offer is bound.
        handlePager(offerItem);
        if (!TextUtils.isEmpty(offerItem.getBranch_small_image()))
            Picasso.with(getContext()).load(offerItem.getBranch_small_image()).placeholder(R.drawable.placeholder_top_loading).error(R.drawable.placeholder_top_loading).into(imgProvider);
        else {
            imgProvider.setImageResource(R.drawable.placeholder_top_loading);
        }
        // Find branches is offered only when the PLACES module is active and the screen was not
        // opened from a place. Otherwise the ripple listener is cleared so a tap does nothing.
        if (UIManager.getInstance().isOnModules(SlideMenuItem.PLACES) && !isOpenFromPlace) {
            find_branches.setVisibility(View.VISIBLE);
            offer_arrow.setVisibility(View.VISIBLE);
            find_branches_layout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // Passes this offer's id to the place search screen.
                    UIManager.getInstance().startSearchForAplaceScreen(getActivity(), offerItem.getOffer_id());
                }
            });
        } else {
            find_branches.setVisibility(View.GONE);
            offer_arrow.setVisibility(View.GONE);
            find_branches_layout.setOnRippleCompleteListener(null);
        }

        offer_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareOfferToFacebook(offerItem);
            }
        });

        offer_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openURLOffers(offerItem.getOffer_url());
            }
        });


        offer_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close ends the hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    /**
     * Posts the offer to Facebook, using configured fallbacks for a bad link or a missing image.
     * For example, an offer with no images and an invalid URL is shared with the configured page
     * URL and share image. Only the first image in the list is used.
     */
    private void shareOfferToFacebook(OfferItem offerItem) {
        if (offerItem != null) {
            String link = offerItem.getOffer_url();
            String imaURL = null;
            if (offerItem.getImages() != null && offerItem.getImages().size() > 0)
                imaURL = offerItem.getImages().get(0);
            if (!ValidationUtility.isValidURL(offerItem.getOffer_url())) {
                link = ConfigurationFacebook.getInstance().items.facebook_page_url;
            }
            HashMap<String, String> postData = new HashMap<>();
            postData.put("story_desc", offerItem.getOffer_title());
            // The shared URL is built from the chosen link, the OFFERS deeplink module and the
            // offer id.
            postData.put("story_url", ICityManager.getInstance().facebookShareUrl(getActivity(), link, DeeplinkModule.OFFERS, offerItem.getOffer_id(), null));
            postData.put("story_title", ResourceUtility.getString(getActivity(), R.string.news_title));
            if (ValidationUtility.isValidURL(imaURL)) {
                postData.put("story_image_url", imaURL);
            } else {
                postData.put("story_image_url", ConfigurationFacebook.getInstance().items.facebook_share_image);
            }
            ICityManager.getInstance().postWithFacebook(getActivity(), postData);
        }
    }

    private void handlePager(final OfferItem offerItem) {
        // The adapter gets the offer's images as an array. Pages with digit-only or empty entries
        // fall back to the default drawable.
        mAdapter = new OffersImagePagerAdapter(getActivity(), offerItem.getImagesArray());
        mAdapter.onImageClicked(new OnTutorialImageClickLister() {
            @Override
            public void onClick() {
                // The full-screen viewer opens only if the offer actually has images.
                if (offerItem.getImages() != null && offerItem.getImages().size() > 0)
                    UIManager.getInstance().startViewPagerImagesActivity(getActivity(), offerItem.getImagesArray());
            }
        });

        offerPager.setAdapter(mAdapter);


        mProductPageIndicator.setSnap(true);
        // The adapter is set before this call, because the indicator library rejects a ViewPager
        // that has no adapter.
        mProductPageIndicator.setViewPager(offerPager);
    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.offer_details_view;
    }


    /**
     * Invalid or empty URLs are ignored without any message to the user.
     */
    private void openURLOffers(String url) {
        if (ValidationUtility.isValidURL(url)) {
            ExternalAppUtility.openUrl(getActivity(), url, true);
        }
    }


    @Override
    public <T> void update(short serviceId, T response) {
        super.update(serviceId, response);
        completeRequest(serviceId);
        OffersController.unRegister(TAG, ConstantsApplication.SERVICEID_OFFERS_LIST);
        if (response != null) {
            OffersResponse arrOfOffers = (OffersResponse) response;
            if (arrOfOffers.getOffers().size() == 0) {
                showError(R.drawable.ic_no_data, ResourceUtility.getString(getActivity(), R.string.no_offers_found));
            } else {

                setOfferData(arrOfOffers.getOffers().get(0));
                // On success, any earlier error is hidden and the main layout is shown again.
                if (mBottomErrorLayout.getVisibility() == View.VISIBLE)
                    mBottomErrorLayout.setVisibility(View.GONE);
                if (mainLayout.getVisibility() != View.VISIBLE)
                    mainLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        super.onError(this, serviceId, type, error);
        OffersController.unRegister(TAG, ConstantsApplication.SERVICEID_OFFERS_LIST);
        completeRequest(serviceId);
        if (mainLayout.getVisibility() != View.VISIBLE)
            mainLayout.setVisibility(View.GONE);

        if (!super.isErrorHnadled()) {
            switch (type) {
                case Constants.ERROR_TYPE_SYSTEM:
                    showError(ErrorUtility.getIconId(((IDSExceptions) error)), ErrorUtility.getMessage(getActivity(), ((IDSExceptions) error)));
                    break;
                case Constants.ERROR_TYPE_BUISINESS:
                    showError(ErrorUtility.getIconId((IDSResponse) error), ErrorUtility.getInstance().getMessage((IDSResponse) error));
                    break;
            }

        } else {
            showError(ErrorUtility.getIconId(((IDSExceptions) error)), ErrorUtility.getMessage(getActivity(), ((IDSExceptions) error)));
        }

    }

    /**
     * Called on both success and error. It ends every loading indicator, drops this fragment's
     * registration for the service and unlocks the action bar.
     */
    private void completeRequest(short id) {
        hideLoadingProgress();
        UIManager.getInstance().hideLoadingDialog();
        OffersController.unRegister(TAG, id);
        unLockActionBar();
    }

    /**
     * Hides the main layout and shows the message in the bottom layout. When the layout has more
     * than one child, its last child is removed first, so repeated errors do not add up.
     */
    private <T> void showError(int iconId, String msg) {
        mainLayout.setVisibility(View.GONE);
        if (mBottomErrorLayout.getChildCount() > 1) {
            mBottomErrorLayout.removeViewAt(mBottomErrorLayout.getChildCount() - 1);
        }
        mBottomErrorLayout.setVisibility(View.VISIBLE);
        UIManager.getInstance().showError(getActivity(), mBottomErrorLayout, iconId, msg);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the lifecycle to the ad view so it pauses and resumes with the fragment.
        googleAdsMob.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        googleAdsMob.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        googleAdsMob.onDestroy();
    }
}
