/*
 * Start screen that shows the logo and slogan, slides in the city background, then puts the first
 * fragment into main_layout: StartFragment when no city is stored, AuthorizationFragment
 * otherwise. The fragment is created lazily and cached in currentFragment; restartActivity and
 * startAuthorizationFragment post a reset that drops the cache so the next lookup builds a fresh
 * one. Fragments drive the screen through public methods: setOnStateListener shows the images and
 * background, setCityName fills the city spinner or label, and showLoading and hideLoading toggle
 * the overlay. The intent extras "recreate" and "stop_animation" let a relaunch pass fragment
 * state and skip the animation.
 */
package com.talvotro.ui.module.startinitializer.activity;

import android.animation.Animator;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvotro.common.constant.Constants;
import com.talvotro.common.storage.CitySetting;
import com.talvotro.model.ICityManager;
import com.talvotro.model.business.module.cities.dto.CityItem;
import com.talvotro.ui.UIManager;
import com.talvotro.ui.base.IcityBaseActivity;
import com.talvotro.ui.base.IcityBaseFragment;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.module.authorize.fragment.AuthorizationFragment;
import com.talvotro.ui.module.settings.adapter.CitySpinnerAdapter;
import com.talvotro.ui.module.settings.dialog.ChangeCityModeDialog;
import com.talvotro.ui.module.startinitializer.controller.CitiesController;
import com.talvotro.ui.module.startinitializer.fragment.StartFragment;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;
import com.renronor.library.engine.datamodel.listener.OnServiceListener;
import com.renronor.library.engine.utilities.ConnectionUtility;
import com.rey.material.widget.ProgressView;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Start screen activity showing the logo, the city selector and the first fragment.
 */
public class StartActivity extends IcityBaseActivity{

	private ImageView icityIconImageView;
	private ImageView icityWordImageView;
	private ImageView slognImageView;
	private ImageView bgImageMain;

	private ViewGroup loadingLayout;
	private ProgressView material_progress_view;

	private TextView loading_title;
	private TextView loading_desc;

	/**
	 * Stays hidden and disabled until setCityName finds more than one city or the stop_animation
	 * path enables it.
	 */
	public Spinner cityNameSpinner;
	TextView cityNameText;

	/**
	 * Set from the "stop_animation" extra; when true the fragment loads at once without the
	 * slide-in.
	 */
	private boolean stopAnimation = false;

	/**
	 * Not the framework bundle: it holds the "recreate" extra or the bundle built in
	 * restartActivity, and is handed to the next new fragment as its arguments.
	 */
	Bundle savedInstanceState;

