/*
 * Shows a guide screen built from one layout: a main circle, up to six small circles reached by
 * index 0 to 5 through a StartMainCircleView wrapper, and a description line. The owning code
 * fills the circles through the setters that take six-element arrays, and can shrink the circle
 * area once it knows the available height. It then either fades everything in with staggered
 * delays or shows it at once. The listener passed to the constructor is notified with this view
 * when it is created and again when it is selected.
 */
package com.talvotro.ui.module.startinitializer.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvotro.common.constant.Constants;
import com.talvotro.ui.base.listener.OnStateListener;
import com.talvotro.ui.common.customview.CustomViewCircle;
import com.talvotro.ui.utilities.UiUtility;
import com.renronor.icity.R;
import com.renronor.library.common.AnimationUtilities;

public class StartViewGuidCity extends RelativeLayout {
    private final String TAG = "StartViewGuidCity";
    OnStateListener stateListener;
    StartMainCircleView startMainCircleView;
    Activity context;
    TextView guide_description;



    public StartViewGuidCity(Activity context, OnStateListener onStateSelectedListener) {
        super(context);
        stateListener = onStateSelectedListener;
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root the inflated children are attached to this RelativeLayout and the
        // root itself is returned, so the later findViewById calls search this view.
        View view = inflater.inflate(R.layout.guide_view, this);
        guide_description = (TextView) view.findViewById(R.id.guide_description);


        startMainCircleView = new StartMainCircleView(view, context);

        // Both sizes are read from dimension resources in pixels; StartMainCircleView decides
        // which text gets which size.
        startMainCircleView.setFontSize(context.getResources().getDimension(R.dimen.font_size_18sp), context.getResources().getDimension(R.dimen.font_size_10sp));

        // Report state 16 for this view to the listener

        onStateSelectedListener.onStateChange(Constants.VIEW_HeightPagerLayout, this);


    }
    
    /**
     * Called with the height available to the guide; it only ever shrinks the circle area below
     * its designed size and leaves the XML sizes alone otherwise.
     */
    public void onSetDimensionToCircleLayout(int mainLayoutHeight) {
        //get the screen size

        Point size = UiUtility.getScreenSize(context);

        int screenWidth = size.x;
        int mainGuideCityLayoutHeight = mainLayoutHeight - (int) (context.getResources().getDimension(R.dimen.padding_90dp));
        int mainCircleWidth = screenWidth - (int) (context.getResources().getDimension(R.dimen.padding_60dp));
        // The square side is the smaller of height minus 90dp and screen width minus 60dp; for
        // example, with 900px height, 270px padding, 720px width and 180px side padding, this
        // gives min(630, 540) = 540.
        int absWidthHeight = Math.min(mainGuideCityLayoutHeight, mainCircleWidth);
        int theCurrentCircleWidthHeight = (int) (context.getResources().getDimension(R.dimen.guide_circle_main_view));

        // Resizing happens only when the space is positive and smaller than the designed circle
        // size; a zero or negative result, or enough room, keeps the layout unchanged.
        if (absWidthHeight > 0 && absWidthHeight < theCurrentCircleWidthHeight) {

            // Main view container w & h
            startMainCircleView.getMainViewContainer().getLayoutParams().width = absWidthHeight;
            startMainCircleView.getMainViewContainer().getLayoutParams().height = absWidthHeight;
            startMainCircleView.getMainViewContainer().requestLayout();

            // Main Circle View w & h
            int circleWidth = absWidthHeight - (int)(context.getResources().getDimension(R.dimen.guide_circle_icon_w_h)/2f) - (int) (context.getResources().getDimension(R.dimen.padding_10dp));
            // The inner circle is the container side minus half an icon and 10dp; for example, 540
            // minus 60 minus 30 gives 450px.
            startMainCircleView.getMainCircleView().getLayoutParams().width = circleWidth;
            startMainCircleView.getMainCircleView().getLayoutParams().height = circleWidth;
            startMainCircleView.getMainCircleView().requestLayout();


            // Description margin
            RelativeLayout.LayoutParams layoutParams = (LayoutParams) guide_description.getLayoutParams();
            // Side margins are added only on this shrink path, so a guide that keeps its designed
            // size keeps the description's XML margins.
            layoutParams.setMargins((int) (context.getResources().getDimension(R.dimen.padding_10dp)), 0, (int) (context.getResources().getDimension(R.dimen.padding_10dp)), 0);
            guide_description.setLayoutParams(layoutParams);
        }

    }

    /**
     * Arrays of any length other than exactly six, and null arrays, are ignored without effect;
     * element i goes to small circle i, and circles the wrapper returns as null are skipped.
     */
    void setDataText(String[] data){
        if(data != null && data.length == 6){
            for(int i=0; i<data.length; i++){
                CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
                if(customViewCircleSmall != null)
                customViewCircleSmall.setTextCustom(data[i]);
            }
        }
    }

