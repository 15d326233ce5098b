/*
 * Shows one product or gift in detail: an image pager with a dot indicator and arrow buttons, the
 * provider's name and picture, a title, a brief, an optional read-more link and a buy button. The
 * arguments bundle supplies the item, the module type ("products" or "gifts") and a category
 * index, and initializeOnCreateView reads them before any view is filled. A buy tap runs a
 * permission check and then a balance check, then dispatches on the numeric id of the category at
 * that index. Purchase results come back through update and onError, which show a dialog and send
 * an analytics event.
 */
package com.talvotro.ui.module.productsandrewards.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.model.business.module.realstate.dto.RealStateItemDetails;
import com.talvotro.model.business.module.wallet.dto.Point;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.view.CircularImageView;
import com.talvotro.ui.base.view.RippleView;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.order.fragment.GetUserOrdersFragment;
import com.talvotro.ui.module.productsandrewards.adapter.ToturialImagePagerAdapter;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.module.productsandrewards.dto.Product;
import com.talvotro.ui.module.productsandrewards.listener.OnTutorialImageClickLister;
import com.talvotro.ui.module.productsandrewards.utilites.ProductAndRewardsUtilites;
import com.talvotro.ui.module.realstate.activity.AddRealStateItemActivity;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ExternalAppUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * Serves as the click listener for the arrows, close and buy views, and as the service listener
 * that receives the buy-item response or error.
 */
public class ToturialImagePagerFragment extends IcityBaseFragment implements View.OnClickListener, OnServiceListener {
    /**
     * Key passed to ProductsAndRewardsController.unRegister when a buy response or error arrives
     * for the buy service.
     */
    private static final String TAG = "ToturialImagePagerActivity";
    private CircularImageView imgProvider;
    private ImageView productClose, productImageLeft, productImageRight;
    private TextView productUserName, productUserType,
            productTextTitle, productTextContaint;
    private RippleView productReadMore, providerLayout;
    Button buyButton;
    private
    ViewPager mPager;
    private CirclePageIndicator mProductPageIndicator;
    ToturialImagePagerAdapter mAdapter;
    /**
     * Either "products" or "gifts"; it chooses which balance field is compared, which dispatch
     * method runs and which analytics category is used. Several methods call equals on it
     * directly, so it must be set from the arguments.
     */
    private String
            moduleType;
    private GenericConfirmationDialog genericConfirmationDialog;
    Item item;
    /**
     * Position in the Product categories' items array, not a category id; the id is looked up from
     * it at buy time, and the index also forms the "index:itemId" analytics label.
     */
    private int currentCatIndex;



    @Override
    protected void initializeOnCreate(Bundle savedInstanceState) {

    }

    @Override
    protected void initializeOnCreateView(View rootView) {
        // Arguments are read first because every later step uses item, and handlePager must run
        // before moveImagePager because it creates mAdapter.
        Bundle bundle = getArguments();
        item = (Item) bundle.getSerializable("product");
        // Falls back to the field's current value when the key is missing.
        moduleType = bundle.getString("module_type", moduleType);
        currentCatIndex = bundle.getInt("category_id", currentCatIndex);
        initialViews(rootView);
        handlePager();
        handleViewsAction();
        moveImagePager();
    }

    @Override
    protected void initializeAfterCreate() {

    }

    @Override
    protected void onFragmnentDestroy() {

    }

    @Override
    protected int getFragmentView() {
        return R.layout.toturial_product_and_rewords_fragment;
    }

    @Override
    protected void sendMainScreenReq() {

    }


