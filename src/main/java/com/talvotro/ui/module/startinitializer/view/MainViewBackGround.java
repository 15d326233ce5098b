/*
 * Inflates a background layout into this RelativeLayout and keeps its single city image, which
 * starts hidden and shows the image CitySetting gives as the start background. Callers reveal the
 * image with setCityImageVisibility, or through onStart, which runs a 500 ms slide-in-up animation
 * with an optional listener.
 */
package com.talvotro.ui.module.startinitializer.view;

import android.animation.Animator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.talvotro.common.storage.CitySetting;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;

public class MainViewBackGround extends RelativeLayout {

	private ImageView start_city_bg;

	public MainViewBackGround(Context context) {
		super(context);
		onInitial(context);
	}

	public MainViewBackGround(Context context, AttributeSet attrs) {
		super(context, attrs);
		onInitial(context);
	}

	public MainViewBackGround(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		onInitial(context);
	}

	public MainViewBackGround(Context context, AttributeSet attrs, int defStyle,
			int defStyleRes) {
		super(context, attrs, defStyle, defStyleRes);
		onInitial(context);
	}

	/**
	 * Every constructor calls this. The image is hidden before its picture is set, so the view
	 * stays invisible until a caller shows or animates it.
	 */
	private void onInitial(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		start_city_bg = (ImageView) inflater.inflate(R.layout.main_view_bg_layout, this)
				.findViewById(R.id.start_city_bg);
		start_city_bg.setVisibility(View.GONE);
		setCityImage();
	}

	/**
	 * Reads the start background again on each call, so calling it after the city setting changes
	 * refreshes the picture.
	 */
	public void setCityImage() {
		start_city_bg.setImageResource(CitySetting.getInstance().getStartBg());
	}

	public void onStart() {
		onStart(null);
	}

	/**
	 * The listener, if one is given, is passed to the animation; onStart() passes null.
	 */
	public void onStart(Animator.AnimatorListener listener) {
		AnimationUtilities.startAnimationSlideInUp(500, start_city_bg, listener);
	}
	
	public void setCityImageVisibility(boolean is_visible){
		if(is_visible){
			start_city_bg.setVisibility(View.VISIBLE);
		}else{
			start_city_bg.setVisibility(View.GONE);
		}
	}

}
