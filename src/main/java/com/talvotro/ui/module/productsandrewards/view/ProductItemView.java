/*
 * Builds one product or reward card and handles buying it. The constructor inflates the card's
 * layout into this frame. It fills in the title, AP and PP prices, the image loaded by Picasso,
 * and the promotion and expiry labels. Pressing the cart button runs a permission check, then
 * compares the user's balance with the item's price: PP for "products", AP for "gifts". It then
 * picks an action from the category id found at the stored category index, and it is also the
 * listener that reacts to the buy-item service result with dialogs and tracking. The static
 * helpers build the arguments for a GiftsFragment and load it into the main activity.
 */
package com.talvotro.ui.module.productsandrewards.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.talvotro.model.ICityManager;
import com.talvotro.model.business.base.ICityException;
import com.talvotro.model.business.module.productsandrewards.dto.Item;
import com.talvotro.model.business.module.realstate.dto.RealStateItemDetails;
import com.talvotro.model.business.module.wallet.dto.Point;
import com.talvotro.ui.ICityAnalyticsTrackers;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.Dialog.GenericConfirmationDialog;
import com.talvotro.ui.common.IcityIntent;
import com.talvotro.ui.module.home.activitie.MainActivity;
import com.talvotro.ui.module.home.dto.SlideMenuItem;
import com.talvotro.ui.module.order.fragment.GetUserOrdersFragment;
import com.talvotro.ui.module.productsandrewards.activity.ToturialImagePagerActivity;
import com.talvotro.ui.module.productsandrewards.controller.ProductsAndRewardsController;
import com.talvotro.ui.module.productsandrewards.dto.Product;
import com.talvotro.ui.module.productsandrewards.fragment.GiftsFragment;
import com.talvotro.ui.module.productsandrewards.utilites.ProductAndRewardsUtilites;
import com.talvotro.ui.module.realstate.activity.AddRealStateItemActivity;
import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.DateTimeUtility;
import com.renronor.library.engine.utilities.LogUtility;
import com.renronor.library.engine.utilities.TimeObject;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.talvotro.common.constant.ConstantsApplication;

import java.util.Calendar;

/**
 * Handles its own cart button and receives service callbacks. It passes itself into
 * showConfimToBuyDialog, and update and onError react only to SERVICEID_PRODUCTS_BUY_ITEM.
 */