    /**
     * Looks up every widget the other methods use, so it must run before handlePager and
     * handleViewsAction.
     */
    private void initialViews(View rootView) {
        productTextTitle = ResourceUtility.getTextView(rootView, R.id.product_text_title);
        productTextContaint = ResourceUtility.getTextView(rootView, R.id.product_text_containt);
        productUserName = ResourceUtility.getTextView(rootView, R.id.product_user_name);
        productUserType = ResourceUtility.getTextView(rootView, R.id.product_user_type);
        productClose = ResourceUtility.getImageView(rootView, R.id.product_close);
        productImageLeft = ResourceUtility.getImageView(rootView, R.id.product_image_left);
        productImageRight = ResourceUtility.getImageView(rootView, R.id.product_image_right);
        productReadMore = ResourceUtility.getRippleView(rootView, R.id.product_read_more);
        buyButton = ResourceUtility.getButton(rootView, R.id.buyButton);
        imgProvider = ResourceUtility.getCircularImageView(rootView, R.id.imgProvider);
        providerLayout = ResourceUtility.getRippleView(rootView, R.id.providerLayout);
        mPager = ResourceUtility.getViewPager(rootView, R.id.pager);
        mProductPageIndicator = ResourceUtility.getCirclePageIndicator(rootView, R.id.infoPageIndicator);
    }

