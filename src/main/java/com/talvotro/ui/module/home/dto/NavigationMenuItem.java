/*
 * Describes one navigation menu entry: the screen it opens, a title string, an icon resource, a
 * notification count and its slide-menu position. The title is resolved from a string resource
 * once, at construction, from either the enum's own name resource or one passed in. After that it
 * changes only through setTitle. positionInSlideMenu stays 0 until it is set.
 */
package com.talvotro.ui.module.home.dto;

import android.content.Context;

/**
 * @category NavigationMenuItem is a class of navigation menu item.
 */
public class NavigationMenuItem {
	private String tilte;
	private int positionInSlideMenu;
	private SlideMenuItem slideMenuItem;
	private int notificationNumber;
	private int iconRefrence;

	/**
	 * Takes the title from the enum's name resource, so the enum value must carry a nonzero
	 * resource; NONE has 0.
	 */
	public NavigationMenuItem(Context context, SlideMenuItem itemId, int drawbaleResID, int notificationNum) {
		this.slideMenuItem = itemId;
		this.tilte = context.getString(itemId.getNameLocalized());
		this.iconRefrence = drawbaleResID;
		this.notificationNumber = notificationNum;
	}

	/**
	 * Used when the title is not the enum's own, for example group headers built with NONE.
	 */
	public NavigationMenuItem(Context context, SlideMenuItem itemId, int nameResID, int drawbaleResID,
			int notificationNum) {
		this.slideMenuItem = itemId;
		this.tilte = context.getString(nameResID);
		this.iconRefrence = drawbaleResID;
		this.notificationNumber = notificationNum;
	}

	public String getTilte() {
		return tilte;
	}

	public void setTitle(String tilte) {
		this.tilte = tilte;
	}

	public int getNotificationNumber() {
		return notificationNumber;
	}

	public void setNotificationNumber(int notificationNumber) {
		this.notificationNumber = notificationNumber;
	}

	public int getIconRefrence() {
		return iconRefrence;
	}

	public void setIconRefrence(int iconRefrence) {
		this.iconRefrence = iconRefrence;
	}

	public SlideMenuItem getSlideMenuItem() {
		return slideMenuItem;
	}

	public int getPositionInSlideMenu() {
		return positionInSlideMenu;
	}

	public void setPositionInSlideMenu(int positionInSlideMenu) {
		this.positionInSlideMenu = positionInSlideMenu;
	}

}
