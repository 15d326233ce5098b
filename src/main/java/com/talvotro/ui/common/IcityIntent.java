/*
 * Intent to a given activity class that also holds a SlideMenuItem in a plain Java field, read and
 * replaced through its getter and setter, rather than among the intent's extras.
 */
package com.talvotro.ui.common;

import android.content.Context;
import android.content.Intent;

import com.talvotro.ui.module.home.dto.SlideMenuItem;

public class IcityIntent extends Intent {
		
	private SlideMenuItem slidemenu_item; 
		
	public IcityIntent(Context packageContext,Class<?> cls, SlideMenuItem slidemenu_item) {
		super(packageContext, cls);
		this.slidemenu_item = slidemenu_item;
	}
	
	public SlideMenuItem getSlideMenuItem() {
		return slidemenu_item;
	}
	
	public void setSlideMenuItem(SlideMenuItem slidemenu_item) {
		this.slidemenu_item = slidemenu_item;
	}
}