    /**
     * Binds the arrow, close and buy clicks to onClick and fills the texts from item. The
     * read-more control is shown and wired only when the item has a non-empty link; otherwise it
     * is removed from the layout.
     */
    private void handleViewsAction() {
        productClose.setOnClickListener(this);
        productImageLeft.setOnClickListener(this);
        productImageRight.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        productUserName.setText(item.getProvider().getName());
        productTextTitle.setText(item.getTitle());
        productTextContaint.setText(item.getBrief());
        if (!ValidationUtility.isEmpty(item.getItem_url_link())) {
            productReadMore.setVisibility(View.VISIBLE);
            productReadMore.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
                @Override
                public void onComplete(RippleView rippleView) {
                    // The link is checked again when the tap completes, not only when the listener
                    // is set.
                    if (!ValidationUtility.isEmpty(item.getItem_url_link())) {
                        ExternalAppUtility.openUrl(getActivity(), item.getItem_url_link(), true);
                    }
                }
            });
        } else {
            productReadMore.setVisibility(View.GONE);
        }
        // The same placeholder drawable is shown while the provider thumbnail loads and if loading
        // fails.
        Picasso.with(getContext()).load(item.getProvider().getThumbnail())
                .placeholder(R.drawable.placeholder_top_loading)
                .error(R.drawable.placeholder_top_loading)
                .into(imgProvider);


        // A provider tap asks UIManager to open that provider's profile by id, subject to its own
        // permission rule.
        providerLayout.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                UIManager.getInstance().openMinProfileIfUserAllowed(ToturialImagePagerFragment.this,
                        item.getProvider().getId());
            }
        });
    }

    /**
     * Builds the adapter over the item's images. A tap on an image opens the full-screen image
     * viewer only when the image list is non-null.
     */
    private void handlePager() {
        mAdapter = new ToturialImagePagerAdapter(getActivity(), item.getImages());
        mAdapter.onImageClicked(new OnTutorialImageClickLister() {
            @Override
            public void onClick() {
                if (item.getImages() != null) {
                    UIManager.getInstance().startViewPagerImagesActivity(getActivity(), item.getImages());
                }
            }
        });
        mPager.setAdapter(mAdapter);
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Keeps the arrow visibility in step with swipes, not only with arrow taps.
                moveImagePager();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The indicator is attached after the adapter is set, so it takes its dot count from the
        // pager.
        mProductPageIndicator.setSnap(true);
        mProductPageIndicator.setViewPager(mPager);

    }


    /**
     * Buying is allowed only when isUserAllowed returns null; any returned exception goes to
     * ErrorUtility and nothing else happens. The check is made with the add-real-estate service
     * id. A module type other than "products" or "gifts" makes the tap do nothing.
     */
    private void handleBuyAction() {
        Point userPoints = ICityManager.getInstance().getUserInfo().getBalance();
        ICityException exp = ProductsAndRewardsController.isUserAllowed(ICityManager.getInstance().getAddRealStateService().getServiceId());
        if (exp == null) {

            if (moduleType.equals("products")) {
                handleProductsBtnAction(userPoints);
            } else if (moduleType.equals("gifts")) {
                handleGifydBtnAction(userPoints);
            }
        } else {
            ErrorUtility.getInstance().handleError(exp, getContext());
        }
    }

    /**
     * Products compare the pp field. For example, a balance pp of 120 against an item pp of 100
     * proceeds to category dispatch, while 80 opens the insufficient-balance screen in its
     * with-reward form.
     */
    private void handleProductsBtnAction(Point userPoints) {
        if (userPoints.getPp() >= item.getPoints().getPp()) {
            handleProductsCategoryActionAccordingCatIndex(currentCatIndex);
        } else {
            ProductAndRewardsUtilites.openInsufficientBalanceWithReward(getActivity(), currentCatIndex, moduleType);
        }
    }

    /**
     * Gifts compare the ap field instead, and a shortfall opens the insufficient-balance screen in
     * its without-reward form.
     */
    private void handleGifydBtnAction(Point userPoints) {
        if (userPoints.getAp() >= item.getPoints().getAp()) {
            handleGiftsAccordingCategoryIndex(currentCatIndex);
        } else {
            ProductAndRewardsUtilites.openInsufficientBalanceWithoutReward(getActivity(), currentCatIndex, moduleType);
        }
    }

    /**
     * Both module branches read the same singleton array, so the result does not depend on
     * moduleType beyond its being one of the two values. An index outside the array throws
     * ArrayIndexOutOfBoundsException, and a non-numeric id throws NumberFormatException. For
     * example, an index whose category id is "7" gives catID 7, which shows the buy confirmation.
     */
    private void handleProductsCategoryActionAccordingCatIndex(int catIndex) {
        int catID = 0;
        if (moduleType.equals("products")) {
            catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
        } else if (moduleType.equals("gifts")) {
            catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
        }
        // Category 1 opens the add-real-estate form, 2 opens the user's places, 6 through 11 show
        // the buy confirmation and log a "buy"/"item" event, and any other id, including 0 when
        // neither module branch ran, opens the generic buy dialog without tracking.
        switch (catID) {
            case 1:
                IcityIntent intent = new IcityIntent(getActivity(), AddRealStateItemActivity.class, SlideMenuItem.RESLESTATE);
                // An empty details object is passed together with the product id that the form is
                // opened for.
                intent.putExtra("ad_id", new RealStateItemDetails());
                intent.putExtra("idOfProduct", item.getId());
                LogUtility.writeInfoLog("prod", "toturial pager  handleBuyButton() + id : " + item.getId());
                UIManager.getInstance().startActivity(getActivity(), intent);
                break;
            case 2:
                UIManager.getInstance().openUserPlacesActivity(getActivity(), item.getId());

                break;
            case 6:
                // This fragment is passed to the dialog, which makes it the OnServiceListener for
                // the purchase request that follows.
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 7:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 8:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 9:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 10:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 11:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            default:
                ProductAndRewardsUtilites.openBuyProductDialog(getActivity());
                break;
        }

    }

    /**
     * Uses the same category mapping as the products path. Only the default differs: it opens the
     * redeem-points dialog and, unlike the products default, also records a "buy"/"item" event.
     */
    public void handleGiftsAccordingCategoryIndex(int catIndex) {
        int catID = 0;
        if (moduleType.equals("products")) {
            catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
        } else if (moduleType.equals("gifts")) {
            catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
        }
        switch (catID) {
            case 1:
                IcityIntent intent = new IcityIntent(getActivity(), AddRealStateItemActivity.class, SlideMenuItem.RESLESTATE);
                intent.putExtra("ad_id", new RealStateItemDetails());
                intent.putExtra("idOfProduct", item.getId());
                LogUtility.writeInfoLog("prod", "toturial pager  handleBuyButton() + id : " + item.getId());
                UIManager.getInstance().startActivity(getActivity(), intent);
                break;
            case 2:
                UIManager.getInstance().openUserPlacesActivity(getActivity(), item.getId());

                break;
            case 6:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 7:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 8:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 9:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 10:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            case 11:
                UIManager.getInstance().showConfimToBuyDialog(getActivity(), ToturialImagePagerFragment.this, item.getTitle(), item.getId());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
            default:
                ProductAndRewardsUtilites.openReedemPointsDialog(getActivity());
                onSetTrackEvent(null, "buy", "item", currentCatIndex + ":" + item.getId());
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against the fields set in initialViews.
        if (v == buyButton) {
            handleBuyAction();
        } else if (v == productClose) {
            // Close finishes the whole host activity, not just this fragment.
            getActivity().finish();
        } else if (v == productImageLeft) {
            // Steps back only when not on the first page. moveImagePager is called explicitly
            // because a tap on page 0 changes no page, so onPageSelected does not fire.
            if (mPager.getCurrentItem() >= 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
            moveImagePager();
        } else if (v == productImageRight) {
            // Steps forward only when a later page exists. With 3 images, a tap on page 2 leaves
            // the page unchanged and only refreshes the arrows.
            if (mPager.getCurrentItem() < mAdapter.getCount() - 1) {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
            moveImagePager();

        }

    }


    /**
     * With zero or one image both arrows are hidden. Otherwise both are shown, then the left one
     * is hidden on the first page or the right one on the last. With 3 pages: page 0 shows only
     * the right arrow, page 1 shows both, and page 2 shows only the left.
     */
    private void moveImagePager() {
        if (mAdapter.getCount() <= 1) {
            productImageLeft.setVisibility(View.GONE);
            productImageRight.setVisibility(View.GONE);
        } else {
            productImageLeft.setVisibility(View.VISIBLE);
            productImageRight.setVisibility(View.VISIBLE);
            if (mPager.getCurrentItem() <= 0) {
                productImageLeft.setVisibility(View.GONE);
            } else if (mPager.getCurrentItem() >= mAdapter.getCount() - 1) {
                productImageRight.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public <T> void update(short serviceId, T response) {
        // The loading dialog is hidden for every service id, but only the buy-item response is
        // handled further.
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {
            // buy product response
            case ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM:
                // The registration under TAG for the buy service is dropped once its response
                // arrives, before the success event is tracked.
                ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM);
                onSetTrackEvent(null, "buy", "success", currentCatIndex + ":" + item.getId());
                genericConfirmationDialog = new GenericConfirmationDialog(getActivity(), ResourceUtility.getString(getContext(), R.string.info), ResourceUtility.getString(getContext(), R.string.dialog_confirm_buy_msg_succes),
                        ResourceUtility.getString(getContext(), R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genericConfirmationDialog.dismiss();
                    }
                }, ResourceUtility.getString(getContext(), R.string.dialog_confirm_buy_msg_succes_btn), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genericConfirmationDialog.dismiss();
                        getActivity().finish();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((MainActivity) UIManager.getInstance().getCurrActivity()).loadFragment(new GetUserOrdersFragment(), SlideMenuItem.MYORDER);
                            }
                        }, 500);
                    }
                });
                genericConfirmationDialog.show();
                break;

        }


    }

    @Override
    public <T> void onError(short serviceId, int type, T error) {
        // The failure path tracks a "fail" event, drops the buy registration and shows a
        // single-button notice; its second button text and listener are null.
        UIManager.getInstance().hideLoadingDialog();
        switch (serviceId) {
            // buy product response
            case ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM:
                onSetTrackEvent(null, "buy", "fail", currentCatIndex + ":" + item.getId());
                ProductsAndRewardsController.unRegister(TAG, ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM);
                genericConfirmationDialog = new GenericConfirmationDialog(getContext(), ResourceUtility.getString(getContext(), R.string.info), ResourceUtility.getString(getContext(), R.string.dialog_confirm_buy_msg_faild),
                        ResourceUtility.getString(getContext(), R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        genericConfirmationDialog.dismiss();
                    }
                }, null, null);
                genericConfirmationDialog.show();
                break;

        }


    }

    @Override
    public void onSetTrackEvent(String sub_section, String action, String label, String id) {
        // Any module type other than exactly "products" is reported under the Rewards category.
        if (moduleType.equals("products")) {
            ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:Product", sub_section, action, label, id);
        } else {
            ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:Rewards", sub_section, action, label, id);
        }
    }

    /**
     * Fixed screen name returned for this fragment.
     */
    @Override
    protected String getName() {
        return "icity:TutorialImage";
    }
}
