/*
 * Turns the circle screen into a city picker. It loads cities from CitiesController, labels outer
 * circles with their names, and fills the leftover slots with dimmed placeholder names. A click on
 * a circle backed by a real city stores its index in selected, reports VIEW_FINISH_LISTNER and
 * restyles the circles. saveCity later writes that city to CitySetting. Click listeners are
 * attached either after the parent's reveal delay or at once in startViewWithoutAnimation.
 */
package com.talvotro.ui.module.startinitializer.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.talvotro.common.constant.Constants;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.common.customview.CustomViewCircle;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;

import java.util.ArrayList;

public class StartViewCity extends StartViewGuidCity {

	final private String TAG = "StartViewCity";
	private ArrayList<CityItem> cityItems;
	/**
	 * Index of the tapped city in cityItems. -1 means nothing has been chosen, and both saveCity
	 * and viewIsSelected test for it.
	 */
	private int selected = -1;

	public StartViewCity(Activity context, OnStateListener stateListener) {
		super(context, stateListener);
		setCityItems();
		stateListener.onStateChange(Constants.START_VIEW_CITY, this);
	}
	
	/**
	 * Each time the view is selected while a city is chosen, VIEW_FINISH_LISTNER is sent again
	 * after the parent's handling.
	 */
	public void viewIsSelected(boolean mAnimated){
		super.viewIsSelected(mAnimated);
		if(selected!=-1){
			stateListener.onStateChange(Constants.VIEW_FINISH_LISTNER, this);
		}
	}
	
	/**
	 * Circle index i maps directly to list position i, so the first city sits at the top and the
	 * rest go clockwise. Positions past the last circle get null from getViewByIndex and are
	 * skipped.
	 */
	private void setListenerToViews() {
		if (cityItems != null) {
			for (int i = 0; i < cityItems.size(); i++) {
				CustomViewCircle customView = startMainCircleView
						.getViewByIndex(i);
				if (customView != null) {
					final int pos = i;
					customView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							clickedView(pos);
						}
					});
				}
			}
		}
	}
	
	/**
	 * A tap on a position without a non-null city is ignored and leaves the earlier selection in
	 * place.
	 */
	private void clickedView(int pos){
		if (cityItems != null && cityItems.size() > pos
				&& cityItems.get(pos) != null) {
			selected = pos;
			stateListener.onStateChange(Constants.VIEW_FINISH_LISTNER, this);
			setSelectedViews(pos);
		}
	}
	
	/**
	 * Loads the cities again if the constructor got none. The Runnable waits for the delay
	 * returned by the parent, so the description and click listeners appear after the parent's
	 * animation time. The same delay is returned to the caller.
	 */
	public long setAnimationToViews(long start_delay) {
		if (cityItems == null) {
			setCityItems();
		}
		start_delay = super.setAnimationToViews(start_delay);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				stateListener.onStateChange(Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER, StartViewCity.this);
				setDescriptionToView(getResources().getString(R.string.digital_city_text));
				if (cityItems != null) {
					setListenerToViews();
				}
			}
		}, start_delay);
		return start_delay;
	}
	
	private void setTextToViews() {
		// Entries that are never filled keep 0 for colour, background and image, and null for
		// text. Example with two cities: slots 0 and 1 get the city names, slots 2 to 4 get the
		// Toronto, Dubai and London placeholders with pin icons, and slot 5 gets the "more" label
		// and icon.
		String[] arrayText = new String[6];
		int[] arrayFontColor = {0, 0, 0, 0, 0, 0};
		int[] arrayBgs = {0, 0, 0, 0, 0, 0};
		int[] arrayImages = {0, 0, 0, 0, 0, 0};
		if (cityItems != null) {
			for (int i = 0; i < cityItems.size(); i++) {
				arrayText[i] = cityItems.get(i).getName();
				arrayFontColor[i] = R.color.white;
				arrayBgs[i] = R.drawable.guide_circle_icon_bg;
				arrayImages[i] = R.drawable.start_right_ico_dem;
			}
			// remaining slots show placeholder cities
			for (int i = cityItems.size(); i < 6; i++) {
				if (i == 1) {
					arrayText[i] = context.getResources().getString(
							R.string.lisboa);
				} else if (i == 2) {
					arrayText[i] = context.getResources().getString(
							R.string.toronto);
				} else if (i == 3) {
					arrayText[i] = context.getResources().getString(
							R.string.dubai);
				} else if (i == 4) {
					arrayText[i] = context.getResources().getString(
							R.string.london);
				} else if (i == 5) {
					arrayText[i] = context.getResources()
							.getString(R.string.more);
				}
				arrayFontColor[i] = R.color.guide_circle_dam_font;
				arrayBgs[i] = R.drawable.circle_city_bg_damd;
				if (i != 5) {
					arrayImages[i] = R.drawable.start_pin_ico_dem;
				} else {
					arrayImages[i] = R.drawable.start_more_ico;
				}
			}
		}
		setDataText(arrayText);
		setFontColor(arrayFontColor);
		setBG(arrayBgs);
		setDataImage(arrayImages);
	}

	/**
	 * Touches only the circles backed by a city. The chosen circle gets the selected colour, icon
	 * and background and fades in over 100 ms; the others are cleared.
	 */
	private void setSelectedViews(int pos) {
		for (int i = 0; i < cityItems.size(); i++) {
			CustomViewCircle customView = startMainCircleView.getViewByIndex(i);
			if (customView != null) {
				if (i == pos) {
					customView.setTextColorSelected(getResources().getColor(
							R.color.main_font_blue_color));
					customView
							.setImageSrcSelected(R.drawable.start_right_ico_selected);
					customView
							.setBgImageSelected(R.drawable.circle_city_bg_choose);
					customView.setSelectedView();
					AnimationUtilities.startAnimationFadeIn(100, 0, customView);
				} else {
					customView.setRemoveSelectedView();
				}
			}
		}
	}

	public void startViewWithoutAnimation() {
		if (cityItems == null) {
			setCityItems();
		}
		stateListener.onStateChange(Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER, this);
		setDescriptionToView(getResources().getString(R.string.digital_city_text));
		setListenerToViews();
		super.startViewWithoutAnimation();
	}

	/**
	 * Loads the cities only once. A null result leaves the circles unset and skips the
	 * VIEW_START_ICITY_ANIMATION signal, so later calls try again.
	 */
	private void setCityItems() {
		if (cityItems == null) {
			cityItems = CitiesController.getCitiesData(true);
		}
		if (cityItems != null) {
			setTextToViews();
			setDataToMain(
					getResources().getString(R.string.choose_your_city),
					R.drawable.start_city_main);
			stateListener.onStateChange(Constants.VIEW_START_ICITY_ANIMATION, this);
		}
	}

	/**
	 * Returns true only when selected points to a non-null city, and writes to CitySetting only in
	 * that case.
	 */
	public boolean saveCity() {
		boolean is_saved = false;
		if (cityItems != null && selected != -1 && cityItems.size() > selected
				&& cityItems.get(selected) != null) {
			CitySetting.getInstance().setCurrentCityItem(cityItems.get(selected));
			is_saved = true;
		}
		return is_saved;
	}
}