    /**
     * Entries of 0 are skipped because 0 is not a valid resource id; non-zero entries are color
     * resource ids resolved here before they are applied.
     */
    void setFontColor(int[] data){
        if(data != null && data.length == 6){
            for(int i=0; i<data.length; i++){
                CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
                if(customViewCircleSmall != null && data[i] != 0)
                    customViewCircleSmall.setTextColor(context.getResources().getColor(data[i]));
            }
        }
    }

    /**
     * Entries are drawable ids handed to the circle unchanged; 0 leaves that circle's background
     * as it was.
     */
    void setBG(int[] data){
        if(data != null && data.length == 6){
            for(int i=0; i<data.length; i++){
                CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
                if(customViewCircleSmall != null && data[i] != 0)
                    customViewCircleSmall.setBgImage(data[i]);
            }
        }
    }

    void setFontColorSelected(int[] data){
        if(data != null && data.length == 6){
            for(int i=0; i<data.length; i++){
                CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
                if(customViewCircleSmall != null && data[i] != 0)
                    customViewCircleSmall.setTextColorSelected(context.getResources().getColor(data[i]));
            }
        }
    }

    /**
     * Unlike the color and background setters, a 0 entry is passed through to setImageSrc rather
     * than skipped.
     */
    void setDataImage(int[] data){
        if(data != null && data.length == 6){
            for(int i=0; i<data.length; i++){
                CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
                if(customViewCircleSmall != null)
                customViewCircleSmall.setImageSrc(data[i]);
            }
        }
    }

    void setDataToMain(String txt, int image){
        startMainCircleView.getMainCircleView().setTextCustom(txt);
        startMainCircleView.getMainCircleView().setImageSrc(image);
    }

    /**
     * Set animation to main view and Small circles
     * @param duration
     */
    public long setAnimationToViews(long duration){
        // The main circle's text is made invisible and its image gone first, so the fades below
        // start from a hidden state.
        setViewsGone();
        long delay = 0;
        AnimationUtilities.startAnimationFadeIn(duration, delay, startMainCircleView.getMainCircleView());
        delay = delay + duration;

        // Text and image share the same delay, so they appear together once the main circle has
        // faded in.
        AnimationUtilities.startAnimationFadeIn(duration, delay, startMainCircleView.getMainCircleView().getCustomViewText());

        if(startMainCircleView.getMainCircleView().isImageFound)
            AnimationUtilities.startAnimationFadeIn(duration, delay, startMainCircleView.getMainCircleView().getCustomViewImage());

        delay = delay + duration;

        // Each present small circle starts one duration after the previous one; with duration 300
        // and all six present they start at 600, 900 and so on up to 2100.
        for(int i=0; i<6; i++){
            CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
            if(customViewCircleSmall != null) {
                AnimationUtilities.startAnimationFadeIn(duration, delay, customViewCircleSmall);
                delay = delay + duration;
            }


        }

        // The returned value is the total time the sequence runs, 2400 in the example above, or
        // 600 when no small circle exists.
        return delay;
    }


    public void setViewsGone(){
        startMainCircleView.getMainCircleView().getCustomViewText().setVisibility(INVISIBLE);
        startMainCircleView.getMainCircleView().getCustomViewImage().setVisibility(View.GONE);
    }

    /**
     * This path makes the main image visible even when isImageFound is false, unlike the animated
     * path.
     */
    private void setViewsVisible(){
        startMainCircleView.getMainCircleView().setVisibility(VISIBLE);
        startMainCircleView.getMainCircleView().getCustomViewText().setVisibility(VISIBLE);
        startMainCircleView.getMainCircleView().getCustomViewImage().setVisibility(View.VISIBLE);
        for(int i=0; i<6; i++){
            CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
            if(customViewCircleSmall != null) {
                customViewCircleSmall.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * The isAnimated argument is not read; selection only reports this view to the listener.
     */
    public void viewIsSelected(boolean isAnimated){
        stateListener.onStateChange(Constants.VIEW_LINEAR_LAYOUT_NEXT_VISIBLE , this);
    }



    public void setImageMainSize(float image_size){
        startMainCircleView.getMainCircleView().setImageSize(image_size);
    }





    /**
     * Exactly one circle, the one at pos, is marked selected; a pos outside 0 to 5 clears the
     * selection on all of them.
     */
    private void setSelectedViews(int pos){
        for(int i=0; i<6; i++){
            CustomViewCircle customViewCircleSmall = startMainCircleView.getViewByIndex(i);
            if(customViewCircleSmall != null) {
                if(i == pos)
                customViewCircleSmall.setSelectedView();
                else customViewCircleSmall.setRemoveSelectedView();
            }
        }
    }

    /**
     * A null description hides the line but keeps its space because it is INVISIBLE, not GONE; an
     * empty non-null string is still shown.
     */
    void setDescriptionToView(String description){
        if(description == null){
            guide_description.setText("");
            guide_description.setVisibility(INVISIBLE);
        }else {
            guide_description.setText(description);
            guide_description.setVisibility(VISIBLE);
        }
    }

    public void startViewWithoutAnimation() {
        setViewsVisible();
    }


}
