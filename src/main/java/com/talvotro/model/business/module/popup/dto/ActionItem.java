package com.talvotro.model.business.module.popup.dto;

import android.graphics.drawable.Drawable;

/**
 * One entry of a QuickAction popup: the id handed back on a tap, its title and optional icon. A
 * sticky item does not close the popup when tapped.
 */
public class ActionItem {

	private int actionId;
	private String title;
	private Drawable icon;
	private boolean sticky;

	public ActionItem(int actionId, String title) {
		this(actionId, title, null);
	}

	public ActionItem(int actionId, String title, Drawable icon) {
		this.actionId = actionId;
		this.title = title;
		this.icon = icon;
	}

	/**
	 * position is not kept: the popup hands the tapped position to its listener itself.
	 */
	public ActionItem(int actionId, int position, String title, Drawable icon) {
		this(actionId, title, icon);
	}

	public int getActionId() {
		return actionId;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isSticky() {
		return sticky;
	}

	public void setSticky(boolean sticky) {
		this.sticky = sticky;
	}
}
