/*
 * Wraps a WebView with a horizontal progress bar and loads an optional starting URL from an XML
 * attribute. loadUrl ignores null and otherwise calls setWebViewClient, which applies the
 * settings, installs a touch listener and both clients, then loads the URL. The WebViewClient
 * shows the bar when a page starts and hides it when it finishes, while the WebChromeClient feeds
 * page progress into it. Connection errors are reported through UIManager using the stored
 * context.
 */
package com.talvotro.ui.module.settings.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.talvotro.ui.UIManager;
import com.talvotro.ui.utilities.ResourceUtility;
import com.renronor.icity.R;

/**
 * View handle WebView
 */
public class MyWebView extends LinearLayout {
	/**
	 * Max size for loading bar/view
	 */
	private static final int MAX_LOADING_VALUE = 100;

	/**
	 *	web view
	 */
	private WebView myWebView;

	/**
	 * progress bar to handle loading
	 */
	private ProgressBar mProgressBar;

	/**
	 * System context
	 */
	private Context mContext;


	/**
	 * Attribute index 0 of the MyWebView styleable holds the starting URL; without it nothing
	 * loads until loadUrl is called.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_webview_layout, this);

		TypedArray styleAttributes = context.obtainStyledAttributes(attrs, R.styleable.MyWebView);
		myWebView = ResourceUtility.getWebView(this,R.id.myWebView);
		mProgressBar = ResourceUtility.getProgressBar(this, R.id.progressBar);
		// Tints only the progress drawable with the app colour, SRC_IN keeping the drawable's
		// shape.
		mProgressBar.getProgressDrawable().setColorFilter( context.getResources().getColor(R.color.horizontal_progressbar_color), PorterDuff.Mode.SRC_IN);
		// WebView reports progress from 0 to 100, so a maximum of 100 maps it one to one onto the
		// bar.
		mProgressBar.setMax(MAX_LOADING_VALUE);

		loadUrl(styleAttributes.getString(0));

		mContext=context;
		styleAttributes.recycle();
	}

	/**
	 * Load URL
	 * @param url
	 */
	public void loadUrl(String url){

		if(url != null)
			setWebViewClient(url);
	}

	/**
	 * Returning true tells the input method framework that this view takes text, so the soft
	 * keyboard can open for input fields in the page.
	 */
	@Override
	public boolean onCheckIsTextEditor() {
		return true;
	}

	/**
	 * configures the WebView settings and clients, then loads the given URL
	 */
	@SuppressLint("SetJavaScriptEnabled")
	boolean setWebViewClient(String URL) {
		// Each call reapplies the settings and replaces the touch listener and both clients before
		// loading, so calling loadUrl again does not stack them.
		myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		myWebView.setFocusable(true);
		myWebView.setFocusableInTouchMode(true);
		myWebView.requestFocus(View.FOCUS_DOWN);

		WebSettings webSettings = myWebView.getSettings();
		webSettings.setSaveFormData(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setUseWideViewPort(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);

		// request focus on touch so the page can receive keyboard input
		myWebView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_UP:
					if (!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				}

				// Returning false lets the WebView still handle the touch for scrolling and clicks
				// after focus is requested.
				return false;
			}
		});

		myWebView.setWebViewClient(new WebViewClient() {

			// Loading the link in this same view and returning true keeps navigation inside the
			// app instead of handing the URL to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// The context is cast to Activity here, so this view must be inflated with an
				// Activity context.
				UIManager.getInstance().showError((Activity) mContext, "there is some error in your connection : " +description);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				if(mProgressBar!=null)
					mProgressBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if(mProgressBar!=null)
					mProgressBar.setVisibility(View.GONE);
			}
		});

		myWebView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				mProgressBar.setProgress(progress);

				super.onProgressChanged(view, progress);
			}

			@Override
			 public boolean onJsAlert(WebView view, String url,
                                      String message, final JsResult result)
			     {
			        // Confirming at once and returning true shows no alert dialog and lets the
			        // page's script continue.
			        result.confirm();
			        return true;
			     }
			});
		myWebView.loadUrl(URL);

		// Always returns true; loadUrl does not use the result.
		return true;
	}
}