public class ProductItemView extends FrameLayout 
implements View.OnClickListener, OnServiceListener {

	/**
	 * Kept for building dialogs and passing to showConfimToBuyDialog; the Activity casts use
	 * getContext() instead.
	 */
	private Context context;

	/**
	 * Every UI step and click handler reads this item, and the constructor dereferences it at
	 * once, so it must not be null.
	 */
	private Item productItem;
	/**
	 * Assigned in handleItemImageUi; until then setOnClickListener cannot forward a listener to
	 * it.
	 */
	private ImageView item_bg;
	private TextView promotionExpireDate;
	private TextView promotionTextView;
	private static final String TAG="ProductItemView";
	
	/**
	 * Held in a field so the anonymous button listeners can dismiss the dialog they belong to;
	 * each buy response replaces it.
	 */
	private GenericConfirmationDialog genericConfirmationDialog;


	/**
	 * the point price point of the item.
	 */
	private TextView pricePointPP;

	/**
	 * the acheved point that need to gain the item.
	 */
	private TextView pricePointAP;

	/**
	 * Each instance keeps the module type passed to its constructor. Only "products" and "gifts"
	 * lead to any action or tracking; null throws in equals.
	 */
	private String moduleType;
	
	/**
	 * the item name.
	 */
	private TextView productName;

	/**
	 * the button used to bye the item.
	 */
	private ImageButton cartBtn;
	/**
	 * Shown while the image loads and hidden by the Picasso callback, whether the load succeeds or
	 * fails.
	 */
	private ProgressBar imgProgress;
	private LayoutInflater inflater;
	/**
	 * Index into the array from Product.getInstance().getCategories().getItems(), used to read the
	 * category id; it also prefixes tracking labels as "index:itemId".
	 */
	private int currentCatIndex;


	/**
	 * Constructor.
	 * @param context
	 * @param productItem
	 * @param moduleTypeT
	 * @param currentCategoryIndex 
	 */
	public ProductItemView(Context context, Item productItem, String moduleTypeT, int currentCategoryIndex) {
		super(context);
		this.context=context;
		this.productItem = productItem;
		this.moduleType = moduleTypeT;
		this.currentCatIndex = currentCategoryIndex;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children to this frame, so the
		// ResourceUtility lookups on this can find them.
		inflater.inflate(R.layout.product_and_rewards_product_item, this);

		// find the TextView related to the productName UI.
		productName = ResourceUtility.getTextView(this, R.id.productName);
		pricePointPP = ResourceUtility.getTextView(this, R.id.pricePointPP);
		pricePointAP = ResourceUtility.getTextView(this, R.id.pricePointAP);

		// find the ImageButton related to the cartBtn
		cartBtn = ResourceUtility.getImageButton(this, R.id.cartBtn);
		// Cart clicks come back to onClick, which only reacts when the clicked view is this
		// button.
		cartBtn.setOnClickListener(this);

		// Looked up before handleItemImageUi starts the load, so the Picasso callback has a
		// progress bar to hide.
		imgProgress = ResourceUtility.getProgressBar(this, R.id.imgProgress);

		handleItemImageUi();

		handlePromotedAndExpirationUi();

		// handle the rest of the productInformation.
		if(!ValidationUtility.isEmpty(productItem.getTitle()) && !productItem.getTitle().equals("NA" ))
			productName.setText(productItem.getTitle());

		// A non-positive AP price removes the label from the layout; for example, ap 0 hides it
		// and ap 150 shows " 150".
		if(productItem.getPoints().getAp()>0)
			pricePointAP.setText(" "+productItem.getPoints().getAp());
		else
			pricePointAP.setVisibility(View.GONE);
		// The PP label always stays visible: pp 200 shows " 200 PP" and pp 0 or less shows " 0
		// PP".
		if(productItem.getPoints().getPp()>0)
			pricePointPP.setText(" "+productItem.getPoints().getPp()+" PP");
		else
			pricePointPP.setText(" 0 PP");
	}

	/**
	 * Passes -1 for both the selected item id and the category id. getRewadsBundle then leaves out
	 * DefaultCatID but still stores CurrentSelectedItemId as -1.
	 */
	public static void handleRewadsActionBtn(final GenericConfirmationDialog parentDilaog, final int categoryIndex, final SlideMenuItem slideItem){
		handleRewadsActionBtn(parentDilaog, categoryIndex, slideItem, -1, -1);
	}
	
	/**
	 * -1 works as "not given" only for the category index and id. For example, (2, slide, -1, -1)
	 * yields DefaultCatIndex=2, CurrentSelectedItemId=-1 and the slide item, with no DefaultCatID.
	 */
	public static Bundle getRewadsBundle(final int categoryIndex, final SlideMenuItem slideItem, final int currentSelectedItemId, final int categoryID){
		Bundle bundle = new Bundle();
		if(categoryIndex != -1)
			bundle.putInt("DefaultCatIndex", categoryIndex);
		if(categoryID != -1)
			bundle.putInt("DefaultCatID", categoryID);
		bundle.putInt("CurrentSelectedItemId", currentSelectedItemId);
		bundle.putSerializable("slideItem", slideItem);
		
		return bundle;
	}
	
	/**
	 * Dismisses the parent dialog if there is one, then loads the fragment directly when the
	 * current activity is MainActivity. If the tutorial pager is showing, it finishes the pager
	 * first; any other current activity gets nothing.
	 */
	public static void handleRewadsActionBtn(final GenericConfirmationDialog parentDilaog, final int categoryIndex, final SlideMenuItem slideItem, final int currentSelectedItemId, final int categoryID){
		if( parentDilaog != null)
			parentDilaog.dismiss();

		final GiftsFragment gifts = new GiftsFragment();
		
			gifts.setArguments(getRewadsBundle(categoryIndex, slideItem, currentSelectedItemId, categoryID));

			if(UIManager.getInstance().getCurrActivity() instanceof MainActivity)
				((MainActivity) UIManager.getInstance().getCurrActivity()).loadFragment(gifts, slideItem);
			else if(UIManager.getInstance().getCurrActivity() instanceof ToturialImagePagerActivity){
				UIManager.getInstance().getCurrActivity().finish();
				// Runs 500 ms after finish() and reads the current activity again at that time.
				// The cast requires that activity to be a MainActivity by then.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						((MainActivity) UIManager.getInstance().getCurrActivity()).loadFragment(gifts, slideItem);
					}
				}, 500);
			}
	}

	/**
	 * Shortcut that defaults the slide item to REWARDS.
	 */
	public static void handleRewadsActionBtn(final GenericConfirmationDialog parentDilaog, final int categoryIndex){
		handleRewadsActionBtn(parentDilaog, categoryIndex , SlideMenuItem.REWARDS);
	}

	/**
	 * The promotion label stays only if the item is promoted or has an expiry. An expiring but
	 * unpromoted item keeps it INVISIBLE, still taking space, while an item with neither is set to
	 * GONE.
	 */
	private void handlePromotedAndExpirationUi() {
		
		boolean isDisplaylayout = false;
		// find the TextView for promoted and expiration time.
		promotionExpireDate = ResourceUtility.getTextView(this, R.id.promotionExpireDate);
		promotionTextView = ResourceUtility.getTextView(this, R.id.promotionText);
		
		promotionTextView.setText(ResourceUtility.getString(getContext(), R.string.productItem_promoted));
		
		// handle the promoted or not promoted state using the promoted level. if promoted level>0 is promoted item
		if(productItem.getPromoted_level()>0)
			isDisplaylayout = true;
		else{
				// Looks up the same promotionText view already held in promotionTextView.
				ResourceUtility.getTextView(this, R.id.promotionText).setVisibility(View.INVISIBLE);
		}

		// set the expiration time
		if(productItem.getExpirationDate()>0){
			// Computes the span between now and the expiry timestamp. Whole days are shown if any,
			// otherwise minutes; with neither, the label keeps its layout text.
			TimeObject time = DateTimeUtility.subtractDates(Calendar.getInstance().getTimeInMillis(), productItem.getExpirationDate());
			isDisplaylayout = true;
			if(time.getDays()>0)
				promotionExpireDate.setText(time.getDays()+" Days");
			else if(time.getMinutes()>0)
				promotionExpireDate.setText(time.getMinutes()+" mins");
		}
		else 
			promotionExpireDate.setVisibility(View.GONE);
		
		// Reached with false only when promoted_level and expirationDate are both 0 or less.
		if(!isDisplaylayout)
			promotionTextView.setVisibility(View.GONE);
			
	}

	/** 
	 * Handle the Image adding and loading
	 */
	private void handleItemImageUi() {
		item_bg = ResourceUtility.getImageView(this, R.id.item_bg);
		// The same drawable serves as placeholder and error image, so a failed load still shows a
		// picture.
		Picasso.with(getContext())
		.load(productItem.getImage())
		.placeholder(R.drawable.placeholder_loading_pager)
		.error(R.drawable.placeholder_loading_pager)
		.into(item_bg, new Callback() {
			
			@Override
			public void onSuccess() {
				imgProgress.setVisibility(View.GONE);
			}
			
			@Override
			public void onError() {
				imgProgress.setVisibility(View.GONE);
			}
		});
	}

	@Override
	public void onClick(View clickedView) {
		// Both permission and balance are checked before any action. A non-null exception from
		// isUserAllowed goes to ErrorUtility and nothing else happens.
		if(clickedView == cartBtn){	 // to check the cartBtn button.
			Point userPoints = ICityManager.getInstance().getUserInfo().getBalance();
			// The permission check always uses the add-real-state service id, whatever the item's
			// category.
			ICityException exp = ProductsAndRewardsController.isUserAllowed(ICityManager.getInstance().getAddRealStateService().getServiceId());
			if(exp==null){

				// A moduleType other than these two does nothing here, and onSetTrackEvent ignores
				// it too.
				if (moduleType.equals("products")) { //  first menu item "products".
					handleProductsBtnAction(userPoints);

				} else if (moduleType.equals("gifts")) { // the menu item is rewards
					handleGifydBtnAction(userPoints);
				}
				// The "buy"/"item" event is tracked once permission passes, even if the balance
				// check then opens an insufficient-balance dialog.
				onSetTrackEvent(null, "buy", "item", currentCatIndex+":"+productItem.getId());


			}else ErrorUtility.getInstance().handleError(exp, getContext());
		}
	}

	/**
	 * Forwards the listener to the image as well, since the image can take clicks that would
	 * otherwise not reach the frame.
	 */
	@Override
	public void setOnClickListener(OnClickListener l){
		super.setOnClickListener(l); 
		if(item_bg != null)
			item_bg.setOnClickListener(l);				
	}

	/**
	 *  Check for user points and ite point price and determines the  needed action.
	 * if user point are not enough for purchase of the item shows 'insufficient balance'  dialog
	 * @param userPoints
	 */
	private void handleProductsBtnAction(Point userPoints) {
		// Equal balance is enough. For example, a user with 300 PP can take a 300 PP item, while
		// 200 PP opens the insufficient-balance dialog with a reward option.
		if(userPoints.getPp()>=productItem.getPoints().getPp()){
			handleProductsCategoryActionAccordingCatIndex(currentCatIndex);
		}
		else
			ProductAndRewardsUtilites.openInsufficientBalanceWithReward(getContext(),currentCatIndex,moduleType);
	}


	/**
	 * @param catIndex index of the category of the item whose add button the user pressed
	 */
	private void handleProductsCategoryActionAccordingCatIndex(int catIndex) {
		// Both module branches read the same array. For any other moduleType, catID stays 0 and
		// falls to default. catIndex must be inside the array and the id must be numeric,
		// otherwise the lookup or Integer.parseInt throws.
		int catID = 0;
		if (moduleType.equals("products"))
		{
			catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
		}
		
		else if (moduleType.equals("gifts"))
		{
			catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
		}
			
		// Id 1 opens the real-estate form with empty details and this item's id, and 2 opens the
		// user's places. Ids 6 to 11 ask for buy confirmation with this view as listener; any
		// other id opens the generic buy dialog.
		switch (catID) {

		case 1:	//to check the real state module position.
			IcityIntent intent = new IcityIntent(getContext(),
					AddRealStateItemActivity.class, SlideMenuItem.RESLESTATE);
			intent.putExtra("ad_id", new RealStateItemDetails());
			intent.putExtra("idOfProduct",productItem.getId());
			LogUtility.writeInfoLog("ad", "send : "+moduleType);
			LogUtility.writeInfoLog("prod", "toturial pager  handleBuyButton()"+" + id : "+productItem.getId()+ "moduleType : "+moduleType);
			UIManager.getInstance().startActivity(
					getContext(), intent);
			break;
		case 2: 
			UIManager.getInstance().openUserPlacesActivity( (Activity) getContext(), productItem.getId());
			break;
		case 6:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 7:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 8:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 9:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 10:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 11:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;			
		default:
			ProductAndRewardsUtilites.openBuyProductDialog(getContext());
			break;
		}

	}

	/**
	 * Check for user APs and the price needed for the item.
	 * Handle item redeem action according to category index of the item
	 * @param userPoints
	 */
	private void handleGifydBtnAction(Point userPoints) {
		// AP counterpart of handleProductsBtnAction: a balance equal to the price passes, and a
		// shortfall opens the insufficient-balance dialog without a reward option.
		if(userPoints.getAp()>=productItem.getPoints().getAp())
		{
			handleGiftsAccordingCategoryIndex(currentCatIndex);
		}
		else
		{
			ProductAndRewardsUtilites.openInsufficientBalanceWithoutReward(getContext(),currentCatIndex,moduleType);
		}
	}

	/**
	 * Handle item gifting action according to category index of the item
	 * @param catIndex
	 */
	public void handleGiftsAccordingCategoryIndex(int catIndex) {
		int catID = 0;
		if (moduleType.equals("products"))
		{
			catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
		}
		
		else if (moduleType.equals("gifts"))
		{
			catID = Integer.parseInt(Product.getInstance().getCategories().getItems()[catIndex].getId());
		}
		switch (catID) {
		case 1:
			IcityIntent intent = new IcityIntent(getContext(),
					AddRealStateItemActivity.class, SlideMenuItem.RESLESTATE);
			intent.putExtra("ad_id", new RealStateItemDetails());
			intent.putExtra("idOfProduct",productItem.getId());
			LogUtility.writeInfoLog("ad", "send : "+moduleType);
			LogUtility.writeInfoLog("prod", "toturial pager  handleBuyButton()"+" + id : "+productItem.getId()+ "moduleType : "+moduleType);
			UIManager.getInstance().startActivity(
					getContext(), intent);
			break;
		case 2:
			UIManager.getInstance().openUserPlacesActivity( (Activity) getContext(), productItem.getId());
			break;
		case 6:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 7:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 8:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 9:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 10:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;
		case 11:
			UIManager.getInstance().showConfimToBuyDialog(context, this, productItem.getTitle(), productItem.getId());
			break;			
		default:
			ProductAndRewardsUtilites.openReedemPointsDialog(getContext());
			break;
		}
	}
	
	/* (non-Javadoc)
	 * @see com.renronor.library.engine.datamodel.listener.OnServiceListener#update(short, java.lang.Object)
	 */
	@Override
	public  <T> void update(short serviceId, T response) {

		// The loading dialog is hidden for every service id, before the switch.
		UIManager.getInstance().hideLoadingDialog();

		switch (serviceId) {
		case ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM: // buy item service

			// Success is tracked with the same "index:itemId" label used for the click event.
			onSetTrackEvent(null, "buy", "success", currentCatIndex+":"+productItem.getId());

			genericConfirmationDialog = new GenericConfirmationDialog(context, ResourceUtility.getString(context, R.string.info), ResourceUtility.getString(context, R.string.dialog_confirm_buy_msg_succes), ResourceUtility.getString(context, R.string.ok), new OnClickListener() {

				@Override
				public void onClick(View v) {

					genericConfirmationDialog.dismiss();

				}
			}, ResourceUtility.getString(context, R.string.dialog_confirm_buy_msg_succes_btn),new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The second button opens the orders screen. This requires the current
					// activity to be a MainActivity, or the cast throws.
					genericConfirmationDialog.dismiss();
					((MainActivity) UIManager.getInstance().getCurrActivity()).loadFragment(new GetUserOrdersFragment(), SlideMenuItem.MYORDER);
				}
			});

			genericConfirmationDialog.show();

			break;
		default:
			break;
		}
	}

	/* (non-Javadoc)
	 * @see com.renronor.library.engine.datamodel.listener.OnServiceListener#onError(short, int, java.lang.Object)
	 */
	@Override
	public <T> void onError(short serviceId, int type, T error) {

		UIManager.getInstance().hideLoadingDialog();
		switch (serviceId) {
		case ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM: // buy item service
			onSetTrackEvent(null, "buy", "fail", currentCatIndex+":"+productItem.getId());
			// The failure path unregisters "ProductItemView" from the buy-item service; the
			// success path leaves the registration in place.
			ProductsAndRewardsController.unRegister("ProductItemView", ConstantsApplication.SERVICEID_PRODUCTS_BUY_ITEM);
			// Passing null text and a null listener for the second button gives a one-button
			// dialog.
			genericConfirmationDialog = new GenericConfirmationDialog(context, ResourceUtility.getString(context, R.string.info), ResourceUtility.getString(context, R.string.dialog_confirm_buy_msg_faild), ResourceUtility.getString(context, R.string.ok), new OnClickListener() {

				@Override
				public void onClick(View v) {

					genericConfirmationDialog.dismiss();

				}
			}, null,null);
			genericConfirmationDialog.show();
			break;
		default:
			break;
		}

	}


	/**
	 * @param event
	 * @param action
	 * @param label
	 * @param id
	 */
	public void onSetTrackEvent(String event, String action, String label,  String id) {
		// Sends to "icity:Product" or "icity:Rewards" by module type and drops any other type. A
		// null moduleType throws at equals.
		if (moduleType.equals("products"))
		{
			ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:Product", event, action, label, id);
		}
		
		else if (moduleType.equals("gifts"))
		{
			ICityAnalyticsTrackers.getInstance().onTrackEvent("icity:Rewards", event, action, label, id);
		}
	}
	
}