	/**
	 * Notified once when it is registered in setOnStateListener, and cleared on each fragment
	 * reload.
	 */
	private OnStateListener onStateListener;
	private IcityBaseFragment currentFragment;
	@Override
	public IcityBaseFragment getMainCurrentFragment() {
		// The fragment is built once per load and the stored city decides which one, so with no
		// current city item the user gets StartFragment. The choice is made at creation time, so a
		// city change only takes effect after the cache is cleared.
		if(currentFragment == null){

			if(CitySetting.getInstance().getCurrentCityItem() == null) {
				currentFragment=new StartFragment();
			}else{
				currentFragment=new AuthorizationFragment();
			}

			if (savedInstanceState != null)
				currentFragment.setArguments(savedInstanceState);
		}

		return currentFragment;
	}
	@Override
	protected int getActivityView() {
		return R.layout.start_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Zero for both animations turns off the window transition so the start screen appears
		// without one.
		overridePendingTransition(0, 0);

		icityIconImageView = (ImageView)findViewById(R.id.start_logo_image);
		icityWordImageView = (ImageView)findViewById(R.id.start_logo_icity);
		slognImageView = (ImageView)findViewById(R.id.start_logo_make);
		bgImageMain = (ImageView)findViewById(R.id.start_city_bg);

		// The background stays hidden until setOnStateListener turns it on.
		bgImageMain.setVisibility(View.GONE);
		/**
		 *
		 * City name
		 *
        * */

		cityNameSpinner = (Spinner)findViewById(R.id.cityNameSpinner);
		cityNameText = (TextView)findViewById(R.id.cityName);
		// Hidden and disabled until the city data decides between the spinner and the plain label.
		cityNameSpinner.setVisibility(View.GONE);
		cityNameSpinner.setEnabled(false);
		/**
		 *
		 * Loading Layout
		 *
		 * */
		loadingLayout = (ViewGroup)findViewById(R.id.start_loading_layout);


		/***
		 *
		 * Loading text view
		 */
		Typeface typeface= UiUtility.onGetAmaranthTypeface(this);
		loading_title=(TextView)findViewById(R.id.loading_title);
		loading_desc=(TextView)findViewById(R.id.loading_desc);
		loading_title.setTypeface(typeface);
		loading_desc.setTypeface(typeface);

		/**
		 *
		 * Material View
		 */
		material_progress_view=(ProgressView)findViewById(R.id.material_progress_view);
		material_progress_view.setVisibility(View.GONE);

		/***
		 *
		 *  Load extras
		 *
		 */
		Bundle bundle = getIntent().getExtras();
		// Both extras are optional; a missing "recreate" bundle leaves savedInstanceState null, so
		// the fragment gets no arguments.
		if (bundle != null) {
			Bundle dataState = bundle.getBundle("recreate");
			if (dataState != null){
				this.savedInstanceState = dataState;
			}
			stopAnimation = bundle.getBoolean("stop_animation", false);
		}
		updateSloganAccordingToLanguage();
		setImagesVISIBLE();

		// The default path waits 100 ms, runs the 500 ms slide-in on the background and loads the
		// fragment only when the animation ends; the relaunch path skips both and enables the
		// spinner right away.
		if (!stopAnimation) {
			/**
			 *
			 * after 100 ms start the animation, then load the main fragment when it ends
			 *
			 */
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					onStartAnimation(new Animator.AnimatorListener() {

						@Override
						public void onAnimationStart(Animator animation) {

						}

						@Override
						public void onAnimationEnd(Animator animation) {
							loadFragment(R.id.main_layout);
						}

						@Override
						public void onAnimationCancel(Animator animation) {
						}

						@Override
						public void onAnimationRepeat(Animator animation) {
						}
					});
				}
			}, 100);
		}else {
			loadFragment(R.id.main_layout);
			cityNameSpinner.setEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * reload the main fragment without saved state
	 */
	public void startAuthorizationFragment(){
		// Clearing the state first means the rebuilt fragment starts without the recreate
		// arguments.
		savedInstanceState = null;
		loadFragment();
	}

	/**
	 * update the slogan image according to current language
	 */
	private void updateSloganAccordingToLanguage() {
		// Any language other than "ar" gets the English slogan; the language value must not be
		// null.
		if (ICityManager.getInstance().getCurrentLang()
				.equals("ar"))
			slognImageView.setImageResource(R.drawable.arabic_slogan);
		else
			slognImageView.setImageResource(R.drawable.english_slogan);

	}

	/**
	 * set the images inside this activity(Visible)
	 */
	public void setImagesVISIBLE(){

		// Each check writes the visibility only when it differs from the current one.
		if (icityIconImageView.getVisibility() != View.VISIBLE)
			icityIconImageView.setVisibility(View.VISIBLE);
		if (icityWordImageView.getVisibility() != View.VISIBLE)
			icityWordImageView.setVisibility(View.VISIBLE);
		if (slognImageView.getVisibility() != View.VISIBLE)
			slognImageView.setVisibility(View.VISIBLE);
		if (findViewById(R.id.start_logo_layout).getVisibility() != View.VISIBLE)
			findViewById(R.id.start_logo_layout).setVisibility(View.VISIBLE);
		if (findViewById(R.id.start_logo_icity_layout).getVisibility() != View.VISIBLE)
			findViewById(R.id.start_logo_icity_layout).setVisibility(
					View.VISIBLE);
		if (findViewById(R.id.start_logo_make_layout).getVisibility() != View.VISIBLE)
			findViewById(R.id.start_logo_make_layout).setVisibility(
					View.VISIBLE);
	}

	/**
	 * set the slogan image gone
	 */
	public void setStartLogoMakeGone(){

		slognImageView.setVisibility(View.GONE);
	}

	@Override
	public void onBackPressed() {

		// The fragment gets the first chance to handle back; if it declines, the activity finishes
		// together with the activities below it in the same task.
		if(getMainCurrentFragment() == null || !getMainCurrentFragment().onBackPressed()){
			super.onBackPressed();
			ActivityCompat.finishAffinity(this);
		}
	}

	/**
	 * set state listener this method to resume and
	 * pause android life cycle add the wanted action in
	 * implement methods in onStateListener in StartFragment
	 *
	 * @param onStateListene as OnStateListener
	 */
	public void setOnStateListener(OnStateListener onStateListene){
		onStateListener=onStateListene;
		// The listener is told the animation has finished as soon as it registers, receiving the
		// launch extras, before the images and the city background are shown.
		onStateListener.onStateChange(Constants.ANIMATION_STATE_FINISH, getIntent().getExtras());

		setImagesVISIBLE();
		setCityImage();
		setCityImageVisibility(true);
	}

	/**
	 * restart this activity and show this fragment
	 */
	public void restartActivity(){

		// Only a StartFragment receives the recreate flag; when AuthorizationFragment is current,
		// the existing savedInstanceState is reused as it is.
		if(currentFragment != null && currentFragment instanceof StartFragment)
		{
			savedInstanceState = new Bundle();
			savedInstanceState.putBoolean("recreate",
					true);

			((StartFragment) currentFragment).setDataSaveInstance(savedInstanceState);
		}
		updateSloganAccordingToLanguage();
		loadFragment();
	}

	/**
	 * reload this fragment again
	 */
	private void loadFragment(){

		// Posting defers the reset until the current message finishes, so the call that triggered
		// it returns first; the runnable then clears the cached fragment and listener so
		// getMainCurrentFragment builds a new fragment.
		Runnable	mPendingRunnable	= new Runnable() {

			@Override
			public void run() {
				currentFragment=null;

				onStateListener =null;
				loadFragment(R.id.main_layout);
			}
		};
		new Handler().post(mPendingRunnable);
	}

	/**
	 *
	 *  to set the city name
	 *
	 * @param tag as String
	 * @param onServiceListener as OnServiceListener
	 */
	public void setCityName(String tag,OnServiceListener onServiceListener){

		// Nothing changes when no city is stored; a city without a name hides both controls; more
		// than one city shows the spinner, while one city or a null list shows the name as text.
		if (CitySetting.getInstance().getCurrentCityItem() != null) {

			if (CitySetting.getInstance().getCurrentCityItem().getName() == null) {
				cityNameText.setVisibility(View.GONE);
				cityNameSpinner.setVisibility(View.GONE);
			}else {

				List<CityItem> cityItems = CitiesController.getCitiesData(true);
				if(cityItems != null && cityItems.size() > 1){
					initialCityAdapter(tag,onServiceListener);
				}else {
					cityNameSpinner.setVisibility(View.GONE);
					cityNameText.setVisibility(View.VISIBLE);
					cityNameText.setText(CitySetting.getInstance().getCurrentCityItem().getName());
				}
			}
		}
	}

	/**
	 * to initial city adapter
	 *
	 * @param tag as String
	 * @param onServiceListener as OnServiceListener
	 */
	private void initialCityAdapter(final String tag, final OnServiceListener onServiceListener){
		// A null list becomes an empty one so the adapter still has data; the spinner then starts
		// on the stored city's position.
		ArrayList<CityItem> cityItems = CitiesController.getCitiesData(true);

		if (cityItems == null) {
			cityItems = new ArrayList<CityItem>();
		}

		CitySpinnerAdapter cityAdapter = new CitySpinnerAdapter(this,R.layout.row_spn,cityItems);
		cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
		cityNameSpinner.setAdapter(cityAdapter);
		int position = cityAdapter.getPosition(CitySetting.getInstance().getCurrentCityItem());
		cityNameSpinner.setSelection(position);

		cityNameSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onItemSelected(Spinner parent, View view, int position, long id) {

				// Offline, the selection is rolled back to the stored city and an error is shown;
				// online, the change goes to the confirmation dialog.
				if(!ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().getApplicationContext())){

					selectCity();
					UIManager.getInstance().showError(ResourceUtility.getString(StartActivity.this, R.string.no_intenet_connection));
				}else {

					openChangeCityDialog(position,tag,onServiceListener);
				}
			}
		});

		cityNameSpinner.setVisibility(View.VISIBLE);
		cityNameText.setVisibility(View.GONE);
	}


	/**
	 * to open change city dialog
	 *
	 * @param pos as int
	 * @param tag as String
	 * @param onServiceListener as OnServiceListener
	 */
	private void openChangeCityDialog(int pos,String tag,OnServiceListener onServiceListener){

		// The dialog receives the item now selected in the spinner together with its position.
		CityItem cityItem = (CityItem) cityNameSpinner.getSelectedItem();
		UIManager.getInstance().openChangeCityDialog(cityItem, pos, tag, onServiceListener, new ChangeCityModeDialog.IChangeCityMode() {
			@Override
			public void changeButton() {

				// Confirming while offline rolls the spinner back as well; online, nothing is done
				// here.
				if(!ConnectionUtility.isNetworkAvailable(ICityManager.getInstance().getApplicationContext())){
					selectCity();
				}
			}

			@Override
			public void cancelButton() {
				// Cancelling always puts the stored city back in the spinner.
				selectCity();
			}
		});
	}

	/**
	 * select the city
	 */
	private void selectCity(){
		// Selects the first city whose id equals the stored city's id; if none matches, the
		// spinner is left as it is. A stored current city is required, since its id is read inside
		// the loop.
		ArrayList<CityItem> cityItems = CitiesController.getCitiesData(true);
		if(cityItems != null) {

			for (int index=0;index< cityItems.size();index++) {

				if (CitySetting.getInstance().getCurrentCityItem().getCityId() == cityItems.get(index).getCityId()) {
					cityNameSpinner.setSelection(index);
					break;
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Forwarding lets the fragment receive results for activities it started.
		if(currentFragment != null){
			currentFragment.onActivityResult(requestCode, resultCode, data);
		}
	}


	public void showLoading() {
		loadingLayout.setVisibility(View.VISIBLE);

		material_progress_view.setVisibility(View.VISIBLE);
		material_progress_view.start();

		// The texts are reset on each call so a custom description from an earlier call does not
		// remain.
		loading_title.setText(getResources().getString(R.string.loading));
		loading_desc.setText("");
	}

	/**
	 * A resource id of 0 keeps the default, so showLoading(R.string.x, 0) shows x as the title and
	 * an empty description.
	 */
	public void showLoading(int txtResource,int descResource) {
		showLoading();
		if (txtResource !=0){
			 loading_title.setText(getResources().getString(txtResource));
		}

		if (descResource !=0){
			loading_desc.setText(getResources().getString(descResource));
		}
	}

	public void hideLoading() {
		
		// The null checks let hiding run even if the views were never found.
		if(loadingLayout != null){

			loadingLayout.setVisibility(View.GONE);
		}

		if(material_progress_view != null) {
			material_progress_view.stop();
			material_progress_view.setVisibility(View.GONE);
		}
	}
	
	@Override
	protected void onStop() {
	
		super.onStop();
	}

	/**
	 * Set the city background image
	 */
	public void setCityImage(){

		// The drawable id comes from CitySetting, so the background follows the stored city.
		bgImageMain.setImageResource(CitySetting.getInstance().getStartBg());
	}

	/**
	 * Start animation for get startFragment view with animation
	 */
	private void onStartAnimation() {
		
		onStartAnimation(null);
	}
	
	/***
	 *
	 * Start animation for get startFragment view with animation
	 *
	 * @param animationListener
	 */
	private void onStartAnimation(final Animator.AnimatorListener animationListener) {

		// Slides the background in over 500 ms; the listener, which may be null, hears when the
		// animation ends.
		AnimationUtilities.startAnimationSlideInUp(500, bgImageMain, animationListener);


	}

	private void setCityImageVisibility(boolean visbility){
		if(visbility){
			bgImageMain.setVisibility(View.VISIBLE);
		}else{
			bgImageMain.setVisibility(View.GONE);
		}
	}

}
