/*
 * Inflates a layout holding a background container, an image and a label, and keeps two sets of
 * values for them: a normal image, background and text color, and a selected set. Every setter
 * stores its value and pushes it straight to the child views, so setSelectedView and
 * setRemoveSelectedView switch states just by replaying the stored values. Attributes are read
 * after inflation and before onSetDataToViews, which shows the normal state. A zero value leaves
 * the current background, text color or size unchanged, while a zero image hides the image view.
 */
package com.talvotro.ui.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renronor.icity.R;

public class CustomViewCircle extends RelativeLayout {
	private TextView custom_view_txt;
	RelativeLayout custom_view_bg;
	private ImageView custom_view_image;
	
	private int image_src_selected;
	private int bg_image_selected;
	private int text_color_selected;
	private int bg_image;
	private String text_custom;
	private float text_size_custom;
	private int text_color;
	private int image_src;
	private float image_size;
	/**
	 * True while the image view shows a nonzero resource; every call of setImageToView updates it,
	 * including selected-state changes.
	 */
	public boolean isImageFound=false;
	
	
	public CustomViewCircle(Context context) {
        super(context);
        onInitialView(context);
        // With no attributes every stored value is zero or null, so this leaves the label empty
        // and the image hidden.
        onSetDataToViews();   
       
    }

    public CustomViewCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        onInitialView(context);
        initAttrs(context, attrs);
        onSetDataToViews();   
       
    }

    public CustomViewCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // the views must exist before the attribute setters touch them
        onInitialView(context);
        initAttrs(context, attrs);
        onSetDataToViews();   
       
    }
    
   
	private void initAttrs(Context context, AttributeSet attrs) {	
		// Attributes are read by position in the CustomViewCircle styleable, so indices 0 to 8
		// must follow its declaration order; both colors default to the white resource.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomViewCircle, 0,0);
		setBgImageSelected(a.getInt(2, 0));
		setImageSrcSelected(a.getInt(1, 0));
		setTextColorSelected(a.getInt(7, context.getResources().getColor(R.color.white)));
		
		// The selected setters ran first and the normal ones run after them, so the views end in
		// the normal state; a normal value of zero leaves the selected background or color
		// showing.
		setBgImage(a.getInt(3, 0)); 
		setTextSizeCustom(a.getDimension(4, 0));
		setTextCustom(a.getString(5));
		setTextColor(a.getInt(6, context.getResources().getColor(R.color.white)));
		setImageSize(a.getDimension(8, 0));
		setImageSrc(a.getInt(0, 0));
		a.recycle();
		
	}
    
    private void onInitialView(Context context) {
    	View view=((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_view_circle, this);
    	custom_view_bg=(RelativeLayout)view.findViewById(R.id.custom_view_bg);
    	custom_view_image=(ImageView)view.findViewById(R.id.custom_view_image);
    	// The image starts hidden and only becomes visible once a nonzero image resource is set.
    	custom_view_image.setVisibility(View.GONE);
    	custom_view_txt=(TextView)view.findViewById(R.id.custom_view_txt);
    	
	}
    
	private void onSetDataToViews() {
		// Reapplies everything from the stored fields, so attribute values only appear if
		// initAttrs has already run.
		setRemoveSelectedView();
		setTextCustom(text_custom);
		setTextSizeCustom(text_size_custom);
		setImageSrc(image_src);
		setImageSize(image_size);
		
		
	}
	
	private void setImageToView(int image) {
		
		// Zero means no image: the view is hidden and isImageFound cleared, but the old drawable
		// is not removed.
		if(image!=0){
			isImageFound=true;
			custom_view_image.setVisibility(View.VISIBLE);
			custom_view_image.setImageResource(image);
		}else {
			isImageFound=false;
			custom_view_image.setVisibility(View.GONE);
		}
		
    }
	
	private void setBgImageToView(int image) {
		
    	// Zero is ignored and the previous background stays, so switching from a selected
    	// background to a normal value of zero keeps the selected one.
    	if(image!=0&&custom_view_bg!=null)
    		custom_view_bg.setBackgroundResource(image);
		
    }
	
	private void onSetTextColor(int color) {
		
		// A color of 0 is skipped, so fully transparent black cannot be applied through this path.
		if(color!=0)
			if(custom_view_txt!=null)
				custom_view_txt.setTextColor(color);

		
	}
	
	/**
	 * With a selected image of zero the image is hidden, while a zero selected background or color
	 * keeps the current one.
	 */
	public void setSelectedView() {
		setImageSrcSelected(image_src_selected);
		setBgImageSelected(bg_image_selected);
		setTextColorSelected(text_color_selected);
	}
	
	public void setRemoveSelectedView() {
		setImageSrc(image_src);
		setBgImage(bg_image);
		setTextColor(text_color);
	}
	
	public TextView getCustomViewText(){
		return custom_view_txt;
	}
	public ImageView getCustomViewImage(){
		return custom_view_image;
	}
	
	
	public int getImageSrc() {
		return image_src;
	}

	/**
	 * The new image is shown at once, even if the view is currently in the selected state.
	 */
	public void setImageSrc(int image_src) {
		this.image_src = image_src;
		setImageToView(image_src);
	}

	public int getImageSrcSelected() {
		return image_src_selected;
	}

	/**
	 * Storing a selected image also shows it immediately, without a call to setSelectedView.
	 */
	public void setImageSrcSelected(int image_src_selected) {
		this.image_src_selected = image_src_selected;
		setImageToView(image_src_selected);
	}

	public int getBgImageSelected() {
		return bg_image_selected;
	}

	public void setBgImageSelected(int bg_image_selected) {
		this.bg_image_selected = bg_image_selected;
		setBgImageToView(bg_image_selected);
	}
	public int getBgImage() {
		return bg_image;
	}

	public void setBgImage(int bg_image) {
		this.bg_image = bg_image;
		setBgImageToView(bg_image);
	}
	public float getTextSizeCustom() {
		return text_size_custom;
	}

	/**
	 * Values come from getDimension, which already returns pixels, so they are applied with
	 * COMPLEX_UNIT_PX and not scaled again; zero leaves the current size.
	 */
	public void setTextSizeCustom(float text_size_custom) {
		this.text_size_custom = text_size_custom;
		if(text_size_custom!=0)
		if(custom_view_txt!=null)
			custom_view_txt.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_custom);
	}

	public String getTextCustom() {
		return text_custom;
	}

	/**
	 * A null text is shown as an empty label but stored as null.
	 */
	public void setTextCustom(String text_custom) {
		this.text_custom = text_custom;
		if(custom_view_txt!=null)
		if(text_custom!=null)
			custom_view_txt.setText(text_custom);
		else
			custom_view_txt.setText("");
	}

	public int getTextColor() {
		return text_color;
	}

	public void setTextColor(int text_color) {
		this.text_color = text_color;
		onSetTextColor(text_color);
	}

	public int getTextColorSelected() {
		return text_color_selected;
	}

	public void setTextColorSelected(int text_color_selected) {
		this.text_color_selected = text_color_selected;
		onSetTextColor(text_color_selected);
	}

	public float getImageSize() {
		return image_size;
	}

	public void setImageSize(float image_size) {
		this.image_size = image_size;
		if(image_size!=0)
		if(custom_view_image!=null){
			  
			// Both sides take the same size, truncated to whole pixels, so 48.7 becomes 48;
			// requestLayout is needed because editing the existing layout params alone does not
			// trigger a new layout.
			custom_view_image.getLayoutParams().height=(int)image_size;
			custom_view_image.getLayoutParams().width=(int)image_size;
			custom_view_image.requestLayout();
			
		}
	}
	
}
