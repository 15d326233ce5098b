/*
 * Inflates an icon, a message line and a refresh button, and fills them either from an explicit
 * icon and message or from an IDSExceptions through ErrorUtility. Icon ids carry two sentinels:
 * DEFAULT_ICON keeps whatever the layout provides and NO_ICON hides the icon; any other value
 * becomes the icon's background. The refresh button's listener is also installed on the whole
 * view.
 */
package com.talvotro.ui.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvotro.ui.utilities.ErrorUtility;
import com.talvotro.ui.utilities.ResourceUtility;
import com.talvotro.ui.utilities.ValidationUtility;
import com.renronor.icity.R;
import com.renronor.library.engine.datamodel.exceptions.IDSExceptions;

public class ErrorView extends LinearLayout{
	
	public static final int DEFAULT_ICON = -1;
	public static final int NO_ICON = -2;
	
	private TextView messageTextView;
	private ImageView icon;
	
	private ImageView mRefreshBtn;

	
	/**
	 * The XML constructor shows a fixed error drawable and fixed text until a setter replaces
	 * them.
	 */
	public ErrorView(Context context, AttributeSet attrs){
		super(context, attrs);
		initView(context, R.drawable.error, "test message ");
		
	}
	public ErrorView(Context context, IDSExceptions idsException){
		super(context, null);
		initView(context, ErrorUtility.getIconId(idsException), getMessage(idsException));
	
	}
	
	public ErrorView(Context context, int iconId, String message){	
		super(context, null);
		initView(context, iconId, message);
	}
	
	private String getMessage(IDSExceptions idsException) {
		// Prefers the text ErrorUtility maps for the exception, then the exception's own message,
		// and falls back to an empty string.
		String message="";
		if(!ValidationUtility.isEmpty(ErrorUtility.getMessage(getContext(), idsException))){
			message=ErrorUtility.getMessage(getContext(), idsException);
		}else if(!ValidationUtility.isEmpty(idsException.getMessage())){
			message=idsException.getMessage();
		}
		return message;
		
	}


	public void setIdsException(IDSExceptions idsException){
	
		setErrorIcon(ErrorUtility.getIconId(idsException));
		setErrorMessage(getMessage(idsException));
	}
	
	private void initView(Context context, int iconId, String message){
		LayoutInflater inflater = (LayoutInflater) 
			context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.common_error_view, this);
		// Init the icon and message here
		// The icon field is always assigned here, and setErrorIcon relies on it.
		icon = ResourceUtility.getImageView(this, R.id.icon);
		// DEFAULT_ICON skips setErrorIcon entirely, so the layout's own icon stays.
		if(iconId != DEFAULT_ICON){
			setErrorIcon(iconId);
		}

		messageTextView = ResourceUtility.getTextView(this, R.id.msg);
		setErrorMessage(message);
		mRefreshBtn = ResourceUtility.getImageView(this, R.id.refreshBtn);

		
	}
	
	public void setErrorIcon(int iconId){
		// NO_ICON only hides the view; a later real id sets the background but does not make the
		// icon visible again.
		if(iconId == NO_ICON){
			icon.setVisibility(View.GONE);
		}else{
			icon.setBackgroundResource(iconId);
		}
	}
	public void setClickListener(final View.OnClickListener listener) {
		mRefreshBtn.setOnClickListener(listener);
		if(listener !=null)
		mRefreshBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP)
					listener.onClick(v);
				return true;
			}
		});
		else{
			// A null listener removes the touch handler so the button stops consuming touches.
			mRefreshBtn.setOnTouchListener(null);
			
		}
	
		// The same listener handles taps anywhere on the view, not only on the button.
		this.setOnClickListener(listener);
		
	}
	
	public void hideRefreshBtn(){
		mRefreshBtn.setVisibility(View.GONE);
	}

	public void showRefreshBtn(){
		mRefreshBtn.setVisibility(View.VISIBLE);
	}
	
	public void setErrorMessage(String message){
		if( messageTextView != null)
			messageTextView.setText(message);
	}
	
	
}
