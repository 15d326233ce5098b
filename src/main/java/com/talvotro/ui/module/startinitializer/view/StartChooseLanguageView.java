/*
 * Shows the language choice screen: a welcome logo, a slogan image and English and Arabic buttons.
 * All of them are hidden at construction and later revealed either by a timed chain of animations
 * or all at once. Progress goes to the OnStateListener as Constants codes, starting with
 * VIEW_START_LANG_ANIMATION from the constructor. The buttons get click handlers only at the end
 * of either reveal path, so a tap during the animation does nothing. A click restyles both
 * buttons, asks ICityManager to change the language, and then signals either a language change or
 * a move to the next view.
 */
package com.talvotro.ui.module.startinitializer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talvotro.common.constant.Constants;
import com.talvotro.common.storage.ApplicationSetting;
import com.talvotro.model.ICityManager;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;

public class StartChooseLanguageView extends RelativeLayout {

	final private String TAG = "StartChooseLanguageView";
	private ImageView slognImageView, start_logo_welcome;
	private Activity context;
	OnStateListener stateListener;
	private LinearLayout start_logo_welcome_layout;
	Button but_arabic, but_english;

	/**
	 * The images are matched to the stored language before everything is hidden.
	 * viewIsSelected(false) then tells the listener whether the next control should show, based on
	 * whether a language is already stored.
	 */
	public StartChooseLanguageView(Activity context, OnStateListener stateListener) {
		super(context);
		this.context = context;
		this.stateListener = stateListener;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.start_choose_language_view, this);
		slognImageView = (ImageView) this.findViewById(R.id.start_logo_make);
		start_logo_welcome = (ImageView) this.findViewById(R.id.start_logo_welcome);
		start_logo_welcome_layout = (LinearLayout) findViewById(R.id.start_logo_welcome_layout);
		but_english = (Button) findViewById(R.id.but_english);
		but_arabic = (Button) findViewById(R.id.but_arabic);
		// The Amaranth typeface is optional; when the helper returns null, the buttons keep their
		// default font.
		Typeface mTypeface = UiUtility.onGetAmaranthTypeface(context);
		if (mTypeface != null) {
			but_arabic.setTypeface(mTypeface);
			but_english.setTypeface(mTypeface);
		}
		updateSloganAccordingToLanguage();
		slognImageView.setVisibility(View.GONE);
		start_logo_welcome_layout.setVisibility(View.GONE);
		slognImageView.setVisibility(View.GONE);
		but_english.setVisibility(View.GONE);
		but_arabic.setVisibility(View.GONE);
		viewIsSelected(false);
		this.stateListener.onStateChange(Constants.VIEW_START_LANG_ANIMATION, this);
	}

	/**
	 * Reveal timeline: the slogan shows at once and the welcome layout widens from 0 to the screen
	 * width over 400 ms. The English button bounces in at 400 ms and the Arabic button at 800 ms.
	 * Clicks are enabled at 1200 ms, because each step posts the next one 400 ms later.
	 */
	public void setAnimationToViews() {

		slognImageView.setVisibility(View.VISIBLE);

		// open logo view
		AnimationUtilities.onAnimatorOpenWidthView(start_logo_welcome_layout, 400,
				0, UiUtility.getScreenSize(context).x);
		
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onStartViewLayoutMoveEnglishButton();
			}
		}, 400);

	}
	
	/**
	 * Reaches the same end state as the animated path with no delays: everything is visible, the
	 * click listeners are attached, and viewIsSelected(true) reports the state.
	 */
	public void startViewWithoutAnimation() {

		slognImageView.setVisibility(View.VISIBLE);
		start_logo_welcome_layout.setVisibility(View.VISIBLE);
		slognImageView.setVisibility(View.VISIBLE);
		but_english.setVisibility(View.VISIBLE);
		but_arabic.setVisibility(View.VISIBLE);
		viewIsSelected(true);
		setActionToButton();
		animationIsFinished();
	}
	
	private void onStartViewLayoutMoveEnglishButton(){
		AnimationUtilities.startAnimationBounceInRight(400, 0, but_english);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				onStartViewLayoutMoveArabicButton();
			}
		}, 400);
	}
	
	private void onStartViewLayoutMoveArabicButton(){
		AnimationUtilities.startAnimationBounceInRight(400, 0, but_arabic);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				setActionToButton();
				animationIsFinished();
			}
		}, 400);
	}
	
	/**
	 * With a stored language the listener gets VIEW_LINEAR_LAYOUT_NEXT_VISIBLE and then
	 * VIEW_REMOVE_PAGER_TOUCH_LISTENER; without one it gets only
	 * VIEW_LINEAR_LAYOUT_NEXT_INVISIBLE.
	 */
	public void viewIsSelected(boolean mAnimated){
		if(isSelectedLanguage()){
			stateListener.onStateChange(Constants.VIEW_LINEAR_LAYOUT_NEXT_VISIBLE, this);
			stateListener.onStateChange(Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER, this);
		}else{
			stateListener.onStateChange(Constants.VIEW_LINEAR_LAYOUT_NEXT_INVISIBLE, this);
		}
	}
	
	private void selectLanguage(Button butSelect, Button butNotSelect, String lang){
		selectLanguageButton(butSelect, butNotSelect);
		selectLanguageState(lang);
	}
	
	/**
	 * Styling only. The chosen button gets the highlighted background, blue text and a selection
	 * icon on its right. The other button is reset to the plain background, white text and no
	 * icon.
	 */
	private void selectLanguageButton(Button butSelect, Button butNotSelect){
		butSelect.setBackgroundResource(R.drawable.txt_language_bg_select);
		butSelect.setTextColor(context.getResources().getColor(R.color.main_font_blue_color));
		butSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.language_selection, 0);
		butNotSelect.setBackgroundResource(R.drawable.txt_language_bg);
		butNotSelect.setTextColor(context.getResources().getColor(R.color.white));
		butNotSelect.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	}
	
	/**
	 * VIEW_REMOVE_PAGER_TOUCH_LISTENER is sent on every click, whatever the outcome.
	 * VIEW_STATE_LANGUAGE_CHANGE follows when changeLang returns true, and
	 * VIEW_STATE_GO_TO_NEXT_VIEW follows otherwise.
	 */
	private void selectLanguageState(String lang){
		boolean isChangeLang = ICityManager.getInstance().changeLang(context, lang);
		stateListener.onStateChange(Constants.VIEW_REMOVE_PAGER_TOUCH_LISTENER, this);
		if (isChangeLang) {
			stateListener.onStateChange(Constants.VIEW_STATE_LANGUAGE_CHANGE, this);
		} else {
			stateListener.onStateChange(Constants.VIEW_STATE_GO_TO_NEXT_VIEW, this);
		}
	}
	
	private void setActionToButton() {
		but_english.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage(but_english, but_arabic, "en");
			}
		});
		but_arabic.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				selectLanguage(but_arabic, but_english, "ar");
			}
		});
	}
	
	private void animationIsFinished(){
		slognImageView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * A stored language of any value counts as selected; only null means no language has been
	 * chosen.
	 */
	private boolean isSelectedLanguage() {
		String current_lang = ApplicationSetting.getInstance().getLanguage();
		if (current_lang == null) {
			return false;
		}
		return true;
	}
	
	/**
	 * With no stored language, the English images are used and neither button is highlighted. A
	 * stored "ar" highlights Arabic. For any other stored value, English is highlighted only if
	 * ICityManager's current language is "en"; otherwise the images stay as the layout set them.
	 */
	private void updateSloganAccordingToLanguage() {
		String current_lang = ApplicationSetting.getInstance().getLanguage();
		if (current_lang == null) {
			slognImageView.setImageResource(R.drawable.english_slogan);
			start_logo_welcome.setImageResource(R.drawable.welcome2icity);
		} else if (current_lang.equals("ar")) {
			selectLanguageButton(but_arabic, but_english);
			slognImageView.setImageResource(R.drawable.arabic_slogan);
			start_logo_welcome.setImageResource(R.drawable.welcome2icityarabic);
		} else if (ICityManager.getInstance().getCurrentLang().equals("en")) {
			selectLanguageButton(but_english, but_arabic);
			slognImageView.setImageResource(R.drawable.english_slogan);
			start_logo_welcome.setImageResource(R.drawable.welcome2icity);

		}
	}


}
