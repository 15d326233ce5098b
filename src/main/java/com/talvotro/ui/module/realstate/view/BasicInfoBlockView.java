/*
 * Collects the basic fields of a new real-estate ad into one string map: category, type, floor,
 * display-price flag, area, price and images. The category, type and floor pick lists are built
 * from the RealStates singleton on first click and then cached. Each list remembers its selected
 * position, so picking the same row again does nothing. Picking a type also makes the host
 * fragment update its extra and location blocks. validateBasicView must run before getAddParam is
 * read for submission, because area, price and images are copied in only there.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.module.places.view.AddImagesHolder;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.activity.AddRealStateItemActivity;
import com.talvotro.ui.module.realstate.fragment.AddRealStateFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BasicInfoBlockView extends LinearLayout implements View.OnClickListener {

	private AddImagesHolder imageHolder;
	/**
	 * Filled as the user picks values; getAddParam hands out this same map, so changes made
	 * through it show here too.
	 */
	private Map<String,String> addParam;
	/**
	 * Action id of the picked type as a string; empty until a type is chosen, so
	 * updateBasicBlockUi never compares against null.
	 */
	private String selectedType="";
	private ImageButton addTypeBtn;
	private EditText areaEditText;
	private EditText priceEditText;
	private TextView addTypeBtn_title;
	private ImageButton realStateTypeBtn;
	private TextView realStateTypeBtn_title;
	private	LayoutInflater inflater;
	private QuickAction qaPopupType;
	private QuickAction qaPopupRealEstateType;
	private QuickAction qaPopupFloor;
	private String currentSelectedCat="-1";
	/**
	 * These hold positions in the pop-up lists, not action ids; -1 means nothing has been picked
	 * yet.
	 */
	private int currentSelectedType=-1;
	private int currentSelectedRealEstateType=-1;
	private int currentSelectedFloor=-1;
	private TextView priceTypeSelection;
	private Context context;
	private AutoBgButton floorBtn;

	public BasicInfoBlockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);		
	}

	public BasicInfoBlockView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context context) {
		inflater = (LayoutInflater) context
		        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.realstate_basic_info_block, this);
		
		// Kept for the casts to the host activity inside the type pop-up listener.
		this.context = context; 
		
		addParam = new HashMap<String, String>();
		
		imageHolder =(AddImagesHolder)findViewById(R.id.imageHolderView);
		
		addTypeBtn = ResourceUtility.getImageButton(this, R.id.addTypeBtn);
		addTypeBtn.setOnClickListener(this);
		addTypeBtn_title=ResourceUtility.getTextView(this, R.id.addTypeBtn_title);
		
		
		realStateTypeBtn = ResourceUtility.getImageButton(this, R.id.realStateTypeBtn);
		realStateTypeBtn.setOnClickListener(this);
		realStateTypeBtn_title=ResourceUtility.getTextView(this, R.id.realStateTypeBtn_title);
		
		areaEditText = ResourceUtility.getEditText(this, R.id.areaEditText);
		
		priceEditText = ResourceUtility.getEditText(this, R.id.priceEditText);
		priceTypeSelection = ResourceUtility.getTextView(this, R.id.priceTypeSelection);
		priceTypeSelection.setOnClickListener(this);
		
		floorBtn = ResourceUtility.getAutoBgButton(this, R.id.realState_basicinfo_floorBtn);
		floorBtn.setOnClickListener(this);
	
	}
	 
	public AddImagesHolder getImageHolder(){
		return imageHolder;
	}


	/**
	 * Called after each type pick. currentSelectedFloor is set only from qaPopupFloor's listener,
	 * so the pop-up exists whenever the stored position is not -1.
	 */
	private void updateBasicBlockUi() {
		// the floor selection does not apply to type "9"
		if (getSelectedType().equals("9")) {
			floorBtn.setEnabled(false);
			addParam.remove("floor");
		} else {
			floorBtn.setEnabled(true);
			if (currentSelectedFloor != -1) {
				addParam.put("floor", String.valueOf(qaPopupFloor.getActionItem(currentSelectedFloor).getActionId()));
			}
		}
	}

	
	
	public String getSelectedType(){
		return selectedType;
	}

	/**
	 * Checks in a fixed order and reports only the first missing item: type, category, area, then
	 * price. Area and images are written into addParam before price is checked, so they stay in
	 * the map even when the price check fails. Floor and the display-price flag are not required.
	 */
	public boolean validateBasicView() {
		boolean isValid=false;

		
		// type and category appear only after a pick from their pop-ups.
		if(addParam.get("type")==null){
			UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_type));
		}else if(addParam.get("category")==null){
			UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_category));
		}else if(!ValidationUtility.isEmpty(areaEditText.getText().toString().trim())){
			addParam.put("area", areaEditText.getText().toString().trim());
			addParam.put("images", imageHolder.getImagesMapParamters());
			if(!ValidationUtility.isEmpty(priceEditText.getText().toString().trim())){
				addParam.put("price", priceEditText.getText().toString().trim());
				isValid=true;
			}else{
				UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_price));
			}
		}else{
			UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_area));
		}
		
		return isValid;
	}

	
	/**
	 * Ids from RealStates are parsed as integers; a non-numeric id makes Integer.parseInt throw
	 * NumberFormatException.
	 */
	private void initmAddTypeBtnPopUp() {
		qaPopupType = new QuickAction(getContext(), 1);
		 ArrayList<ActionItem> actionItemsCategory=new ArrayList<ActionItem>();
		 for(int i=0;i<RealStates.getInstance().getCategories().getItems().length;i++){
			 ActionItem actionItem=new ActionItem(Integer.parseInt(RealStates.getInstance().getCategories().getItems()[i].getId()),RealStates.getInstance().getCategories().getItems()[i].getName());   
			 actionItemsCategory.add(actionItem);
		 }
		 qaPopupType.addActionItem(actionItemsCategory);
		 qaPopupType.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				// The new row is marked before the old one is cleared; moving from position 0 to 2
				// selects 2 and then deselects 0.
				if(currentSelectedType!=pos){
					qaPopupType.setSelectedActionItemView(true,pos);
					if(currentSelectedType!=-1){
						qaPopupType.setSelectedActionItemView(false,currentSelectedType);
					}
					currentSelectedType=pos;
					ActionItem actionItem = qaPopupType.getActionItem(pos);

					// categories "3" and "4" have no images
					if(actionItem.getActionId()==Integer.parseInt("3") || actionItem.getActionId()==Integer.parseInt("4")){
						if(imageHolder.getVisibility()==View.VISIBLE){
							imageHolder.setVisibility(View.GONE);
							// Hiding also drops the holder's child views, so images already added
							// are gone when the holder becomes visible again.
							imageHolder.removeAllViews();
						}
					}else{
						if(imageHolder.getVisibility()==View.GONE){
							imageHolder.setVisibility(View.VISIBLE);
						}
					}

					addParam.put("category", String.valueOf(actionItem.getActionId()));

					addTypeBtn_title.setText(actionItem.getTitle());
					
					currentSelectedCat=String.valueOf(actionItem.getActionId());
				}
                       
			}
		});
	}
	
	private void initRealStateTypeBtnPopup() {
		qaPopupRealEstateType = new QuickAction(getContext(), 1);
		 ArrayList<ActionItem> actionItemsCategory=new ArrayList<ActionItem>();
		 for(int i=0;i<RealStates.getInstance().getType().getItems().length;i++){
			 ActionItem actionItem=new ActionItem(Integer.parseInt(RealStates.getInstance().getType().getItems()[i].getId()),RealStates.getInstance().getType().getItems()[i].getName());   
			 actionItemsCategory.add(actionItem);
		 }

		
		 
		 qaPopupRealEstateType.addActionItem(actionItemsCategory);
		 qaPopupRealEstateType.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				if(currentSelectedRealEstateType!=pos){
					qaPopupRealEstateType.setSelectedActionItemView(true,pos);
					if(currentSelectedRealEstateType!=-1){
						qaPopupRealEstateType.setSelectedActionItemView(false,currentSelectedRealEstateType);
					}
					currentSelectedRealEstateType=pos;
					ActionItem actionItem = qaPopupRealEstateType.getActionItem(pos);
					// Set before the host callbacks and updateBasicBlockUi so they all see the new
					// type.
					selectedType = String.valueOf(actionItem.getActionId());
					
					((AddRealStateFragment) (((AddRealStateItemActivity) context).getMainCurrentFragment())).updateUIOfExtraBlock();
					
					((AddRealStateFragment) (((AddRealStateItemActivity) context).getMainCurrentFragment())).updateUIOfLocationBlock(selectedType);
					
					updateBasicBlockUi();

					addParam.put("type", String.valueOf(actionItem.getActionId()));

					realStateTypeBtn_title.setText(actionItem.getTitle());
				}
                       
			}
		});
	}
	
	private void initFloorBtnPopup() {
		qaPopupFloor = new QuickAction(getContext(), 1);
		 ArrayList<ActionItem> actionItemsCategory=new ArrayList<ActionItem>();
		 for(int i=0;i<RealStates.getInstance().getFloor().getItems().length;i++){
			 ActionItem actionItem=new ActionItem(Integer.parseInt(RealStates.getInstance().getFloor().getItems()[i].getId()),RealStates.getInstance().getFloor().getItems()[i].getName());   
			 actionItemsCategory.add(actionItem);
		 }
		 qaPopupFloor.addActionItem(actionItemsCategory);
		 qaPopupFloor.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				if(currentSelectedFloor!=pos){
					qaPopupFloor.setSelectedActionItemView(true,pos);
					if(currentSelectedFloor!=-1){
						qaPopupFloor.setSelectedActionItemView(false,currentSelectedFloor);
					}
					currentSelectedFloor=pos;
					ActionItem actionItem = qaPopupFloor.getActionItem(pos);

					// "floor" is only present once chosen, and validateBasicView does not require
					// it. Type "9" removes it from addParam, and other types restore the chosen floor.
					addParam.put("floor", String.valueOf(actionItem.getActionId()));

					floorBtn.setText(actionItem.getTitle());
				}
                       
			}
		});
	}


	@Override
	public void onClick(View v) {
		// Each pop-up is created on its first click and reused after that, keeping its selection
		// state between shows.
		if(addTypeBtn==v){
			if(qaPopupType==null){
				initmAddTypeBtnPopUp();
			}
			qaPopupType.show(v);
		}else if(realStateTypeBtn==v){
			if(qaPopupRealEstateType==null){
				initRealStateTypeBtnPopup();
			}
			qaPopupRealEstateType.show(v);
		}else if(floorBtn==v){
			if(qaPopupFloor==null){
				initFloorBtnPopup();
			}
			qaPopupFloor.show(v);
		}else if(priceTypeSelection ==v){
			// isDisplayPrice is absent until the first tap and then alternates; starting
			// unselected, taps give 1, then 0, then 1.
			if(priceTypeSelection.isSelected()){
				priceTypeSelection.setSelected(false);
				addParam.put("isDisplayPrice", "0");
			}else{
				priceTypeSelection.setSelected(true);
				addParam.put("isDisplayPrice", "1");
			}
		}
	}

	public Map<String,String> getAddParam(){
		return addParam;
	}
}
