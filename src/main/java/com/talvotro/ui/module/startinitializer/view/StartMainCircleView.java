/*
 * Looks up a container and seven CustomViewCircle views in a view that is already inflated: one
 * main circle and six outer circles. It exposes the circles by name or by index. setFontSize gives
 * the main circle one text size plus bold, and the six outer circles another size. The class only
 * holds references and never inflates or attaches views itself.
 */
package com.talvotro.ui.module.startinitializer.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.widget.RelativeLayout;

import com.talvotro.ui.common.customview.CustomViewCircle;
import com.renronor.icity.R;

public class StartMainCircleView {

	private RelativeLayout main_view_container;
	private CustomViewCircle main_circle_view, circle_top_view,
			circle_bottom_view, circle_left_view_top, circle_right_view_top,
			circle_right_view_bottom, circle_left_view_bottom;

	public StartMainCircleView(View main_view, Activity context) {
		onInitial(main_view, context);
	}

	/**
	 * Any of these lookups may return null if the id is not in main_view. Callers going through
	 * getViewByIndex check for null before use.
	 */
	private void onInitial(View main_view, Activity context) {
		main_view_container = (RelativeLayout) main_view
				.findViewById(R.id.main_view_container);
		main_circle_view = (CustomViewCircle) main_view
				.findViewById(R.id.main_circle_view);
		circle_top_view = (CustomViewCircle) main_view
				.findViewById(R.id.circle_top_view);
		circle_bottom_view = (CustomViewCircle) main_view
				.findViewById(R.id.circle_bottom_view);
		circle_left_view_top = (CustomViewCircle) main_view
				.findViewById(R.id.circle_left_view_top);
		circle_right_view_top = (CustomViewCircle) main_view
				.findViewById(R.id.circle_right_view_top);
		circle_right_view_bottom = (CustomViewCircle) main_view
				.findViewById(R.id.circle_right_view_bottom);
		circle_left_view_bottom = (CustomViewCircle) main_view
				.findViewById(R.id.circle_left_view_bottom);

	}

	public CustomViewCircle getMainCircleView() {
		return main_circle_view;
	}

	public CustomViewCircle getCircleTopView() {
		return circle_top_view;
	}

	public CustomViewCircle getCircleBottomView() {
		return circle_bottom_view;
	}

	public CustomViewCircle getCircleLeftViewTop() {
		return circle_left_view_top;
	}

	public CustomViewCircle getCircleRightViewTop() {
		return circle_right_view_top;
	}

	public CustomViewCircle getCircleRightViewBottom() {
		return circle_right_view_bottom;
	}

	public CustomViewCircle getCircleLeftViewBottom() {
		return circle_left_view_bottom;
	}
	
	/**
	 * Goes through getViewByIndex so that a missing circle is skipped instead of throwing. Indices
	 * 0 to 5 cover all six outer circles.
	 */
	public void setFontSize(float main_font_size, float small_font_size){
		CustomViewCircle mainView = getViewByIndex(-1);
		if (mainView != null) {
			mainView.setTextSizeCustom(main_font_size);
			mainView.getCustomViewText().setTypeface(null, Typeface.BOLD);
		}
		for (int i = 0; i < 6; i++) {
			CustomViewCircle circle = getViewByIndex(i);
			if (circle != null) {
				circle.setTextSizeCustom(small_font_size);
			}
		}
	}

	// -1 is the main circle, 0..5 go clockwise starting at the top
	public CustomViewCircle getViewByIndex(int postion) {
		// Any index outside -1 to 5, for example 6 or -2, returns null. StartViewCity depends on
		// this when it loops over list positions.
		CustomViewCircle circle = null;
		switch (postion) {

		case -1:
			circle = main_circle_view;
			break;

		case 0:
			circle = circle_top_view;
			break;

		case 1:
			circle = circle_right_view_top;
			break;
		case 2:
			circle = circle_right_view_bottom;
			break;
		case 3:
			circle = circle_bottom_view;
			break;
		case 4:
			circle = circle_left_view_bottom;
			break;
		case 5:
			circle = circle_left_view_top;
			break;

		}
		return circle;
	}

	public RelativeLayout getMainViewContainer() {
		return main_view_container;
	}

}
