/*
 * Builds and runs the "extra info" part of a real-estate entry form: it inflates its layout, adds
 * one toggleable icon per facility from the RealStates singleton, and lazily builds four
 * single-choice QuickAction popups for finishing, direction, bathrooms and bedrooms. Every choice
 * is written into the shared addParam map, which the owning fragment reads through getAddParam.
 * The popups open only after the hosting AddRealStateItemActivity's current AddRealStateFragment
 * reports a non-empty basic-block type other than "8" or "9". A click on the publish area stores
 * the picked date in the map and calls the fragment's sendDataToServer, and
 * validateExtraBloackInfoParamter adds the description and facilities.
 */
package com.talvotro.ui.module.realstate.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.places.dto.SearchKeyword;
import com.talvotro.model.business.module.popup.dto.ActionItem;
import com.talvotro.model.business.module.realstate.dto.RealStates;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.view.AutoBgButton;
import com.talvotro.ui.common.customview.PickDateView;
import com.talvotro.ui.module.popup.view.QuickAction;
import com.talvotro.ui.module.realstate.activity.AddRealStateItemActivity;
import com.talvotro.ui.module.realstate.fragment.AddRealStateFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExtraInfoBlock extends LinearLayout implements OnClickListener {

	private AutoBgButton finishingBtn, directionBtn, bathroomsBtn, bedroomsBtn;
	private EditText	 addrealstate_description;
	private PickDateView pickDateView;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * Holds ids and names "1" to "5"; the size must match the loop bound in
	 * intilizeBedAndBathRoomsArray, or the fill overruns the array.
	 */
	private SearchKeyword[] bathroomsList = new SearchKeyword[5];
	/**
	 * Holds ids and names "1" to "10", filled the same way as bathroomsList.
	 */
	private SearchKeyword[] bedroomsList = new SearchKeyword[10];
	/**
	 * Key/value pairs gathered from the form: furnishing, direction, numOfBathroom, numOfRooms,
	 * published_date, description and facilities; entries are only added or overwritten, never
	 * removed.
	 */
	private Map<String, String> addParam;
	
	private QuickAction qaPopupFinishing, qaPopupDirection,qaPopupBathroom,qaPopupBedroom;
	private LinearLayout layoutPublish,facilitiesLayout,facilitiesLayoutTitle,facilitiesIconsLayout;
    /**
     * Reused for each facility while the icons are built; the click listeners locate their icon
     * through the facility layout, not through this field.
     */
    private ImageView facilityIcon = null;
    /**
     * Ids of the facilities currently toggled on, in the order they were picked.
     */
    private List<String> selsectedFacilities = new ArrayList<String>();
    /**
     * Popup positions of the current choices; -1 means nothing has been picked in that popup yet.
     */
    private int currentSelectedFinishing = -1,currentSelectedDirection = -1,currentSelectedBathroom = -1,currentSelectedBedroom = -1;

    /**
     * Set through addRealEstateFragment; it must be set before the publish area is clicked,
     * because onClick calls sendDataToServer on it without a null check.
     */
    private AddRealStateFragment addRealStateFragment;
    
    public ExtraInfoBlock(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

    public void addRealEstateFragment(AddRealStateFragment addRealStateFragment) {
        this.addRealStateFragment = addRealStateFragment;
    }

	/**
	 * The layout is inflated into this view first, because every ResourceUtility lookup below
	 * searches the inflated children.
	 */
	private void init(Context context) {
		inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		inflater.inflate(R.layout.realstate_extra_info_block, this);
		// Stored before intilizeView runs, since the facility views and the identifier lookups use
		// this.context.
		this.context = context;
		addParam = new HashMap<String, String>();
		pickDateView = ResourceUtility.getPickDateView(this, R.id.pickDateView);
        layoutPublish = ResourceUtility.getLinearLayout(this, R.id.layoutPublish);
        layoutPublish.setOnClickListener(this);
		
		finishingBtn 				= ResourceUtility.getAutoBgButton(this, R.id.finishingBtn);
		finishingBtn.setOnClickListener(this);
		
		directionBtn				= ResourceUtility.getAutoBgButton(this, R.id.directionBtn);
		directionBtn.setOnClickListener(this);
		
		bathroomsBtn				= ResourceUtility.getAutoBgButton(this, R.id.bathroomsBtn);
		bathroomsBtn.setOnClickListener(this);
		
		bedroomsBtn					= ResourceUtility.getAutoBgButton(this, R.id.bedroomsBtn);
		bedroomsBtn.setOnClickListener(this);
		
		addrealstate_description 	= ResourceUtility.getEditText(this, R.id.addrealstate_description);
		
		
		facilitiesLayoutTitle 	= ResourceUtility.getLinearLayout(this, R.id.facilitiesLayoutTitle);
        facilitiesLayout        = ResourceUtility.getLinearLayout(this, R.id.facilitiesLayout);
        facilitiesIconsLayout   = ResourceUtility.getLinearLayout(this, R.id.facilitiesIcons);

		intilizeView();
	}
	
	/**
	 * Fills the room arrays, then adds one vertical cell per facility to facilitiesIconsLayout,
	 * each holding an icon at child 0 and its name at child 1.
	 */
	private void intilizeView(){
	    intilizeBedAndBathRoomsArray();
	    
	    // Tags each cell with the facility id, so the click handler can find the cell and read its
	    // icon from child 0.
	    for(final SearchKeyword facility : RealStates.getInstance().getFacilities().getItems()){
	    
	        // Every icon starts as the "_dem" drawable, matching an empty selection list; a result
	        // of 0 is treated as no such drawable and falls back to facilities_default_big.
	        int facilityIconId = ResourceUtility.getIdentifier(this.context
                    , "com.renronor.icity:drawable/" + facility.getLogo_Thumbnail_Small("realstates_facilities") + "_dem"
                    , null, null);
	         final LinearLayout facilityLayout = new LinearLayout(this.context);
	        facilityLayout.setPadding(10, 10, 10, 10);
	        facilityLayout.setTag(facility.getId());
	        facilityLayout.setOrientation(LinearLayout.VERTICAL);
	        
	        facilityIcon = new ImageView(this.context);
	            if (facilityIconId != 0){
	                facilityIcon.setImageResource(facilityIconId);
	            }else{
	                facilityIcon.setImageResource(R.drawable.facilities_default_big);
	            }
	            // Toggles the facility selection and swaps between the dimmed and the normal icon
	            facilityIcon.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View arg0) {
                        // A thumbnail name X toggles between drawable X_dem when off and X when
                        // on, with the default icon used whenever the lookup returns 0.
                        if (selsectedFacilities.contains(facility.getId())) {
                            int idDem = ResourceUtility.getIdentifier(
                                    ExtraInfoBlock.this.context, "com.renronor.icity:drawable/"
                                            + facility.getLogo_Thumbnail_Small("realstates_facilities") + "_dem",
                                    null, null);
                            
                            // findViewWithTag also checks the view it is called on, so this finds
                            // facilityLayout itself, whose tag is the same facility id.
                            LinearLayout selected = (LinearLayout) facilityLayout.findViewWithTag(facility.getId());
                            ImageView image = (ImageView) selected.getChildAt(0);
                            image.setImageResource(idDem != 0 ? idDem : R.drawable.facilities_default_big);
                            selsectedFacilities.remove(facility.getId());
                        } else {
                            LinearLayout selected = (LinearLayout) facilityLayout.findViewWithTag(facility.getId());
                            ImageView image = (ImageView) selected.getChildAt(0);
                            selsectedFacilities.add(facility.getId());
                            int defaultIconId = ResourceUtility
                                    .getIdentifier(ExtraInfoBlock.this.context,
                                            "com.renronor.icity:drawable/"
                                                    + facility.getLogo_Thumbnail_Small("realstates_facilities"), null,
                                            null);
                            image.setImageResource(defaultIconId != 0 ? defaultIconId : R.drawable.facilities_default_big);
                        }
                    }
                });
                
	            TextView facilityText = new TextView(this.context);
				facilityText.setText(facility.getName());
	            facilityLayout.addView(facilityIcon);
	            facilityLayout.addView(facilityText);
	        facilitiesIconsLayout.addView(facilityLayout);
	    }
	}
	
	/**
	 * Must run before the bathroom or bedroom popups are built, since those parse each entry's id
	 * as an int; entry i-1 gets id and name i, so index 0 holds "1".
	 */
	private void intilizeBedAndBathRoomsArray(){
	    for(int i=1;i<=5;i++){
            SearchKeyword keyWord = new SearchKeyword();
            keyWord.setId(Integer.toString(i));
            keyWord.setName(Integer.toString(i));
            bathroomsList[i-1]= keyWord;
        }
        
        for(int i=1;i<=10;i++){
            SearchKeyword keyWord = new SearchKeyword();
            keyWord.setId(Integer.toString(i));
            keyWord.setName(Integer.toString(i));
            bedroomsList[i-1]= keyWord;
        }
	}
	
	/**
	 * Copies the trimmed description into the map when it is not empty, then reports success only
	 * if a publish date was stored earlier by a publish click; otherwise shows an error and
	 * returns false.
	 */
	public boolean validateExtraBloackInfoParamter() {
		boolean isValid = false;
		
		if(!ValidationUtility.isEmpty(addrealstate_description.getText().toString().trim())) {
			addParam.put("description"	, addrealstate_description.getText().toString().trim());	
		} 
		
		// The facilities entry is written only on success and only when at least one facility is
		// on; an empty selection writes nothing.
		if(addParam.get("published_date") == null ) {
			UIManager.getInstance().showError(getContext().getString(R.string.add_realstate_no_publish_date));
		}else {
	        if(selsectedFacilities.size() > 0){
	            addParam.put("facilities"	, ResourceUtility.convertListToString(selsectedFacilities));
	        }
			isValid = true;
		}
        
		return isValid;
	}
	
	/**
	 * Built on the first finishing click only; each finishing item becomes an action whose id is
	 * the item id parsed as an int, so a non-numeric id throws NumberFormatException.
	 */
	private void initAddRealStateFinishingBtnPopup(){
		qaPopupFinishing = new QuickAction(getContext(), 1);
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
    	
        ActionItem actionItem ;
        
        for(int i =0; i< RealStates.getInstance().getFinishing().getItems().length ; i++){
			actionItem = new ActionItem(Integer.parseInt(RealStates.getInstance().getFinishing().getItems()[i].getId()), RealStates.getInstance().getFinishing().getItems()[i].getName());
			actionItemsCategory.add(actionItem);
		} 
        
        qaPopupFinishing.addActionItem(actionItemsCategory); 
        qaPopupFinishing.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				// Picking the position already chosen does nothing; otherwise the new row is
				// highlighted, the old one is cleared, and the id and title are stored.
				if (currentSelectedFinishing != pos){
			        qaPopupFinishing.setSelectedActionItemView(true, pos);
			        if (currentSelectedFinishing != -1){
			           qaPopupFinishing.setSelectedActionItemView(false, currentSelectedFinishing);
			        }
			        currentSelectedFinishing = pos;
					
					ActionItem actionItem = qaPopupFinishing.getActionItem(pos);
					// The finishing choice is stored under the key "furnishing", and the button
					// shows the item's title.
					addParam.put("furnishing", String.valueOf(actionItem.getActionId()));
					finishingBtn.setText(actionItem.getTitle());
				}
			}

		});
	}
	
	/**
	 * Same lazy build and selection logic as the finishing popup, using the direction list and the
	 * key "direction".
	 */
	private void initAddRealStateDirectionBtnPopup(){
		qaPopupDirection = new QuickAction(getContext(), 1);
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
    	
        ActionItem actionItem ;
        
        for(int i =0; i< RealStates.getInstance().getDirection().getItems().length ; i++){
			actionItem = new ActionItem(Integer.parseInt(RealStates.getInstance().getDirection().getItems()[i].getId()), RealStates.getInstance().getDirection().getItems()[i].getName());
			actionItemsCategory.add(actionItem);
		} 
        
        qaPopupDirection.addActionItem(actionItemsCategory); 
        qaPopupDirection.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				if (currentSelectedDirection != pos){
			        qaPopupDirection.setSelectedActionItemView(true, pos);
			        if (currentSelectedDirection != -1){
			           qaPopupDirection.setSelectedActionItemView(false, currentSelectedDirection);
			        }
			        currentSelectedDirection = pos;
					
					ActionItem actionItem = qaPopupDirection.getActionItem(pos);
					addParam.put("direction", String.valueOf(actionItem.getActionId()));
					directionBtn.setText(actionItem.getTitle());
				}
			}

		});
	}
	
	/**
	 * Items whose id is empty are skipped; every entry filled by intilizeBedAndBathRoomsArray has
	 * an id, so all five are added in order.
	 */
	private void initAddRealStateBathroomsBtnPopup(){
	    qaPopupBathroom = new QuickAction(getContext(), 1);
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
        ActionItem actionItem ;
        
        for(int i =0; i< bathroomsList.length ; i++){
            String id = bathroomsList[i].getId();
            if (!TextUtils.isEmpty(id)){
                actionItem = new ActionItem(Integer.parseInt(id), bathroomsList[i].getName());
                actionItemsCategory.add(actionItem);
            }
        }

        qaPopupBathroom.addActionItem(actionItemsCategory); 
        qaPopupBathroom.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				
				// Example: picking position 2 stores numOfBathroom "3" and shows "3" plus the
				// plural label; only the title "1" gets the singular label.
				if (currentSelectedBathroom != pos){
			        qaPopupBathroom.setSelectedActionItemView(true, pos);
			        if (currentSelectedBathroom != -1){
			           qaPopupBathroom.setSelectedActionItemView(false, currentSelectedBathroom);
			        }
			        currentSelectedBathroom = pos;
					
					ActionItem actionItem = qaPopupBathroom.getActionItem(pos);
					addParam.put("numOfBathroom", String.valueOf( actionItem.getActionId() ));
					String numOfBath = actionItem.getTitle();
					
					if(numOfBath.equals("1"))
						numOfBath += " " + ResourceUtility.getString(context,R.string.num_of_bath);
					else
						numOfBath += " " + ResourceUtility.getString(context,R.string.num_of_baths);
					
					bathroomsBtn.setText(numOfBath);

				}
			}

		});
	}
	
	/**
	 * Builds ten actions from bedroomsList; position p carries action id p+1.
	 */
	private void initAddRealStateBedroomsBtnPopup(){
		qaPopupBedroom = new QuickAction(getContext(), 1);
        ArrayList<ActionItem> actionItemsCategory = new ArrayList<ActionItem>();
    	
        ActionItem actionItem ;
        
        for(int i =0; i< bedroomsList.length ; i++){
			actionItem = new ActionItem(Integer.parseInt(bedroomsList[i].getId()), bedroomsList[i].getName());
			actionItemsCategory.add(actionItem);
		} 
        
        qaPopupBedroom.addActionItem(actionItemsCategory); 
        qaPopupBedroom.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {
			@Override
			public void onItemClick(QuickAction source, int pos, int actionId) {
				// Mirrors the bathroom handler: stores numOfRooms and shows the count with the
				// singular label for "1" and the plural label otherwise.
				if (currentSelectedBedroom != pos){
			        qaPopupBedroom.setSelectedActionItemView(true, pos);
			        if (currentSelectedBedroom != -1){
			           qaPopupBedroom.setSelectedActionItemView(false, currentSelectedBedroom);
			        }
			        currentSelectedBedroom = pos;
					
					ActionItem actionItem = qaPopupBedroom.getActionItem(pos);
					addParam.put("numOfRooms", String.valueOf( actionItem.getActionId() ));
					
					String numOfRooms = actionItem.getTitle();
					
					if(numOfRooms.equals("1"))
						numOfRooms += " " + ResourceUtility.getString(context,R.string.num_of_room);
					else
						numOfRooms += " " + ResourceUtility.getString(context,R.string.num_of_rooms);
						
					bedroomsBtn.setText(numOfRooms);
				}
			}

		});
	}
	@Override
	public void onClick(View v) {
		
		if(v == finishingBtn ) {
			// The popup opens only when the basic block exists and its selected type is non-empty
			// and is neither "8" nor "9"; otherwise a type error message is shown instead.
			if (((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock() != null 
                    &&   !ValidationUtility.isEmpty(((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType())
                    &&  !((AddRealStateFragment) ((AddRealStateItemActivity) context)
                .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("8") 
                && ! ((AddRealStateFragment) ((AddRealStateItemActivity) context)
                .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("9")
				) {
				// Created on the first click and reused afterwards, so the highlighted choice
				// stays across openings.
				if(qaPopupFinishing == null ) {
					initAddRealStateFinishingBtnPopup();
				}
				qaPopupFinishing.show(v);
			}else{
	        	UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.type_validation_error_msg));
	        }
			
		}else if ( v == directionBtn ) {
			if (((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock() != null 
                    &&   !ValidationUtility.isEmpty(((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType())
                    && ! ((AddRealStateFragment) ((AddRealStateItemActivity) context)
                .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("8") 
                && !((AddRealStateFragment) ((AddRealStateItemActivity) context)
                .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("9")
				) {
				if(qaPopupDirection == null ) {
					initAddRealStateDirectionBtnPopup();
				}
				qaPopupDirection.show(v);
			}else{
                 UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.type_validation_error_msg));
            }
			
		}else if ( v == bathroomsBtn ) {
			if (((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock() != null 
                    &&   !ValidationUtility.isEmpty(((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType())
                    &&  !((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("8")
                    && !((AddRealStateFragment) ((AddRealStateItemActivity) context)
                .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("9")
				) {
				if(qaPopupBathroom == null ) {
					initAddRealStateBathroomsBtnPopup();
				}
				qaPopupBathroom.show(v);
			}else{
	        	UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.type_validation_error_msg));
	        }
			
		}else if ( v == bedroomsBtn ) {
			if (((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock() != null 
                    &&   !ValidationUtility.isEmpty(((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType())
                    &&  !((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("8")
                    && ! ((AddRealStateFragment) ((AddRealStateItemActivity) context)
                    .getMainCurrentFragment()).getBasicBlock().getSelectedType().equals("9")
                    ) {
				if(qaPopupBedroom == null ) {
					initAddRealStateBedroomsBtnPopup();
				}
				qaPopupBedroom.show(v);
			}else{
	        	UIManager.getInstance().showError(ResourceUtility.getString(getContext(), R.string.type_validation_error_msg));
	        }
			
		}else if ( v == layoutPublish ) {
			// A missing date leaves published_date unset, so validateExtraBloackInfoParamter will
			// later fail on it; the date is stored as epoch milliseconds.
			if(pickDateView.getSelectedDate() != null){
				addParam.put("published_date"	, Long.toString(pickDateView.getSelectedDate().getTimeInMillis()));
			}
			// Runs even when no date was picked; checking is left to the fragment's send path.
			addRealStateFragment.sendDataToServer();
		}
        
	}
	
	private void disable_EnableButton(AutoBgButton btn  , boolean isEnable) {
		btn.setEnabled(isEnable);
	}
	
	/**
	 * Hides both the facility grid and its title; null checks guard views the layout may lack.
	 */
	public void hideFacilities(){
	    if(facilitiesLayout != null){
	        facilitiesLayout.setVisibility(View.GONE);
	    }
	    
	    if(facilitiesLayoutTitle != null){
            facilitiesLayoutTitle.setVisibility(View.GONE);
        }
	}
	
	public void showFacilities(){
        if(facilitiesLayout != null){
            facilitiesLayout.setVisibility(View.VISIBLE);
        }
        
        if(facilitiesLayoutTitle != null){
            facilitiesLayoutTitle.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * Returns the live map rather than a copy, so later picks and validation show up in what the
	 * caller holds.
	 */
	public Map<String, String> getAddParam() {
		return addParam;
	}

	/**
	 * Re-enables all four buttons first, so changing the type undoes an earlier disable; for
	 * example, switching from "8" to "5" leaves only the bedrooms button disabled.
	 */
	public void disableBtn(String selectedType) {
		disable_EnableButton(bathroomsBtn,true);
		disable_EnableButton(bedroomsBtn, true);
		disable_EnableButton(directionBtn, true);
		disable_EnableButton(finishingBtn, true);

		// Types "8" and "9" disable all four buttons, matching the type check in onClick.
		if (selectedType.equals("8")) {
			disable_EnableButton(bathroomsBtn,false);
			disable_EnableButton(bedroomsBtn, false);
			disable_EnableButton(directionBtn, false);
			disable_EnableButton(finishingBtn, false);
		}
		
		if (selectedType.equals("9")) {
			disable_EnableButton(directionBtn, false);
			disable_EnableButton(finishingBtn, false);
			disable_EnableButton(bathroomsBtn, false);
			disable_EnableButton(bedroomsBtn, false);
		}
		
		// Type "5" disables only the bedrooms button.
		if (selectedType.equals("5")) {
			disable_EnableButton(bedroomsBtn, false);
		}
	}
	
}
