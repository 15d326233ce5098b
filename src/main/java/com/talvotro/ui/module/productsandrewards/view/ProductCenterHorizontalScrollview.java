package com.talvotro.ui.module.productsandrewards.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.model.business.module.productsandrewards.dto.ItemCategory;
import com.talvotro.model.business.module.productsandrewards.dto.ItemCategoryIcon;
import com.renronor.icity.R;

import java.util.ArrayList;

public class ProductCenterHorizontalScrollview extends HorizontalScrollView{

	Context context;
	/**
	 * Nothing in this class assigns these, so they stay 0 unless set from outside.
	 */
	int leftMargin, topMargin, rightMargin, bottomMargin;
	ViewGroup parent;
	int currentIndex, prevIndex = 0, scrollX;
	private ArrayList<ItemCategory> productCategoriesItems;

	/**
	 * Constructor.
	 * @param context
	 */
	public ProductCenterHorizontalScrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setSmoothScrollingEnabled(true);
	}


	/**
	 * sets the productCategoriesItems to the scroll view.
	 * @param productCategoriesItems
	 * @param clickListener 
	 */
	public void setProdctCategoriesItems(ArrayList<ItemCategory> productCategoriesItems, final OnClickListener clickListener){
		this.productCategoriesItems = productCategoriesItems;
		LayoutInflater inflat = (LayoutInflater) (getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
		if(parent != null){
			parent.removeAllViews();
		}
		for(int i = 0; i<productCategoriesItems.size(); i++){
			View view = inflat.inflate(R.layout.component_product_category_item, null, false);
			TextView t = (TextView) view.findViewById(R.id.productCategory_TextView);
			ImageView img = (ImageView) view.findViewById(R.id.productCategory_ImageView);
			ViewGroup container = (ViewGroup) view.findViewById(R.id.productCategory_container);
			ItemCategory productCategoryItem = productCategoriesItems.get(i);
			t.setText(productCategoryItem.getItem_category_name());
			img.setImageResource(ItemCategoryIcon.getDefaultIcon(productCategoriesItems.get(i).getItemCategoryId()));
			container.setTag(new Integer(i));
			container.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = ((Integer)v.getTag()).intValue();
					// Tapping the already selected button does nothing and the outer listener is
					// not called.
					if(index != currentIndex){
						setCurrentIndex(index);
						clickListener.onClick(v);
					}
				}
			});

			addView(view);
		}
	}


	/**
	 * @return the currentIndex
	 */
	public int getCurrentIndex() {
		return currentIndex;
	}


	/**
	 * @param index the currentIndex to set
	 */
	public void setCurrentIndex(int index) {
		// The old index is kept so setCenter can restore that button's default look.
		this.prevIndex = currentIndex;
		this.currentIndex = index;
		setCenter(currentIndex);
	}

	/**
	 * HorizontalScrollView allows one direct child, so items go into the container already
	 * inflated as child 0. The first call caches that container and clears its placeholder
	 * children; if child 0 is missing this throws.
	 */
	public void addView(View v){
		if(parent == null){
			parent = (ViewGroup) getChildAt(0);
			parent.removeAllViews();
		}	
		parent.addView(v);
	}

	/**
	 * Sets the view at the index to be in the center of the scroll view.
	 * @param index - button index to view in the center of the scroll view.
	 */
	public void setCenter(int index){
		// The context must be an Activity, otherwise this cast throws.
		final int screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
		ViewGroup parent = (ViewGroup) getChildAt(0);

		if(parent != null){
			View preView = parent.getChildAt(prevIndex);
			if(preView  != null){
				TextView t = (TextView) preView.findViewById(R.id.productCategory_TextView);
				ImageView img = (ImageView)preView.findViewById(R.id.productCategory_ImageView);

				// sets the textColor and image for the deselected button.
				t.setTextColor(context.getResources().getColor(R.color.black));
				// productCategoriesItems must already be set, so setCenter cannot run before
				// setProdctCategoriesItems.
				img.setImageResource(ItemCategoryIcon.getDefaultIcon(productCategoriesItems.get(prevIndex).getItemCategoryId()));

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT
						);
				lp.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);//Left, Top, Right, Bottom
				preView.setLayoutParams(lp);

				final View v = parent.getChildAt(index);
				ImageView img2 = (ImageView) v.findViewById(R.id.productCategory_ImageView);
				TextView t2 = (TextView) v.findViewById(R.id.productCategory_TextView);

				// sets the textColor and image for the selected button.
				t2.setTextColor(context.getResources().getColor(R.color.white));
				img2.setImageResource(ItemCategoryIcon.getSelectedIcon(productCategoriesItems.get(index).getItemCategoryId()));


				// calculate the next position of the the scroll view according to the selected button position in the center of the scroll view
				// scrollX is the X position 
				scrollX = v.getLeft() - screenWidth/2 + v.getWidth()/2;
				if(scrollX < screenWidth/2 - v.getWidth()/2)
					;

				// The first and last buttons get a margin of half the screen minus half the button
				// so they can still sit centred. Example: screen 1080, button 200 gives 540 - 100
				// = 440.
				if(index == 0 || index == parent.getChildCount()-1){ // if index=0, set the margin to be left which is equal to the difference between the center of the screen - halv button width.
					LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT
							);
					int horizontalMargine = (screenWidth/2 - v.getWidth()/2);
					if(index == 0)
					{
						lp2.setMargins(horizontalMargine, topMargin, rightMargin, bottomMargin);//Left, Top, Right, Bottom
					}
					else 
					{
						lp2.setMargins(leftMargin, topMargin, horizontalMargine, bottomMargin);//Left, Top, Right, Bottom
						scrollX = scrollX += horizontalMargine;
					}
					v.setLayoutParams(lp2);
				}
				// v.getLeft() was read while the old first button still had its wide left margin.
				// Once that margin is reset, every item moves left by about that much, so the
				// target is pulled back by the same amount.
				if(prevIndex ==0)
					scrollX -= (screenWidth/2 - v.getWidth()/2);
				prevIndex = index;

				// delay the scroll so it happens after the layout changes are applied, otherwise it can't be scrolled.
				postDelayed(new Runnable() {

					@Override
					public void run() { 
						// This reads the field when the task runs, so a second selection within 50
						// ms changes the target of both scrolls.
						smoothScrollTo(scrollX, 0); 
					}
				}, 50);
			}
		}
	}
}
