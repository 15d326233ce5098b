/*
 * Groups navigation menu entries under one titled, iconned header that is itself a menu item with
 * no slide-menu target and no notification count. Callers add children to, remove them from, or
 * replace its ordered child list.
 */
package com.talvotro.ui.module.home.dto;

import android.content.Context;

import java.util.ArrayList;

public class GroupNavigationMenuItem extends NavigationMenuItem {
	private ArrayList<NavigationMenuItem> groupNavigationMenuItems = new ArrayList<NavigationMenuItem>();

	public GroupNavigationMenuItem(Context context, int nameResID, int drawbaleResID) {
		// Uses the constructor that takes an explicit name resource, because NONE carries no title
		// resource of its own.
		super(context,SlideMenuItem.NONE,nameResID, drawbaleResID,0);
	}

	public void add(NavigationMenuItem navigationMenuItem) {

		groupNavigationMenuItems.add(navigationMenuItem);
	}

	public void remove(NavigationMenuItem navigationMenuItem) {

		groupNavigationMenuItems.remove(navigationMenuItem);
	}

	/**
	 * Removes by index and shifts later children down; an index outside 0..size-1 throws
	 * IndexOutOfBoundsException.
	 */
	public void remove(int pos) {

		groupNavigationMenuItems.remove(pos);
	}

	/**
	 * Returns the live list, so changes made through it change this group's children.
	 */
	public ArrayList<NavigationMenuItem> getGroupNavigationMenuItems() {
		return groupNavigationMenuItems;
	}

	public void setGroupNavigationMenuItems(ArrayList<NavigationMenuItem> groupNavigationMenuItems) {
		// Keeps the caller's list itself, with no copy, and does no null check.
		this.groupNavigationMenuItems = groupNavigationMenuItems;
	}
}
